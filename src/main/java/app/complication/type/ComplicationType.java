/*
 * Lists the complication kinds, in groups: general tools, then health and exercise entries, the
 * two timer entries, voice memo, weather readings and the world clock.
 */
package app.complication.type;

public enum ComplicationType {
    NONE_OR_PUBLIC,
    ALARMS,
    BATTERY,
    BIXBY,
    CALENDAR,
    ALTIMETER,
    BAROMETER,
    COMPASS,
    DAY_COUNTER,
    MEDIA_CONTROLLER,
    MESSAGES,
    MONOGRAM,
    CALL_HISTORY,
    PHONE,
    PPT_CONTROLLER,
    RECENT_APPS,
    REMINDERS,

    /**
     * The health and exercise group runs from here through WORK_OUT, and VOICE_MEMO stands alone
     * between the timer and weather groups.
     */
    BLOOD_OXYGEN,
    BLOOD_PRESSURE,
    BODY_COMPOSITION,
    BREATHE,
    CIRCUIT_TRAINING,
    CONSUMED,
    CYCLING,
    DAILY_ACTIVITY,
    ECG,
    ELLIPTICAL_TRAINER,
    EXERCISE_BIKE,
    HEART_RATE,
    HIKING,
    OTHER_WORKING,
    RUNNING,
    RUNNING_COACH,
    SLEEP,
    STEPS,
    STRESS,
    SWIMMING_OUTDOOR,
    SWIMMING,
    TOGETHER,
    TREADMILL,
    WALKING,
    WATER,
    WEIGHT_MACHINES,
    WOMENS_HEALTH,
    WORK_OUT,

    // Timer
    STOPWATCH,
    TIMER,

    VOICE_MEMO,
    // Weather
    CHANCE_OF_RAIN,
    DATE_AND_WEATHER,
    FEEL_LIKE_TEMP,
    FINE_DUST,
    SUNRISE_SUNSET,
    ULTRA_FINE_DUST,
    UV_INDEX,
    WEATHER,

    WORLDCLOCK


}
