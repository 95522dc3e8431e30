/*
 * Stores the shown flag as one boolean in private shared preferences. init() must run before
 * either accessor, because preferences stays null until it does.
 */
package obtalia.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the first-use tutorial of the customization screen has been shown.
 */
public class TutorialHelper {
    private static final String PREFS_NAME = "obtalia_tutorial";
    private static final String KEY_SHOWN = "tutorial_shown";

    private final Context context;
    private SharedPreferences preferences;

    public TutorialHelper(Context context) {
        this.context = context;
    }

    public void init() {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isTutorialShown() {
        // Reads false until a value is written, so a first run reports the tutorial as not shown.
        return preferences.getBoolean(KEY_SHOWN, false);
    }

    public void setTutorialShown(boolean shown) {
        // apply() updates the in-memory value at once and writes to disk later, so an immediate
        // read sees the new flag.
        preferences.edit().putBoolean(KEY_SHOWN, shown).apply();
    }
}
