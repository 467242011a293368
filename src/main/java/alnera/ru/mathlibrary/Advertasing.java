/*
 * Stores and reads one boolean flag under a fixed key in the private preferences file named by
 * MY_PREF; setAdv writes it and getAdv reads it back.
 */
package alnera.ru.mathlibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class Advertasing {
    public static String MY_PREF = "data";
    private static final String ADV = "adv_is_common";

    //сохраняем в настройках наличие рекламных блоков правильное ли у нас расположение в сетке или нет
    public static void setAdv (boolean check, Context context) {
        SharedPreferences sPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor dateSaving = sPref.edit();
        dateSaving.putBoolean(ADV, check);
        dateSaving.apply();
        dateSaving.commit();
    }

    public static boolean getAdv(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
        // Returns true until setAdv has stored a value, so a fresh install reads the flag as set.
        return sPref.getBoolean(ADV, true);
    }

}
