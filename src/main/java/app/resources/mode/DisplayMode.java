package app.resources.mode;

/**
 * Where a face is shown: on the watch itself, in the customization screen on the watch, in the
 * companion's customization, or as an androidx headless instance (screenshots).
 */
public enum DisplayMode {
    NORMAL,
    CUSTOMIZATION,
    COMPANION_CUSTOMIZATION,
    ANDROIDX_HEADLESS
}
