/*
 * Typed accessors for ad order counters, ad time, a back-show flag, an advertising id and the
 * developer-mode flag, all kept in the MY_SETTINGS preferences file. Some accessors call
 * SharedPreferences directly and others go through DefaultMethods, but both paths reach the same
 * file and keys. The nested Midrolls class keys its timestamps by channel code. It decides whether
 * a midroll may run from the stored end time and the time of the last midroll.
 */
package alnera.ru.mathlibrary;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class SettingsManager {
    private static final String MY_SETTINGS = "MY_SETTINGS";

    private static final String ADS_ORDER_CACHE = "ADS_ORDER_CACHE";
    private static final String ADS_ORDER_TARGET = "ADS_ORDER_TARGET";
    private static final String ADS_TIME = "ADS_TIME";
    private static final String ADS_TIME_OTHER = "ADS_TIME_OTHER";
    /**
     * The stored key string is ADS_IS_SHOW_OR_NOT rather than the constant's name; changing the
     * string would orphan values already saved.
     */
    private static final String ADS_IS_SHOW_IN_BACK_OR_NOT = "ADS_IS_SHOW_OR_NOT";
    /**
     * The key string is kept exactly as stored; editing it loses any saved id.
     */
    private static final String ADVERTISING_IDENTY = "ADVERTASING_IDENTY";

    private static final String DEV_MODE = "DEV_MODE";

    public static int getAdsCacheOrder(Context context) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_settings.getInt(ADS_ORDER_CACHE, 0);
    }

    public static void setAdsCacheOrder(Context context, int order) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_settings.edit();
        editor.putInt(ADS_ORDER_CACHE, order);
        editor.apply();
        editor.commit();
    }

    public static int getAdsTargetOrder(Context context) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_settings.getInt(ADS_ORDER_TARGET, 0);
    }

    public static void setAdsTargetOrder(Context context, int order) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_settings.edit();
        editor.putInt(ADS_ORDER_TARGET, order);
        editor.apply();
        editor.commit();
    }

    public static long getAdsTime(Context context) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_settings.getLong(ADS_TIME, 0);
    }

    public static void setAdsTime(Context context, long time) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_settings.edit();
        editor.putLong(ADS_TIME, time);
        editor.apply();
        editor.commit();
    }

    public static void setAdsIsShowBack(Context context, boolean condition) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_settings.edit();
        editor.putBoolean(ADS_IS_SHOW_IN_BACK_OR_NOT, condition);
        editor.apply();
        editor.commit();
    }

    public static boolean getAdsIsShowBack(Context context) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return my_settings.getBoolean(ADS_IS_SHOW_IN_BACK_OR_NOT, false);
    }

    public static String getAdvId(Context context) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        // Returns null until setAdvId has stored a value.
        return my_settings.getString(ADVERTISING_IDENTY, null);
    }

    public static void setAdvId(Context context, String id) {
        SharedPreferences my_settings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = my_settings.edit();
        editor.putString(ADVERTISING_IDENTY, id);
        editor.apply();
        editor.commit();
    }

    public static boolean isDevModeEnable(Context context) {
        // Stored under the DEV_MODE key through DefaultMethods, in the same file as the other
        // settings; false until set.
        return DefaultMethods.getDefaultBooleanValue(context, false, DEV_MODE);
    }

    public static void setDevModeEnable(Context context, boolean enable) {
        DefaultMethods.setDefaultBooleanValue(context, enable, DEV_MODE);
    }

    public static class Midrolls {
        /**
         * Prefixes for per-channel keys: the channel code is appended, so code A1 reads and writes
         * TIME_MIDROLLA1.
         */
        private static final String TIME_MIDROLL = "TIME_MIDROLL";
        private static final String TIME_MIDROLL_EXIT_USER = "TIME_MIDROLL_EXIT_USER";

        public static void setTimeMidroll(Context context, String code, long time) {
            // Overwrites the last midroll time for this channel; isTimeMidrollAllow measures its
            // 300000 gap from this value.
            DefaultMethods.setDefaultLongValue(context, time, TIME_MIDROLL + code);
        }

        // Эта фича действует только на один канал
        public static void setTimeMidrollEnd(Context context, String code, long time) {
            // While timeNow is before this stored end time, isTimeMidrollAllow returns true for
            // the channel whatever the last midroll time is.
            DefaultMethods.setDefaultLongValue(context, time, TIME_MIDROLL_EXIT_USER + code);
        }

        private static boolean isMidrollOverThisChannel(Context context, String code, long timeNow) {
            long timeMidrollEnd = DefaultMethods.getDefaultLongValue(context, 0, TIME_MIDROLL_EXIT_USER + code);

            // True when no end time is stored (the getter yields 0) or when timeNow is still
            // before it; both values must come from the same clock.
            return timeMidrollEnd == 0 || timeNow < timeMidrollEnd;
        }

        public static boolean isTimeMidrollAllow(Context context, String code, long timeNow) {
            // Allowed if the channel check passes, or else if more than 300000 separates timeNow
            // from the stored midroll time. Example: end 500, last midroll 1000, timeNow 200000
            // fails the channel check and gives a gap of 199000, so it is refused. At timeNow
            // 301001 the gap is 300001, so it is allowed. With no midroll time stored, the gap
            // equals timeNow.
            return isMidrollOverThisChannel(context, code, timeNow) || (timeNow - DefaultMethods.getDefaultLongValue(context, 0, TIME_MIDROLL + code)) > 300000;
        }

    }

}
