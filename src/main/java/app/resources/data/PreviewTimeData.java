/*
 * Gives a fixed dial time for previews, with a timestamp at that time on the current day. load()
 * and release() count users, so the date is taken afresh only when a first user arrives.
 */
package app.resources.data;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * The fixed time a face shows in previews, 10:08:36 of the day it is loaded.
 */
public class PreviewTimeData {
    public static final int HOUR_OF_DAY = 10;
    public static final int MINUTE = 8;
    public static final int SECOND = 36;

    private final Context context;
    private int users = 0;
    private long timeMillis;

    public PreviewTimeData(Context context) {
        this.context = context;
        timeMillis = todayAt(System.currentTimeMillis());
    }

    public void load() {
        // The test runs before the increment, so only a load with no other users re-reads the day;
        // release() never touches timeMillis.
        if (users++ == 0) {
            timeMillis = todayAt(System.currentTimeMillis());
        }
    }

    public void release() {
        // Extra releases stop at zero instead of going negative, so a later load still re-reads
        // the day.
        if (users > 0) {
            users--;
        }
    }

    private static long todayAt(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Calendar.getInstance uses the default zone, so the date of now in that zone is kept and
        // only the time fields change.
        c.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
        c.set(Calendar.MINUTE, MINUTE);
        c.set(Calendar.SECOND, SECOND);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /** 0..23 in 24-hour format, 0..11 otherwise. */
    public int getHour() {
        // Unlike DialStyle, the format is read on each call; 10 is below 12, so both branches give
        // 10.
        return DateFormat.is24HourFormat(context) ? HOUR_OF_DAY : HOUR_OF_DAY % 12;
    }

    public int getHourOfDay() {
        return HOUR_OF_DAY;
    }

    public int getMinute() {
        return MINUTE;
    }

    public int getSecond() {
        return SECOND;
    }

    public float getHourPosition() {
        // Always 10 + 8/60 + 36/3600 = 10.1433.
        return (HOUR_OF_DAY % 12) + MINUTE / 60f + SECOND / 3600f;
    }

    public float getMinutePosition() {
        return MINUTE + SECOND / 60f;
    }

    public float getSecondPosition() {
        return SECOND;
    }
}
