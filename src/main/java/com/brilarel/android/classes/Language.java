/*
 * Describes a selectable language by display name, code and a default flag. getLanguages builds
 * the offered list from scratch on each call, choosing between two fixed sets based on
 * Utils.isAcademity, and getDefaultLanguage scans that list for the flagged entry. Equality and
 * hashing depend only on the code, compared case-insensitively.
 */
package com.brilarel.android.classes;

import android.content.Context;

import com.brilarel.android.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Language implements Serializable {

    private String name;
    private String code;
    private boolean defaultLanguage;

    public Language(String name, String code, boolean defaultLanguage) {
        this.name = name;
        this.code = code;
        this.defaultLanguage = defaultLanguage;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * Returns three entries (es, ca, en) when Utils.isAcademity is false and two (es, en)
     * otherwise; in both sets only "es" is flagged as default.
     */
    public static List<Language> getLanguages(Context context) {
        List<Language> languages = new ArrayList<>();
        if(!Utils.isAcademity(context)) {
            languages.add(new Language("Castellano", "es", true));
            languages.add(new Language("Valenci\u00e1", "ca", false));
            languages.add(new Language("English", "en", false));
        } else {
            languages.add(new Language("Castellano", "es", true));
            languages.add(new Language("English", "en", false));
        }
        return languages;
    }

    /**
     * Returns the first flagged entry, which with both current lists is the "es" one; null only
     * results if no entry carries the flag.
     */
    public static Language getDefaultLanguage(Context context) {
        List<Language> languages = Language.getLanguages(context);
        for(Language language: languages) {
            if(language.isDefaultLanguage()){
                return language;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares codes ignoring case, so a Language with "EN" equals one with "en" regardless of
        // name or default flag.
        return obj instanceof Language && code.equalsIgnoreCase(((Language) obj).getCode());
    }

    @Override
    public int hashCode() {
        // Lowercases with a fixed English locale so the hash does not vary with the device locale
        // and stays consistent with the case-insensitive equals.
        return code.toLowerCase(Locale.ENGLISH).hashCode();
    }

}
