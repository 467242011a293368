/*
 * Builds request addresses for the configuration, pbd and duration services from UrlConstants,
 * using Android's Uri.Builder so query values are percent-encoded. The two target methods return
 * paths relative to a base held by the caller. The others return absolute addresses and log them,
 * and when backend.url is set it replaces the scheme and host of the main configuration and
 * duration addresses. The last two methods post-process an existing address before it is sent.
 */
package dat.sdk.library.configurator.net.download;

import android.net.Uri;
import android.util.ArrayMap;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.net.UrlConstants;

public class Url {
    /**
     * With no scheme or host set, the builder yields a relative path plus query, and
     * appendEncodedPath inserts baseUrl without escaping it. isTablet is unboxed, so null throws
     * NullPointerException.
     */
    public static String getAdTargetConfigurationUrl(String baseUrl,
                                                     String packageName,
                                                     String sid,
                                                     String streamId,
                                                     String datId,
                                                     Boolean isTablet) {

        // Maps true to "1" and false to "0" for the big_screen parameter.
        String isTabletStr = String.valueOf(isTablet ? 1 : 0);

        // substring(1) drops the leading slash of the relative path
        return new Uri.Builder()
                .appendEncodedPath(baseUrl)
                .appendQueryParameter(UrlConstants.Configurator.Fields.BUNDLE_ID, packageName)
                .appendQueryParameter(UrlConstants.Configurator.Fields.SID, sid)
                .appendQueryParameter(UrlConstants.Configurator.Fields.STREAM_ID, streamId)
                .appendQueryParameter(UrlConstants.DAT_ID, datId)
                .appendQueryParameter(UrlConstants.VERSION, "10106")
                .appendQueryParameter(UrlConstants.BIG_SCREEN, isTabletStr)
                .build()
                .toString()
                .substring(1);
    }

    /**
     * Same relative form as getAdTargetConfigurationUrl but without big_screen, so a path of a/b
     * gives a/b?bundle_id=... with no leading slash.
     */
    public static String getTargetConfigurationUrl(String path,
                                                   String packageName,
                                                   String sid,
                                                   String streamId,
                                                   String datId) {
        return new Uri.Builder()
                .appendEncodedPath(path)
                .appendQueryParameter(UrlConstants.Configurator.Fields.BUNDLE_ID, packageName)
                .appendQueryParameter(UrlConstants.Configurator.Fields.SID, sid)
                .appendQueryParameter(UrlConstants.Configurator.Fields.STREAM_ID, streamId)
                .appendQueryParameter(UrlConstants.DAT_ID, datId)
                .appendQueryParameter(UrlConstants.VERSION, "10106")
                .build()
                .toString()
                .substring(1);
    }


    /**
     * The query carries bundle_id and stream_id. The host is set by isTestUrl and then by
     * backend.url, each later step overriding the earlier one. isTestUrl is unboxed, so null
     * throws NullPointerException.
     */
    public static String getMainConfigurationUrl(String packageName,
                                                 String sid,
                                                 String streamId,
                                                 String datId,
                                                 Boolean isTestUrl,
                                                 Boolean isTablet) {
        Uri.Builder configuratorUrlBuilder = new Uri.Builder()
                .scheme(UrlConstants.PROTOCOL_HTTPS)
                .authority(UrlConstants.Configurator.BASE_URL)
                .appendEncodedPath(UrlConstants.Configurator.API_PATH)
                .appendEncodedPath(UrlConstants.Configurator.PATH)
                .appendQueryParameter(UrlConstants.Configurator.Fields.BUNDLE_ID, packageName)
                .appendQueryParameter(UrlConstants.Configurator.Fields.STREAM_ID, streamId);

        if (isTestUrl) {
            configuratorUrlBuilder.authority(UrlConstants.Configurator.BASE_TEST_URL);
        }
        // Checked after the test switch, so a set backend.url wins over both hosts; path and query
        // stay as built.
        if (System.getProperty("backend.url") != null) { // local stand-in of the services
            Uri backend = Uri.parse(System.getProperty("backend.url"));
            configuratorUrlBuilder.scheme(backend.getScheme()).encodedAuthority(backend.getEncodedAuthority());
        }
        String mainConfigurationUrl = configuratorUrlBuilder.build().toString();

        NLog.printConfLog("mainConfigurationUrl = " + mainConfigurationUrl);
        return mainConfigurationUrl;
    }

