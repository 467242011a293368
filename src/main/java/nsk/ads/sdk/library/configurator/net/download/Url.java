/*
 * Builds request URLs for the SDK's backend services with Android's Uri.Builder, which
 * percent-encodes each query value, and holds two helpers for tracker-style URLs: one strips
 * unfilled {{NAME}} placeholders, one appends extra query parameters. The main, DMP, EPG and
 * duration builders pass through localBackend, so the backend.url system property can redirect
 * them, and each logs its result through NLog.
 */
package nsk.ads.sdk.library.configurator.net.download;

import android.net.Uri;
import android.util.ArrayMap;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;

public class Url {
    /**
     * Returns a relative URL with no scheme or host: the builder renders the path as "/geo?...",
     * and substring(1) drops the leading slash, so geo "a/b" with isBigScreen true gives
     * "a/b?bundle_id=...&big_screen=1"; geo is taken as already encoded and kept verbatim.
     */
    public static String getAdTargetConfigurationUrl(String geo, String bundleId, String sid, String streamId,
                                                     String nscId, boolean isBigScreen){
        String bigScreen = String.valueOf(isBigScreen ? 1 : 0);
         return new Uri.Builder()
            .appendEncodedPath(geo)
            .appendQueryParameter("bundle_id", bundleId)
            .appendQueryParameter("sid", sid)
            .appendQueryParameter("stream_id", streamId)
            .appendQueryParameter("nsc_id", nscId)
            .appendQueryParameter("ver", "70501")
            .appendQueryParameter("big_screen", bigScreen)
            .build().toString().substring(1);
    }
    /**
     * Same relative form as getAdTargetConfigurationUrl, without big_screen.
     */
    public static String getTargetConfigurationUrl(String geo, String bundleId, String sid, String streamId,
                                                   String nscId) {
        return new Uri.Builder()
            .appendEncodedPath(geo)
            .appendQueryParameter("bundle_id", bundleId)
            .appendQueryParameter("sid", sid)
            .appendQueryParameter("stream_id", streamId)
            .appendQueryParameter("nsc_id", nscId)
            .appendQueryParameter("ver", "70501")
            .build().toString().substring(1);
    }
    /**
     * With the system property backend.url set (a local stand-in of the services), its scheme and
     * host replace the SDK's own.
     */
    private static Uri.Builder localBackend(Uri.Builder builder) {
        String backendUrl = System.getProperty("backend.url");
        if (backendUrl != null) {
            Uri backend = Uri.parse(backendUrl);
            // Path and query already on the builder are kept.
            builder.scheme(backend.getScheme()).encodedAuthority(backend.getEncodedAuthority());
        }
        return builder;
    }

