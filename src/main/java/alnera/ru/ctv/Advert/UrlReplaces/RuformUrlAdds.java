/*
 * Fills percent-encoded brace macros (%7B and %7D are the encoded braces) in a VPAID URL. The
 * WebView user agent and the store URL are URL-encoded as UTF-8 before insertion, the bundle id is
 * inserted as is, and the ifa macro becomes the plain {gaid} placeholder for a later
 * advertising-id substitution.
 */
package alnera.ru.ctv.Advert.UrlReplaces;

import android.content.Context;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RuformUrlAdds {
    private static final String storeUrl = "https://play.google.com/store/apps/details?id=alnera.ru.ctv";

    public static String replaceUrlFromParams(Context context, String vpaid) {
        if (vpaid.contains("%7Bdevice.ua%7D")) {
            try {
                // A new WebView is created only to read its user agent string, so this must run on
                // a thread allowed to create views.
                vpaid = vpaid.replace("%7Bdevice.ua%7D", URLEncoder.encode(new WebView(context).getSettings().getUserAgentString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returns null when encoding fails, so callers must handle a null result as well
                // as a URL.
                return null;
            }
        }
        if (vpaid.contains("%7Bdevice.ifa%7D"))
            vpaid = vpaid.replace("%7Bdevice.ifa%7D","{gaid}");
        if (vpaid.contains("%7Bbundle_id%7D"))
            vpaid = vpaid.replace("%7Bbundle_id%7D","alnera.ru.ctv");
        if (vpaid.contains("%7Bapp.storeurl%7D")) {
            try {
                vpaid = vpaid.replace("%7Bapp.storeurl%7D", URLEncoder.encode(storeUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return vpaid;
    }
}
