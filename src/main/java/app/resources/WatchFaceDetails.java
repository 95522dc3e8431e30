package app.resources;

import android.util.Size;

/**
 * Read-only text fields for a watch face, built through Builder.
 */
public class WatchFaceDetails {

    public final WatchFace watchFace;
    public final String timeText;
    public final String dateText;
    public final String batteryText;
    public final String stepsText;
    public final String weatherText;
    public final Size size;

    public String getTimeText() {
        return timeText;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public String getStepsText() {
        return stepsText;
    }

    public String getBatteryText() {
        return batteryText;
    }

    public String getDateText() {
        return dateText;
    }

    public WatchFaceDetails(Builder builder) {
        watchFace = builder.watchFace;
        size = builder.size;
        // Building has a side effect: it sets the native size on the shared WatchFace.
        watchFace.setNativeSize(size);
        timeText = builder.timeText;
        dateText = builder.dateText;
        batteryText = builder.batteryText;
        stepsText = builder.stepsText;
        weatherText = builder.weatherText;
    }

    /**
     * watchFace and size are fixed when the Builder is created; each text field stays null unless
     * its setter is called. Setters return the builder so calls can be chained.
     */
    public static class Builder {
        public final WatchFace watchFace;
        public final Size size;
        public String timeText;
        public String dateText;
        public String batteryText;
        public String stepsText;
        public String weatherText;

        public Builder(WatchFace watchFace, Size size) {
            this.watchFace = watchFace;
            this.size = size;
        }

        public Builder setWeatherText(String weatherText) {
            this.weatherText = weatherText;
            return this;
        }

        public Builder setTimeText(String timeText) {
            this.timeText = timeText;
            return this;
        }

        public Builder setStepsText(String stepsText) {
            this.stepsText = stepsText;
            return this;
        }

        public Builder setBatteryText(String batteryText) {
            this.batteryText = batteryText;
            return this;
        }

        public Builder setDateText(String dateText) {
            this.dateText = dateText;
            return this;
        }

        public WatchFaceDetails build() {
            return new WatchFaceDetails(this);
        }
    }
}