    public static String getMainConfigurationUrl (String bundleId, String sid, String streamId, String nscId,
                                            Boolean trueUrl, Boolean isBigScreen) {
        String bigScreen = String.valueOf(isBigScreen ? 1 : 0);
        Uri.Builder builder = new Uri.Builder()
            .scheme("https")
            .authority("sdk.adsdk.example")
            .appendEncodedPath("api/v1")
            .appendEncodedPath("config")
            .appendQueryParameter("bundle_id", bundleId)
            .appendQueryParameter("sid", sid)
            .appendQueryParameter("stream_id", streamId)
            .appendQueryParameter("ver", "70501")
            .appendQueryParameter("nsc_id", nscId)
            .appendQueryParameter("big_screen", bigScreen);
        // trueUrl swaps only the host; localBackend runs after it, so a set backend.url overrides
        // this choice too.
        if (trueUrl) {
            builder.authority("test.sdk.adsdk.example");
        }
        String url = localBackend(builder).build().toString();
        NLog.printConfLog("mainConfigurationUrl = " + url);
        return url;
    }
    /**
     * Each id argument becomes its own query parameter, with googleAd sent as GOOGLE_AID.
     */
    public static String getDmpUrl(String uid, String fingerId, String googleAd,
                             String huaweiOaId, String idfa, String ifv,
                             String ifa, String ifaType, String bundleId) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https")
            .authority("dmp-users.adsdk.example")
            .appendEncodedPath("users/id")
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("finger_id", fingerId)
            .appendQueryParameter("GOOGLE_AID", googleAd)
            .appendQueryParameter("HUAWEI_OAID", huaweiOaId)
            .appendQueryParameter("IDFA", idfa)
            .appendQueryParameter("IFV", ifv)
            .appendQueryParameter("ifa", ifa)
            .appendQueryParameter("ifa_type", ifaType)
            .appendQueryParameter("bundle_id", bundleId)
            .appendQueryParameter("ver", "70501");
        String url = localBackend(uri).build().toString();
        NLog.printConfLog("dmpUrl = " + url);
        return url;
    }
    public static String getPbd(String gaid, String nscId, String pbdUrl) {
        String[] pbdPath = pbdUrl.split("\\{\\{NSC_ID\\}\\}");
        pbdUrl = pbdPath[0];
        pbdUrl = pbdUrl.replaceAll("https://", "");
        String pbdUrlTemplateEnd = pbdPath[1];
        pbdUrl = pbdUrl + nscId + pbdUrlTemplateEnd;
        Uri.Builder uri = new Uri.Builder();
        // The whole host+path text goes into authority as encoded text, so Uri.Builder keeps any '/'
        // in it verbatim rather than escaping it.
        uri.scheme("https")
            .encodedAuthority(pbdUrl)
            .appendQueryParameter("gaid", gaid)
            .appendQueryParameter("ver", "70501");
        // No localBackend step here: the host comes from the template itself.
        String url = uri.build().toString();
        NLog.printConfLog("pbdUrl = " + url);
        return url;
    }
    public static String getEpgUrl(String streamId, String bundleId) {
        String authority = "sdk.adsdk.example";
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https")
            .authority(authority)
            .appendEncodedPath("programs/info")
            .appendQueryParameter("stream_id", streamId)
            .appendQueryParameter("bundle_id", bundleId);
        String url = localBackend(uri).build().toString();
        NLog.printConfLog("epgUrl = " + url);
        return url;
    }
    public static String getDurationRequestUrl(String streamId, String bundleId, String requestUid, String availNum) {
        String authority = "sdk.adsdk.example";
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https")
            .authority(authority)
            .appendEncodedPath("blocks/dur")
            .appendQueryParameter("stream_id", streamId)
            .appendQueryParameter("bundle_id", bundleId)
            .appendQueryParameter("upid", requestUid)
            .appendQueryParameter("avail_num", availNum);
        String url = localBackend(uri).build().toString();
        NLog.printConfLog("durationRequesterUrl = " + url);
        return url;
    }
    public static String clearUrlBeforeSend(String url) {
        // {{NSC_ID}} is filled before the wildcard pass, which would otherwise erase it; any
        // remaining placeholder of word characters is then removed, so "a={{NSC_ID}}&b={{X}}"
        // becomes "a=<nscId>&b=".
        url = url.replaceAll("\\{\\{NSC_ID\\}\\}", NskConfiguration.getNscId());
        url = url.replaceAll("\\{\\{\\w*\\}\\}", "");
        return url;
    }
    public static String appendParamsToUrl(String url, ArrayMap<String, String> paramsForPlaceholder) {
        try {
            // Each entry is encoded and added after any existing query, so a key already in the
            // URL appears twice rather than being replaced; any exception during parsing or
            // building returns the input URL unchanged.
            Uri.Builder uri = Uri.parse(url).buildUpon();
            for (int i = 0; i < paramsForPlaceholder.size(); i++) {
                uri.appendQueryParameter(paramsForPlaceholder.keyAt(i), paramsForPlaceholder.valueAt(i));
            }
            return uri.build().toString();
        } catch (Exception ex) {
            NLog.printEvent("Url append failed!");
            return url;
        }
    }
}
