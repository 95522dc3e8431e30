/*
 * Holds the local wall-clock time split into the fields a dial needs, plus the device's 24-hour
 * preference. set() fills every field from one instant. update() snapshots the old fields, calls
 * set(), and passes each derived value that changed to notifyListeners, the format and date first
 * and the seconds last. The getters read the fields of the last set() and turn them into
 * fractional dial positions.
 */
package app.resources.data;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The current time as the dial shows it. update() recomputes the values from a time in
 * milliseconds and notifies the listeners of each value that changed (of all values when forced).
 */
public class DialStyle extends DataSource {
    private final Context context;
    private final Calendar calendar = Calendar.getInstance();
    private long timeMillis;
    private boolean is24Hour;
    private int hourOfDay;
    private int minute;
    private int second;
    private int millisecond;
    private int yearMonthDay;

    public DialStyle(Context context) {
        // set() reads context for the 24-hour setting, so context is assigned first. Calling set()
        // here fills the fields at once, so getters work before the first update, and an unforced
        // first update reports only what changed since construction.
        this.context = context;
        set(System.currentTimeMillis());
    }

    @Override
    public void refresh() {
        update(System.currentTimeMillis(), false);
    }

    public void update(long millis, boolean forced) {
        // The old values are copied before set() overwrites them. Millisecond is not kept because
        // SECOND_MILLISECOND is sent on every call.
        boolean old24 = is24Hour;
        int oldHour = hourOfDay;
        int oldMinute = minute;
        int oldSecond = second;
        int oldYmd = yearMonthDay;
        set(millis);
        if (forced || old24 != is24Hour) {
            notifyListeners(TickType.IS_24HOUR_MODE, is24Hour ? 1 : 0);
        }
        if (forced || oldYmd != yearMonthDay) {
            notifyListeners(TickType.YEAR_MONTH_DAY, yearMonthDay);
        }
        if (forced || oldHour != hourOfDay) {
            notifyListeners(TickType.HOUR_0_23, hourOfDay);
        }
        if (forced || oldHour != hourOfDay || oldMinute != minute) {
            // Example: 14:30 gives 2 + 30/60 = 2.5.
            notifyListeners(TickType.HOUR_0_11_MINUTE, (hourOfDay % 12) + minute / 60f);
            notifyListeners(TickType.MINUTE, minute);
        }
        if (forced || oldMinute != minute || oldSecond != second) {
            // Example: 7 minutes 30 seconds gives 7.5.
            notifyListeners(TickType.MINUTE_SECOND, minute + second / 60f);
            notifyListeners(TickType.SECOND, second);
        }
        notifyListeners(TickType.SECOND_MILLISECOND, getSecondPosition());
    }

    private void set(long millis) {
        timeMillis = millis;
        // The zone is set again on each call, so a change of the default zone shows up on the next
        // update.
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        is24Hour = DateFormat.is24HourFormat(context);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        millisecond = calendar.get(Calendar.MILLISECOND);
        // Calendar.MONTH counts from 0, hence the +1. Month times 100 plus the day stays below
        // 10000, so the year, month and day digits never overlap.
        yearMonthDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean is24HourFormat() {
        return is24Hour;
    }

    /** 0..23 in 24-hour format, 0..11 otherwise. */
    public int getHour() {
        // Example: hourOfDay 13 gives 1 in 12-hour format; noon and midnight both give 0.
        return is24Hour ? hourOfDay : hourOfDay % 12;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /** The millisecond within the current second. */
    public int getMillisecond() {
        return millisecond;
    }

    /** Hours on a 12-hour dial with their fraction, 0 to 12. */
    public float getHourPosition() {
        // Example: 10:08:36 gives 10 + 0.1333 + 0.01 = 10.1433.
        return (hourOfDay % 12) + minute / 60f + second / 3600f;
    }

    public float getMinutePosition() {
        return minute + second / 60f;
    }

    public float getSecondPosition() {
        return second + millisecond / 1000f;
    }
}
