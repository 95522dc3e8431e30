/*
 * Names the sources that DataManager.getSource returns: time, preview time and language.
 */
package app.resources.data;

public enum DataSourceType {
    TIME,
    PREVIEW_TIME,
    LANGUAGE
}
