package app.resources.data;

/**
 * The values a data source reports; a listener registers for the ones it wants.
 */
public enum TickType {
    /** seconds with their fraction, 0 to 60 */
    SECOND_MILLISECOND,
    /** whole seconds, 0 to 59 */
    SECOND,
    /** minutes with their fraction, 0 to 60 */
    MINUTE_SECOND,
    /** hours on a 12-hour dial with their fraction, 0 to 12 */
    HOUR_0_11_MINUTE,
    /** 1 in 24-hour format, 0 otherwise */
    IS_24HOUR_MODE,
    HOUR_0_23,
    MINUTE,
    /** the date as yyyymmdd */
    YEAR_MONTH_DAY,
    /** changes when the locale's country changes */
    LANGUAGE_COUNTRY_CODE
}
