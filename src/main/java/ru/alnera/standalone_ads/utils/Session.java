/*
 * Keeps a session id in the app's private MY_SETTINGS preferences together with the time it was
 * made, and replaces both once the stored time is a day or more from the given time. A new id is
 * taken from AdsCounter's advertising id. When that is null, a random 8-4-4-4-12 digit string is
 * built instead and handed back to AdsCounter.
 */
package ru.alnera.standalone_ads.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class Session {

    private static String MY_SETTINGS = "MY_SETTINGS";
    private static String sessionGeneration = "SESSION_ID_GENERATION";
    private static String sessionGenerationTime = "SESSION_GENERATION_TIME";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static long time_mls_on_day = 86_400_000;

    /**
     * Генерация session id
     *
     * @param context     контекст приложения
     * @param currentTime текущая дата в мс
     * @return session id
     */
    public static String generateSessionId(Context context, long currentTime) {
        long sG = getDefaultLongValue(context, 0, sessionGenerationTime);

        // A stored time of 0 means nothing has been saved yet, so a first id is made and both
        // values are written.
        if (sG == 0) {
            setDefaultLongValue(context, currentTime, sessionGenerationTime);

            String generationSessionId = generateSessionId(context);
            setDefaultStringValue(context, generationSessionId, sessionGeneration);
            return generationSessionId;
        } else if (Math.abs(sG - currentTime) >= time_mls_on_day) {
            setDefaultLongValue(context, currentTime, sessionGenerationTime);
            String generationSessionId = generateSessionId(context);
            setDefaultStringValue(context, generationSessionId, sessionGeneration);
            return generationSessionId;
        } else {
            // The default is evaluated before the lookup, so the generator runs on every call,
            // even when a stored id is returned.
            return getDefaultStringValue(context, generateSessionId(context), sessionGeneration);
        }
    }

    /**
     * Генерация ids на основе AdvertisingId
     *
     * @param context контекст приложения
     * @return ids
     */
    private static String generateSessionId(Context context) {
        try {
            String advertisingId = AdsCounter.Companion.getAdvertasingId();

            // A non-null id from AdsCounter is returned as is; the random path below runs only
            // when it is null.
            if (advertisingId != null) return advertisingId;

            StringBuilder code = new StringBuilder(generateRandomSessionId(8) + "-");

            for (int i = 0; i < 3; i++) {
                code.append(generateRandomSessionId(4)).append("-");
            }

            code.append(generateRandomSessionId(12));

            AdsCounter.Companion.setAdvertasingId(code.toString());
            return code.toString();
        } catch (Exception e) {
            return "00000000-0000-0000-0000-000000000000";
        }
    }

    private static String generateRandomSessionId(int length) {
        Random random = new Random();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is one decimal digit from 0 to 9, so the result has exactly length
            // characters.
            result.append(random.nextInt(10));
        }
        return result.toString();
    }

    public static long getDefaultLongValue(Context context, long defoltValue, String name) {
        // Every helper here opens the same MY_SETTINGS file in private mode, so the session keys
        // above are stored together in it.
        SharedPreferences mSettings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return mSettings.getLong(name, defoltValue);
    }

    public static void setDefaultLongValue(Context context, long value, String name) {
        SharedPreferences mSettings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putLong(name, value);
        mEditor.apply();
        mEditor.commit();
    }

    public static void setDefaultStringValue(Context context, String value, String name) {
        SharedPreferences mSettings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putString(name, value);
        mEditor.apply();
        mEditor.commit();
    }

    public static String getDefaultStringValue(Context context, String defoltValue, String name) {
        SharedPreferences mSettings = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
        return mSettings.getString(name, defoltValue);
    }
}
