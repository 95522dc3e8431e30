/*
 * Keeps the last seen default locale and tells listeners when it changes.
 */
package app.resources.data;

import java.util.Locale;

/**
 * The device locale. refresh() re-reads it and reports LANGUAGE_COUNTRY_CODE when it changed.
 */
public class LanguageData extends DataSource {
    private Locale locale = Locale.getDefault();

    public LanguageData() {
    }

    @Override
    public void refresh() {
        Locale now = Locale.getDefault();
        // Locale.equals compares language, country and the rest, so a language-only change also
        // fires. The 0 carries nothing; listeners read the getters.
        if (!now.equals(locale)) {
            locale = now;
            notifyListeners(TickType.LANGUAGE_COUNTRY_CODE, 0);
        }
    }

    public String getLocaleTag() {
        return locale.toLanguageTag();
    }

    public String getCountryCode() {
        return locale.getCountry();
    }
}
