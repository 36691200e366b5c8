package torsavia.photoeditor.errorreport;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import torsavia.photoeditor.selfiecamera.preferences.AppPreferences;
import torsavia.photoeditor.selfiecamera.util.AppContextHolder;

import java.util.Locale;

/**
 * Applies the stored "Language" choice. Index 0 follows the system; the rest parallel the
 * language_names array.
 */
public class AppInitializer {
    private static final String[] LANGUAGE_TAGS = {"", "en", "de", "es", "fr", "it", "pt", "ru", "ja", "ko", "zh-CN", "zh-TW"};

    public static void initialize(Activity activity) {
        AppContextHolder.init(activity.getApplicationContext());
        setLanguage(activity, AppPreferences.getIntPref(activity, "Language", 0));
    }

    public static void setLanguage(Context context, int index) {
        Locale locale = index > 0 && index < LANGUAGE_TAGS.length ? Locale.forLanguageTag(LANGUAGE_TAGS[index])
                : Resources.getSystem().getConfiguration().locale;
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        apply(context.getApplicationContext().getResources(), locale);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
