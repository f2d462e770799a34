/*
 * Chooses, stores and applies the app language. The choice is kept as a language code under the
 * "app_language" preference. applySavedLocale applies that code if present; otherwise it takes the
 * system locale and saves it, so later calls take the saved branch. Codes become locales through
 * the language_array resource, and applyLocale writes the locale into the given Context's
 * resources.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;

import java.util.Locale;

public class LocaleUtils {

    public static Locale getLocale(@NonNull Context context) {
        Locale curLocale;
        // From API 24 the user's first preferred locale comes from LocaleList; earlier versions
        // have only the single configuration locale.
        if (Build.VERSION.SDK_INT >= 24) {
            curLocale = LocaleList.getDefault().get(0);
        } else {
            curLocale = context.getResources().getConfiguration().locale;
        }

        return curLocale;
    }

    public static boolean isLanguageSaved(@NonNull Context context) {
        return PrefsUtils.hasKey(context, "app_language");
    }

    public static String getSavedLanguage(@NonNull Context context) {
        // Falls back to "en" when nothing is stored.
        return PrefsUtils.getString(context, "app_language", "en");
    }

    public static void saveLanguage(@NonNull Context context, String language) {
        PrefsUtils.putString(context, "app_language", language);
    }

    /**
     * Changes the Resources of the given context in place, so only text loaded through them
     * afterwards uses the new locale. On N and later the JVM default Locale changes as well.
     */
    public static void applyLocale(@NonNull Context context, Locale locale) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(locale);
            conf.setLocale(locale);
            conf.setLocales(new LocaleList(locale));
            context.createConfigurationContext(conf);
            res.updateConfiguration(conf, dm);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(locale);
            } else {
                conf.locale = locale;
            }

        }
        res.updateConfiguration(conf, dm);
    }

    public static void applySavedLocale(@NonNull Context context) {
        if (context == null) {
            return;
        }

        if (isLanguageSaved(context)) {
            String language = getSavedLanguage(context);

            applyLanguageCode(context, language);
        } else {
            applyLocaleOrDefault(context, getLocale(context));
        }

    }

    public static void applyLanguageCode(@NonNull Context context, String languageCode) {
        if (context == null) {
            return;
        }

        if (!TextUtils.isEmpty(languageCode)) {
            Locale locale = null;

            // Array entries are "lang" or "lang-COUNTRY", and the first entry whose language part
            // equals the code wins. Example: code "pt" with an entry "pt-BR" gives Locale("pt",
            // "BR").
            String[] languageArray = context.getResources().getStringArray(R.array.language_array);
            for (String s : languageArray) {
                String[] item = s.split("-");
                if (TextUtils.equals(languageCode, item[0])) {
                    if (item.length > 1) {
                        locale = new Locale(item[0], item[1]);
                    } else {
                        locale = new Locale(item[0]);
                    }
                    break;
                }
            }

            // A code with no matching entry falls back to English.
            if (locale == null) {
                locale = Locale.ENGLISH;
            }

            // Only the language part is stored, e.g. "pt" rather than "pt-BR"; the country is
            // rebuilt from the array on the next lookup.
            saveLanguage(context, locale.getLanguage());
            applyLocale(context, locale);
        } else {
            // An empty code only stores "en"; the resources keep their current locale until the
            // next apply.
            saveLanguage(context, "en");
        }
    }

    public static void applyLocaleOrDefault(@NonNull Context context, @Nullable Locale locale) {
        if (context == null) {
            return;
        }

        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        saveLanguage(context, locale.getLanguage());
        applyLocale(context, locale);
    }
}
