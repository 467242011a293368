/*
 * Fills placeholders in ad request URLs with device and session values before the request is sent.
 * replaceAdvertiserId puts in the advertising id, or the session id when there is none, plus the
 * encoded user agent. parseUrlIma picks a network-specific replacer by a substring of the network
 * name. The category helpers detect and swap the bare ad_category_code text.
 */
package tv.alnera.scte35sdk.common.methods;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.net.URLEncoder;

import alnera.ru.domain.utils.Network;
import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.common.methods.urlreplaces.HyperAudienceUrlAdds;
import tv.alnera.scte35sdk.common.methods.urlreplaces.INRAUrlAdds;
import tv.alnera.scte35sdk.common.methods.urlreplaces.NSKUrlAdds;
import tv.alnera.scte35sdk.common.methods.urlreplaces.RuformUrlAdds;

public class AdsUrlReplacer {

    private static String AD_CATEGOTY_CODE = "ad_category_code";

    public static String replaceAdvertiserId(Context context, String url) {
        String urlTemp = url.replace("advertiser_id=", "advertiser_id=" + Scte35.advertasing_id);
        // With an advertising id, lmt is 0 and ifa_type is aaid. Without one, lmt is 1, ifa_type
        // is sessionid, and the session id fills {gaid}.
        if (Scte35.advertasing_id != null) {
            urlTemp = urlTemp.replace("{lmt}", "0")
                    .replace("{ifa_type}", "aaid")
                    .replace("{gaid}", Scte35.advertasing_id);
        } else {
            urlTemp = urlTemp.replace("{lmt}", "1")
                    .replace("{ifa_type}", "sessionid")
                    .replace("{gaid}", Scte35.session_id);
        }
        // A failure while reading or encoding the user agent is only logged, and {ua} is then left
        // in the URL.
        try {
            urlTemp = urlTemp.replace("{ua}", URLEncoder.encode(WebSettings.getDefaultUserAgent(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlTemp;
    }

    public static String attemptAddAd_category_code(String url, String adcode) {
        if (adcode != null) {
            // Replaces the bare text ad_category_code wherever it occurs, not a braced
            // placeholder. A null code returns the URL unchanged.
            return url.replace(AD_CATEGOTY_CODE, adcode);
        } else {
            return url;
        }
    }

    public static boolean isCategory_code_available(String url) {
        return url.contains(AD_CATEGOTY_CODE);
    }

    public static boolean isUrlImaIncludeAdId(String url) {
        return url.trim().contains("{gaid}") || url.trim().contains("advertiser_id=") || url.trim().contains("{lmt}");
    }

    /**
     * Names are tested in the order hyperaudience, ruform, inra, nsk, and the first substring
     * match wins. If nothing matches, the URL comes back as given. For inra and nsk the literal
     * {gaid} is passed as the ifa value, so replaceAdvertiserId can fill it if it runs afterwards.
     */
    public static String parseUrlIma(Context context, String url, String name, String adsTiltle, String adId) {
        if (name.trim().contains("hyperaudience")) {
            return HyperAudienceUrlAdds.replaceUrlFromParams(context, url, adsTiltle, adId);
        }

        if (name.trim().contains("ruform")) {
            return RuformUrlAdds.replaceUrlFromParams(context, url, adId);
        }

        if (name.trim().contains("inra")) {
            return INRAUrlAdds.replaceUrlFromParams(url,
                    Network.getIPAddress(true),
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                    WebSettings.getDefaultUserAgent(context),
                    "{gaid}",
                    adId);
        }

        if (name.trim().contains("nsk")) {
            return NSKUrlAdds.replaceUrlFromParams(url, "{gaid}");
        }

        return url;
    }
}
