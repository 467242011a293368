/*
 * Static helpers that read and write single string, boolean, int and long values in the private
 * preferences file MY_SETTINGS. Each getter returns the caller's default when the key is absent.
 * Every call fetches the preferences from the given Context, so this class holds no state of its
 * own. SettingsManager keeps its values in the same file, both through these helpers and directly.
 */
package alnera.ru.mathlibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultMethods {
    /**
     * Name of the preferences file; changing it puts previously saved values out of reach, and
     * SettingsManager declares the same name separately.
     */
    private static String MY_SETTINGS = "MY_SETTINGS";
    public static void setDefaultStringValue(Context context, String value, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_setting.edit();
        editor.putString(key, value);
        // apply queues the write in the background, and the commit that follows writes
        // synchronously, so the value is on disk before the method returns.
        editor.apply();
        editor.commit();
    }

    public static String getDefaultStringValue(Context context, String defValue, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_setting.getString(key, defValue);
    }

    public static boolean getDefaultBooleanValue(Context context, boolean defValue, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        // A key stored with another type makes the typed getter throw ClassCastException, so each
        // key must keep one type across its setter and getter.
        return my_setting.getBoolean(key, defValue);
    }

    public static void setDefaultBooleanValue(Context context, boolean value, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_setting.edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    public static int getDefaultIntValue(Context context, int defValue, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_setting.getInt(key, defValue);
    }

    public static void setDefaultIntValue(Context context, int value, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_setting.edit();
        editor.putInt(key, value);
        editor.apply();
        editor.commit();
    }

    public static long getDefaultLongValue(Context context, long defValue, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_setting.getLong(key, defValue);
    }

    public static void setDefaultLongValue(Context context, long value, String key) {
        SharedPreferences my_setting = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_setting.edit();
        editor.putLong(key, value);
        editor.apply();
        editor.commit();
    }
}
