/*
 * Fills percent-encoded brace tokens (%7B...%7D) in a VAST URL. The user agent and the store URL
 * are URL-encoded as UTF-8 before they are inserted, the bundle id is fixed, and the device ifa
 * becomes {gaid} for a later pass. A null return means UTF-8 encoding failed, so callers must
 * handle null.
 */
package alnera.ru.ctv.Download.Data.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RuformUrlAdds {

    public static String replaceUrlFromParams(String UA, String vast_url) {
        // Tokens are matched only in their encoded form, so a literal {device.ua} is not replaced.
        // UA must be non-null whenever this token is present.
        if (vast_url.contains("%7Bdevice.ua%7D")) {
            try {
                vast_url = vast_url.replace("%7Bdevice.ua%7D", URLEncoder.encode(UA, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        if (vast_url.contains("%7Bdevice.ifa%7D"))
            vast_url = vast_url.replace("%7Bdevice.ifa%7D", "{gaid}");

        if (vast_url.contains("%7Bbundle_id%7D"))
            vast_url = vast_url.replace("%7Bbundle_id%7D", "alnera.ru.ctv");

        if (vast_url.contains("%7Bapp.storeurl%7D")) {
            try {
                // storeUrl is a static final constant that is set during class initialization,
                // before this method can run, even though it is declared below. When encoded, ':'
                // becomes %3A, '/' becomes %2F, '?' becomes %3F and '=' becomes %3D.
                vast_url = vast_url.replace("%7Bapp.storeurl%7D", URLEncoder.encode(storeUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        return vast_url;
    }
    private static final String storeUrl = "https://play.google.com/store/apps/details?id=alnera.ru.ctv";
}
