package com.brilarel.android.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.brilarel.android.classes.Language;

import java.util.Locale;

public class LocaleWrapper {

    /**
     * Gives the context in the stored language, or in the default language when none is stored.
     */
    public static Context wrap(Context context) {
        String code = new Preferences(context).read("language");
        if (code.isEmpty()) {
            code = Language.getDefaultLanguage(context).getCode();
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(code));
        return context.createConfigurationContext(configuration);
    }
}