    /**
     * The host is pbb placed between the fixed prefix and domain, and authority() encodes the
     * combined text. The result has no path, only the gaid and ver parameters.
     */
    public static String getPbd(String pbb, String gaId) {
        String pbdUrl = new Uri.Builder()
                .scheme(UrlConstants.PROTOCOL_HTTPS)
                .authority(
                        UrlConstants.Pbd.BASE_URL_P1_ID + pbb + UrlConstants.Pbd.BASE_URL_P2_DOMAIN
                )
                .appendQueryParameter(UrlConstants.Pbd.Fields.GAID, gaId)
                .appendQueryParameter(UrlConstants.VERSION, "10106")
                .build()
                .toString();

        NLog.printConfLog("pbdUrl = " + pbdUrl);
        return pbdUrl;
    }

    public static String getNewPbd(String gaId, String pbb, String urlTemplate) {
        // the DAT_ID placeholder in the template marks where pbb goes into the host
        String[] urlParts = urlTemplate.split(UrlConstants.DatPlaceholders.DAT_ID_PLACEHOLDER);
        String pbdUrl = new Uri.Builder()
                .scheme(UrlConstants.PROTOCOL_HTTPS)
                .encodedAuthority(
                        urlParts[0].replaceAll(UrlConstants.PROTOCOL_HTTPS_WITH_SLASHES, "") + pbb + urlParts[1]
                )
                .appendQueryParameter(UrlConstants.Pbd.Fields.GAID, gaId)
                .appendQueryParameter(UrlConstants.VERSION, "10106")
                .build()
                .toString();

        NLog.printConfLog("pbdUrl = " + pbdUrl);
        return pbdUrl;
    }

    /**
     * Uses the scheme and host of backend.url when that property is set, otherwise https and the
     * main duration host. The four arguments become query parameters in a fixed order.
     */
    public static String getDurationRequestUrl(String streamId,String bundleId,String upid,String availNum) {
        Uri backend = System.getProperty("backend.url") != null ? Uri.parse(System.getProperty("backend.url")) : null;
        String durationRequesterUrl = new Uri.Builder()
                .scheme(backend != null ? backend.getScheme() : UrlConstants.PROTOCOL_HTTPS)
                .encodedAuthority(backend != null ? backend.getEncodedAuthority() : UrlConstants.Duration.DURATION_SERVICE_BASE_URL)
                .appendEncodedPath(UrlConstants.Duration.DURATION_SERVICE_PROGRAMS_INFO_PATH)
                .appendQueryParameter(UrlConstants.Duration.Fields.STREAM_ID, streamId)
                .appendQueryParameter(UrlConstants.Duration.Fields.BUNDLE_ID, bundleId)
                .appendQueryParameter(UrlConstants.Duration.Fields.UPID, upid)
                .appendQueryParameter(UrlConstants.Duration.Fields.AVAIL_NUM, availNum)
                .build()
                .toString();

        NLog.printConfLog("durationRequesterUrl = " + durationRequesterUrl);
        return durationRequesterUrl;
    }

    // fills in the DAT id and strips every remaining {{...}} placeholder
    public static String clearUrlBeforeSend(String url) {
        // The value from getDatId() is a replaceAll replacement string, so any $ or backslash in
        // it is read as a group reference or escape. For example, a?x={{DAT_ID}}&g={{GAID}}
        // becomes a?x=<id>&g=. Tokens containing characters other than letters, digits and
        // underscore, such as {{A-B}}, are left in place.
        return url
                .replaceAll(UrlConstants.DatPlaceholders.DAT_ID_PLACEHOLDER, DatConfiguration.getDatId())
                .replaceAll("\\{\\{\\w*\\}\\}", "");
    }

    /**
     * Appends each map entry as an encoded query parameter in the map's index order and keeps the
     * parameters already in url. An empty map returns url as re-rendered by Uri.
     */
    public static String appendParamsToUrl(String url, ArrayMap<String, String> params) {
        try {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (int i = 0; i < params.size(); i++) {
                uriBuilder.appendQueryParameter(params.keyAt(i), params.valueAt(i));
            }
            return uriBuilder.build().toString();
        } catch (Exception e) {
            NLog.printEvent("Url append failed!");
        }
        return url;
    }
}
