/*
 * Builds and sends two kinds of fire-and-forget HTTP GET pings that carry viewing ids, device ids
 * and client details as colon-separated key:value pairs in the URL path. setVcid should run first,
 * since it fills the fields that both URL builders read. requestMediascope builds its URL and
 * sends it at once. requestMonit first loads region information through DownloadInfo, turns the
 * result or failure into a host name, and only then builds and sends its URL. Both paths read the
 * advertising id, which can fall back to a random numeric id kept in SettingsManager.
 */
package alnera.ru.ctv.Analystic;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import alnera.ru.ctv.Download.DownloadInfo;
import alnera.ru.ctv.Others.Ua;
import alnera.ru.mathlibrary.SettingsManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AnalysticRequest {

    /**
     * Value sent as the vcid field of the counter URL; stays null until setVcid is called.
     */
    private String vcid;
    /**
     * The id exactly as passed to setVcid; only the monit URL uses it.
     */
    private String ourVcid;
    private String accountName;
    private String tmsec;
    /**
     * Never reassigned in the shown code, so both URLs always send evtp:1.
     */
    private String evtp = "1";
    Context context;

    public AnalysticRequest(Context context) {
        this.context = context;
    }

    /**
     * Maps a few known ids to a fixed vcid, account name and tmsec and returns true. Any other id
     * is sent as its own decimal text and returns false, leaving accountName and tmsec as they
     * were (null if never set). For example, setVcid(168) gives vcid "12428" and ourVcid "168",
     * while setVcid(5) gives vcid "5" and returns false.
     */
    public boolean setVcid(long vcid) {
        boolean ret = false;
        this.ourVcid = String.valueOf(vcid);
        // The switch compares the value after narrowing to int, while ourVcid above keeps the full
        // long text.
        switch ((int) vcid) {
            case 157:
                this.vcid = "1";
                this.accountName = "match_tv";
                this.tmsec = "matchtv_match-hb30-infolink";
                ret = true;
                break;
            case 168:
                this.vcid = "12428";
                this.accountName = "tnt_tv";
                this.tmsec = "tnt_tnt-hb30-infolink";
                ret = true;
                break;
            case 136:
                this.vcid = "12425";
                this.accountName = "tnt_tv";
                this.tmsec = "tnt_tnt-hb30-infolink";
                ret = true;
                break;
            case 130:
                this.vcid = "12388";
                this.accountName = "tnt_tv";
                this.tmsec = "tnt_tnt-hb30-infolink";
                ret = true;
                break;
            case 109:
                this.vcid = "12426";
                this.accountName = "tnt_tv";
                this.tmsec = "tnt_tnt-hb30-infolink";
                ret = true;
                break;
            case 10184:
                this.vcid = "12730";
                this.accountName = "tnt_tv";
                this.tmsec = "tnt_tnt-hb30-infolink";
                ret = true;
                break;
            default:
                this.vcid = "" + vcid;
        }
        return ret;
    }

    private String generateMediascopeRequest(long fts, long vts) {

        // The base URL can be replaced through the backend.url system property; otherwise the
        // built-in counter host is used. The device's ANDROID_ID and the advertising id are read
        // on every call.
        String request = (System.getProperty("backend.url") != null ? System.getProperty("backend.url") : "http://www.tns-counter.ru/")
                + "V13a**"
                + "catid:35:"
                + "vcid:" + vcid + ":"
                + "vcver:" + 0 + ":"
                + "fts:" + fts + ":"
                + "vts:" + vts + ":"
                + "evtp:" + evtp + ":"
                + "dvtp:" + 3 + ":"
                + "adid:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":"
                + "advid:" + getAdvertastingId(context) + ":"
                + "app:" + "com.infolink.limeiptv" + "**"
                + accountName + "/ru/UTF-8/" + "tmsec=" + tmsec + "/";

        return request;
    }

    /**
     * Appends fields in a fixed order: vcid block, drop positions, client details, optional
     * action, then the app name. With action null the URL ends "...host:H:app:alnera.ru.ctv**".
     */
    private String generateMonitRequest(
            long fts, long vts, ArrayList<String[]> dropPosition, String quality, String host, String action
    ) {
        StringBuilder request = new StringBuilder();

        request.append("http://");
        request.append("monit.example").append("/V13a**");

        // The vcid block is written only after setVcid has run, and it carries ourVcid rather than
        // the mapped vcid.
        if (vcid != null) {
            request.append("vcid:").append(ourVcid).append(":")
                    .append("fts:").append(fts).append(":")
                    .append("vts:").append(vts).append(":")
                    .append("evtp:").append(evtp).append(":");
        }
        // Each array is read as a key/value pair written as key:value:, so every entry needs at
        // least two elements. Any extra elements are ignored.
        if (dropPosition != null) {
            for (int i = 0; i < dropPosition.size(); i++) {
                request.append(dropPosition.get(i)[0]).append(":");
                request.append(dropPosition.get(i)[1]).append(":");
            }
        }

        String timeZone;

        try {
            if (context != null) {
                // Keeps only the text before the first colon, so a stored "3:00" is sent as "3". A
                // null context or any exception here falls back to "3".
                timeZone = SettingsManager.getTimeZone(context).split(":")[0];
            } else {
                timeZone = "3";
            }
        } catch (Exception ex) {
            timeZone = "3";
        }

        request.append("advid:").append(getAdvertastingId(context)).append(":")
                .append("reg:").append("false").append(":")
                .append("tz:").append(timeZone).append(":")
                .append("player:").append("exo_lite_player").append(":")
                .append("quality:").append(quality).append(":")
                .append("region:").append("null_lite_region").append(":")
                .append("net:").append(Network.getConnectivityStatusString(context)).append(":")
                .append("host:").append(host);
        if (action != null) {
            request.append(":action:").append(action);
        }
        request.append(":");

        return request.append("app:").append("alnera.ru.ctv").append("**").toString();
    }

    /**
     * The call is queued asynchronously and returns at once. Failures are dropped, and the
     * response is closed only to free the connection.
     */
    public void requestMediascope(long fts, long vts) {
        String generatedUrl = generateMediascopeRequest(fts, vts);

        Request request = new Request.Builder().url(generatedUrl).build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * The ping waits for the region download. Each of the three outcomes ends in
     * requestMonitFunction, with only the host value differing.
     */
    public void requestMonit(
            long fts, long vts, ArrayList<String[]> dropPosition, String quality, String action) {

        DownloadInfo downloadRegionInformation = new DownloadInfo();
        downloadRegionInformation.registerCallBackDownloaded(new DownloadInfo.CallBackDownloaded() {
            @Override
            public void callBackDownloadedSuccess(String data) {
                String SERVER_NAME = getServerName(data);

                requestMonitFunction(
                        context,
                        fts,
                        vts,
                        dropPosition,
                        quality,
                        SERVER_NAME,
                        action
                );
            }

            @Override
            public void callBackDownloadedUnSuccess(Exception e) {
                // the exception message, stripped of separators, is reported as the host
                String headerText = "CATCH_EXCEPTION_MSG_SERVER_NAME";
                try {
                    // Colons are stripped because the URL uses them as field separators. If
                    // getMessage returns null, the resulting exception is swallowed and the
                    // placeholder text is sent instead.
                    headerText = e.getMessage().replaceAll(":", "");
                } catch (Exception exZ) {

                }
                requestMonitFunction(
                        context,
                        fts,
                        vts,
                        dropPosition,
                        quality,
                        headerText,
                        action
                );
            }

            @Override
            public void callBackDownloadedUnSuccess() {
                String SERVER_NAME = getServerName(null);

                requestMonitFunction(
                        context,
                        fts,
                        vts,
                        dropPosition,
                        quality,
                        SERVER_NAME,
                        action
                );
            }
        });
        downloadRegionInformation.loadingRequestInformation();

    }

    /**
     * Reads SERVER_NAME from the downloaded JSON. Invalid JSON or a missing key gives
     * ERROR_PARSE_SERVER_NAME, and null input gives NULL_SERVER_NAME.
     */
    private String getServerName(String updateData) {
        String SERVER_NAME;
        if (updateData != null) {
            try {
                JSONObject jsonObject = new JSONObject(updateData);
                SERVER_NAME = jsonObject.getString("SERVER_NAME");

            } catch (Exception ex) {
                SERVER_NAME = "ERROR_PARSE_SERVER_NAME";
            }
        } else {
            SERVER_NAME = updateData == null ? "NULL_SERVER_NAME" : updateData;
        }

        return SERVER_NAME;
    }

    private void requestMonitFunction(
            Context context,
            long fts, long vts, ArrayList<String[]> dropPosition, String quality, String host, String action
    ) {
        String generatedUrl = generateMonitRequest(fts, vts, dropPosition, quality, host, action);

        // The User-Agent comes from Ua rather than OkHttp's default. A new OkHttpClient is created
        // for every ping.
        Request request = new Request.Builder()
                .header("User-Agent", Ua.getUa(context))
                .url(generatedUrl)
                .build();
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * When the user has limited ad tracking, the stored random id is sent instead of the real one.
     * Any exception from the lookup also falls back to that id, including the one it throws when
     * called on the main thread.
     */
    public static String getAdvertastingId(Context context) {
        String advertastingId;

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.isLimitAdTrackingEnabled()) {
                advertastingId = generateRandomAdvertastingId(context);
            } else {
                if (adInfo != null) {
                    advertastingId = adInfo.getId();
                } else {
                    advertastingId = generateRandomAdvertastingId(context);
                }
            }

        } catch (Exception e) {
            advertastingId = generateRandomAdvertastingId(context);
        }

        return advertastingId;
    }

    /**
     * Reuses the id saved in SettingsManager, so the same fallback is returned across calls. On
     * first use it builds an 8-4-4-4-12 id of decimal digits only and saves it. If the settings
     * access throws, the initial placeholder is returned and nothing is stored.
     */
    private static String generateRandomAdvertastingId(Context context) {
        String advertastingId = "00000000-0000-0000-0000-000000000000";

        try {
            String savedAdvertastingId = SettingsManager.getAdvId(context);

            if (savedAdvertastingId == null) {

                advertastingId = generateRandomAdvertastingId(8) + "-"
                        + generateRandomAdvertastingId(4) + "-"
                        + generateRandomAdvertastingId(4) + "-"
                        + generateRandomAdvertastingId(4) + "-"
                        + generateRandomAdvertastingId(12);

                SettingsManager.setAdvId(context, advertastingId);
            } else {
                advertastingId = savedAdvertastingId;
            }
        } catch (Exception ex) {

        }
        return advertastingId;
    }

    /**
     * Appends one random digit from 0 to 9 per position, so the result has exactly lenght
     * characters. Zero or a negative length gives an empty string.
     */
    private static String generateRandomAdvertastingId(int lenght) {
        Random rang = new Random();
        String advertastingId = "";

        for (int i = 0; i < lenght; i++) {
            advertastingId += rang.nextInt(10);
        }

        return advertastingId;
    }
}
