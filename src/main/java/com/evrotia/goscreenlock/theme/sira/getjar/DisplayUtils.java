/*
 * Static helpers for the lock screen. RootView's constructor fills the screen fields once, and
 * dpToPx depends on density from then on. The app queries all go through PackageManager; the phone
 * and SMS checks restrict a probe intent to one package and see whether anything answers.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.evrotia.goscreenlock.theme.sira.getjar.data.ComponentCategories;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen metrics set by RootView, unit conversion, date text, drawables by name and the app
 * queries the theme's screens share.
 */
public final class DisplayUtils {
    /**
     * All zero until a RootView is built; dpToPx returns 0 before then.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static float density = 0;
    /**
     * True from RootView's constructor until LockLauncher.launch.
     */
    public static boolean isLocked = false;

    public static String formatDate(String pattern, Context context) {
        return DateFormatter.format(pattern, new Date(), context).toString();
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 48 dp at density 1.5 gives 72 px.
        return Math.round(dp * density);
    }

    /**
     * A drawable of the theme's own package by resource name; null where there is none.
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        return id != 0 ? context.getResources().getDrawable(id) : null;
    }

    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Compares language only, so any Chinese locale matches whatever its country.
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    public static boolean isNumeric(String str) {
        // Needs at least one digit, so an empty string is false, as are signs and decimal points.
        return null != str && str.matches("[0-9]+");
    }

    /**
     * The launcher activities of every installed app.
     */
    public static List queryApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private static boolean answers(Context context, Intent intent, String packageName) {
        // Changes the intent passed in; each caller builds a fresh one.
        intent.setPackage(packageName);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isPhoneApp(Context context, String packageName, String className) {
        return answers(context, new Intent(Intent.ACTION_DIAL), packageName);
    }

    public static boolean isSmsApp(Context context, String packageName, String className) {
        return answers(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), packageName);
    }

    /**
     * A contacts screen that shares the dialer's package answers ACTION_DIAL too; it is not the
     * phone app.
     */
    public static boolean isExcludedPhoneApp(String packageName, String className) {
        // The key is the package and class joined by a slash.
        return "contacts".equals(ComponentCategories.getCategory(packageName + "/" + className));
    }

    public static boolean isExcludedSmsApp(String packageName, String className) {
        return isExcludedPhoneApp(packageName, className);
    }
}
