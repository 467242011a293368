/*
 * Stores theme preferences in the private "data" SharedPreferences file and turns them into one
 * boolean theme choice. getTheme reads the adaptive flag through getAdaptiveTheme, which first
 * moves a set THEME flag into ADAPTIVE_THEME, and in adaptive mode follows the system night mode.
 */
package alnera.ru.mathlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

public class TLoader {


    public static String MY_PREF = "data";
    private static final String THEME = "theme";
    private static final String ADAPTIVE_THEME = "adaptive_theme";


    /**
     * Writes the ADAPTIVE_THEME flag, not THEME.
     */
    public static void setAdaptiveTheme(boolean isAdaptive, Context context) {
        SharedPreferences sp = context.getSharedPreferences(TLoader.MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ADAPTIVE_THEME, isAdaptive);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns true in adaptive mode when night mode is off, undefined, or the API level is below
     * Lollipop. Returns false when night mode is on or adaptive mode is off, and true if anything
     * throws.
     */
    public static boolean getTheme(Context context) {
        try {
            boolean isAdaptive = getAdaptiveTheme(context);
            if (isAdaptive) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int currentNightMode = context.getApplicationContext()
                            .getResources()
                            .getConfiguration().uiMode
                            & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            return true;
                        case Configuration.UI_MODE_NIGHT_YES:
                            return false;
                    }
                }
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return true;
        }
    }

    public static boolean getAdaptiveTheme(Context context){
        try {
            SharedPreferences sp = context.getSharedPreferences(TLoader.MY_PREF, Context.MODE_PRIVATE);
            // A true THEME value is cleared and replaced by ADAPTIVE_THEME true, so this branch
            // runs at most once for each stored flag.
            boolean storedTheme = sp.getBoolean(THEME, false);
            if (storedTheme) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(THEME, false);
                editor.apply();
                editor.commit();
                TLoader.setAdaptiveTheme(true, context);
                return true;
            } else {
                // An absent key defaults to adaptive.
                return sp.getBoolean(ADAPTIVE_THEME, true);
            }

        } catch (Exception e) {
            // On any failure, the adaptive flag is written as true and returned, matching the
            // default used for an absent key.
            TLoader.setAdaptiveTheme(true, context);
            return true;
        }
    }


}
