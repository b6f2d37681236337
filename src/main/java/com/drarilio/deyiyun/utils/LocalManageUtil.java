/*
 * Keeps the language choice as a display string under key "language" in the "user" preferences and
 * applies it as a Locale. initLocale seeds that preference from the system locale when it is
 * absent. getSavedLocale maps the stored string back to a Locale. updateLocale builds a Context
 * for that locale and records it in MyApplication.locale, and updateResourcesLocale writes it into
 * the application Resources. initLanguage runs the three in that order, so the later steps read
 * what initLocale has just saved.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.Log;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;

import java.util.Locale;

/**
 * Function: 静态方法 初始化和管理应用的语言设置
 */

public class LocalManageUtil {

    private static final String TAG = "LocalManageUtil";

    /**
     * Function: 读取shared中设置，如果没设置，返回null
     */
    public static Locale getSavedLocale(Context context) {
        String language =  PreferencesUtil.getString(context,"user", "language");
        if (language == null)
            return null;
        Locale myLocale = null;
        Log.e(TAG, "getSetLanguageLocale: " + language);
        // Only a value equal to the chanese_zh string maps to SIMPLIFIED_CHINESE. Any other stored
        // value, including english_zh, maps to ENGLISH, so a saved preference never produces null.
        if (context.getString(R.string.chanese_zh).equals(language)) {
            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (context.getString(R.string.english_zh).equals(language)) {
            myLocale = Locale.ENGLISH;
        } else {
            myLocale = Locale.ENGLISH;
        }
        return myLocale;
    }

    /**
     * The value is expected to be one of the chanese_zh or english_zh strings, since
     * getSavedLocale compares against those. It is applied to the application resources
     * immediately after saving.
     */
    public static void saveLanguage(Context context, String language) {
        PreferencesUtil.putString(context, "user", "language", language);
        updateResourcesLocale(context);
    }

    /**
     * Returns a Context whose resources resolve in the saved language and also stores that locale
     * in MyApplication.locale.
     */
    public static Context updateLocale(Context context) {
        Locale locale = getSavedLocale(context);
        MyApplication.locale = locale;
        return createLocaleContext(context,locale);
    }

    private static Context createLocaleContext(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // On API 17 and above, the copied configuration goes into a new Context, leaving the
        // existing Resources unchanged. Older versions lack createConfigurationContext, so the
        // shared Resources are updated in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    /**
     * Function: 设置资源的语言配置。在 Android N 及以上同时变更进程的缺省locale
     */
    public static void updateResourcesLocale(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The application's own Configuration object is changed in place here, not a copy.
        Configuration configuration = resources.getConfiguration();

        Locale locale = getSavedLocale(context);
        configuration.locale = locale;
        // From Android N, resources resolve against a LocaleList, so the default list is replaced
        // with one holding only the saved locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);//这个locale就是要设置的缺省locale
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Function: 返回shared中设置的locale，如果没有，那么依据系统locale设置状态，初始化一个locale，并写入shared
     * @return 初始化的locale
     */
    public static Locale initLocale(Context context) {
        // A saved preference always wins, so the system locale is consulted only on the first run.
        Locale savedLocale = getSavedLocale(context);
        if (savedLocale != null)
            return savedLocale;
        Locale defaultLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultLocale = LocaleList.getDefault().get(0);
        } else {
            defaultLocale = Locale.getDefault();
        }
        String language = defaultLocale.getLanguage();
        String country = defaultLocale.getCountry();
        Locale myLocale = null;
        // Chinese is chosen only when the country is "CN", so zh_TW or zh_HK fall through to
        // English. In the Chinese branch the system locale itself is returned this time, while
        // later calls resolve to SIMPLIFIED_CHINESE through getSavedLocale.
        if ("zh".contains(language) &&  "CN".equals(country)) {
            myLocale = defaultLocale;
            PreferencesUtil.putString(context, "user", "language", context.getString(R.string.chanese_zh));
        } else {
            myLocale = Locale.ENGLISH;
            PreferencesUtil.putString(context, "user", "language", context.getString(R.string.english_zh));
        }
        return myLocale;
    }

    public static void initLanguage(Context context) {
        initLocale(context);
        updateLocale(context);
        updateResourcesLocale(context);
    }
}
