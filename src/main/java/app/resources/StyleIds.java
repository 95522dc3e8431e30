package app.resources;

/**
 * Style ids written as literals; each one is pinned to its value in res/values/public_popup.xml.
 */
public final class StyleIds {
   public static final int Theme_AppCompat_Dialog_Alert = 2131820544;
}
