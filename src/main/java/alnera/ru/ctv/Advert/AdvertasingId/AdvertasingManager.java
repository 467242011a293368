/*
 * Saves and reads the advertising ID as a string under a fixed key through DefaultMethods. getAdId
 * passes null as the default value.
 */
package alnera.ru.ctv.Advert.AdvertasingId;

import android.content.Context;

import alnera.ru.mathlibrary.DefaultMethods;

@Deprecated
public class AdvertasingManager {
    private static String ADID_KEY = "ADID_KEY";

    public static void setAdId(Context context, String ad_id) {
        DefaultMethods.setDefaultStringValue(context, ad_id, ADID_KEY);
    }

    public static String getAdId(Context context) {
        return DefaultMethods.getDefaultStringValue(context, null, ADID_KEY);
    }
}
