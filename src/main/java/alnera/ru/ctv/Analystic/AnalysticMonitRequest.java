package alnera.ru.ctv.Analystic;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;

import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.data.presets.PresetsRepositoryImpl;
import alnera.ru.domain.utils.Network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;


/**
 * This class works with monitor and mediascope requests.
 *
 * Before using this class for starting server requests,
 * you must pass a context to the constructor
 * and call "setVcid(long)". Then use "requestMonit(...)",
 * "requestMonit(...)" and "requestMediascope(...)" to
 * send http request to server
 */
@Deprecated
public class AnalysticMonitRequest {

    private String vcid;

    private String ourVcid;
    private String tmsec;
    private String accountName;
    Context context;
    private String evtp = "1";

    public AnalysticMonitRequest(Context context) {
        this.context = context;
    }


    /**
     * Sets a channel's vcid
     * @param channelID - channelID
     * @return true if the channel has its own mediascope parameters
     */
    public boolean setVcid(long channelID) {
        // ourVcid always keeps the raw channel id, even when vcid is remapped below, so monit
        // requests report our own id while mediascope gets the mapped one.
        ourVcid = String.valueOf(channelID);
        // The long is cast to int before matching, so ids outside the int range wrap: 4294967401L
        // becomes 105 and would pick the first branch.
        switch ((int) channelID) {
            case 105:
                vcid = "671";
                accountName = "1tv_tv";
                tmsec = "1tv_tv-hb30-lime";
                return true;

            case 136:
                vcid = "12425";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                return true;

            case 10184:
                vcid = "12730";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                return true;

            case 109:
                vcid = "12426";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                return true;

            case 157:
                vcid = "1";
                accountName = "match_tv";
                tmsec = "matchtv_match-hb30-infolink";
                return true;

            case 168:
                vcid = "12428";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                return true;

            case 130:
                vcid = "12388";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                return true;

            // Channels without their own mediascope parameters reuse the channel id as vcid and
            // leave accountName and tmsec untouched, keeping whatever an earlier call set (or
            // null).
            default:
                vcid = "" + channelID;
                return false;
        }
    }

    /**
     * Генерирует строку вставляемую в запрос mediascope
     * @param fts - fts из запроса
     * @param vts - vts из запроса
     * @return Сгенерированная строка
     */
    private String generateMediascopeRequest(long fts, long vts) {

        String appID;
        String appName;
        // Only the vcid "671" (channel 105) selects app id 67. Every other vcid, mapped or not, is
        // sent under app id 35. vcid is null until setVcid has been called, so this line throws if
        // that call was skipped.
        if (vcid.trim().equals("671")) {
            appID = "67";
            appName = "alnera.ru.ctv";
        }else {
            appID = "35";
            appName = "com.infolink.limeiptv";
        }
        String advid = PresetsRepositoryImpl.getInstance(context).getUserGaid();
        // Without an advertising id a session id is generated from the current time on every call,
        // so separate requests may carry different advid values.
        if (advid == null) advid = Utils.Session.generateSessionId(context, System.currentTimeMillis());
        // Fields are joined with ':' and the block is wrapped in '**', so no value placed here may
        // contain ':' or it would shift the fields that follow.
        return (System.getProperty("backend.url") != null ? System.getProperty("backend.url") : "https://" + "www.tns-counter.ru/") + "V13a**" +
                "catid:" + appID + ":" +
                "vcid:" + vcid + ":" +
                "vcver:" + "0" + ":" +
                "fts:" + fts + ":" +
                "vts:" + vts + ":" +
                "evtp:" + evtp + ":" +
                "dvtp:" + "3" + ":" +
                "adid:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":" +
                "advid:" + advid + ":" +
                "app:" + appName + "**" +
                accountName +
                "/ru/UTF-8/" +
                "tmsec=" + tmsec + "/";
    }

    /**
     * Генерирует строку вставляемую в запрос monit
     * @param string_params - параметры запроса
     * @return Сгенерированная строка
     */
    private String generateMonitRequest(String string_params) {
        // string_params must already be a ':'-separated key:value list with no leading or trailing
        // colon, because only ":app:" is added after it.
        return (System.getProperty("backend.url") != null ? System.getProperty("backend.url") : "https://" + "monit.alnera.tv/") + "V13a**" +
                string_params +
                ":app:alnera.ru.ctv**";
    }

    /**
     * Генерирует строку вставляемую в запрос monit
     * @param fts - fts из запроса
     * @param vts - vts из запроса
     * @param params_in - доп параметры
     * @param quality - качество видео
     * @param server_name - название сервера
     * @return Сгенерированная строка
     */
    private String generateMonitRequest(long fts, long vts, ArrayList<String[]> params_in, String quality, String server_name, String action) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://").append("monit.alnera.tv/V13a**");
        // vcid is set by every branch of setVcid, so this block appears only once setVcid has run.
        // The id written is ourVcid, the unmapped channel id.
        if (vcid != null){
            stringBuilder.append("vcid:").append(ourVcid).append(":");
            stringBuilder.append("fts:").append(fts).append(":");
            stringBuilder.append("vts:").append(vts).append(":");
            stringBuilder.append("evtp:").append(evtp).append(":");
        }
        if (params_in != null){
            for(int i = 0; i<params_in.size(); i++){
                // Each entry must have at least two elements: index 0 is the key and index 1 the
                // value. Extra elements are ignored, and shorter arrays throw.
                stringBuilder.append(params_in.get(i)[0]).append(":").append(params_in.get(i)[1]).append(":");
            }
        }

        // This default is kept when there is no context or when reading the stored time zone
        // throws.
        String timeZone = "3";
        try {
            if(context != null) {
                PresetsRepositoryImpl presetsRepository = PresetsRepositoryImpl.getInstance(context);
                timeZone = presetsRepository.getUserTimeZone();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Same fallback as the mediascope request. The advid here is generated separately, so it
        // need not match the one sent there.
        String advid = PresetsRepositoryImpl.getInstance(context).getUserGaid();
        if (advid == null) advid = Utils.Session.generateSessionId(context, System.currentTimeMillis());

        stringBuilder.append("advid:").append(advid).append(":");
        stringBuilder.append("reg:").append(false).append(":");
        stringBuilder.append("tz:").append(timeZone).append(":");
        stringBuilder.append("player:").append("exo_lite_player").append(":");
        stringBuilder.append("quality:").append(quality).append(":");
        stringBuilder.append("region:").append("null_lite_region").append(":");
        stringBuilder.append("net:").append(Network.getConnectivityStatusString(context)).append(":");
        stringBuilder.append("host:").append(server_name);

        // action is optional. When it is null the key is left out entirely instead of being sent
        // as "null".
        if (action != null) {
            stringBuilder.append(":action:").append(action);
        }

        // The closing ":app:...**" must come last, because host (and action, if present) are
        // appended without a trailing colon.
        stringBuilder.append(":app:").append("alnera.ru.ctv").append("**");
        return stringBuilder.toString();
    }

    /**
     * Sends request to mediascope
     * @param fts - fts value for the request
     * @param vts - vts value for the request
     */
    public void requestMediascope(long fts, long vts) {
        String url = generateMediascopeRequest(fts, vts);

        Request request = new Request.Builder().url(url).build();
        // A new client is built for each call. enqueue runs the request asynchronously and the
        // callbacks discard both failures and responses, so the caller never learns the
        // outcome.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Sends monit request for initialization values
     * @param channel_id - channel id
     * @param tv_mode - if television is used
     * @param channel_name - channel name
     * @param playerType - type of the player
     * @param window_in_window - if window-in-window is used
     * @param is_cast_playing - if cast is used
     * @param is_use_cdn - if CDN server is used to playback
     * @param is_sound_mode_on - if sound mode is used
     */
    public void requestMonit(String channel_id,
                             boolean tv_mode,
                             String channel_name,
                             PlayerType playerType,
                             boolean window_in_window,
                             boolean is_cast_playing,
                             boolean is_use_cdn,
                             boolean is_sound_mode_on,
                             boolean is_foreign,
                             String time_zone_user,
                             String time_zone_stream) {

        String player_type;

        // Sound mode is checked first, so it forces lime_cdn over any player type, foreign or CDN
        // flag. The foreign flag in turn wins over is_use_cdn.
        if (is_sound_mode_on) {
            player_type = ":player_type:lime_cdn:";
        } else if (playerType == PlayerType.ValvoroPlayer) {
            player_type = ":player_type:valvoro_player:";
        } else if (playerType == PlayerType.WebView) {
            player_type = ":player_type:web_view:";
        } else if (is_foreign) {
            player_type = ":player_type:foreign_url:";
        } else if (is_use_cdn) {
            player_type = ":player_type:external_cdn:";
        } else {
            player_type = ":player_type:lime_cdn:";
        }

        // Cast playback takes priority over sound mode, which takes priority over
        // window-in-window.
        String display_mode;
        if (is_cast_playing) {
            display_mode = ":display_mode:chrome_cast";
        } else if (is_sound_mode_on) {
            display_mode = ":display_mode:sound_mode";
        } else if (window_in_window) {
            display_mode = ":display_mode:window_in_window";
        } else {
            display_mode = ":display_mode:video_player";
        }

        // player_type carries both a leading and a trailing colon, so time_zone_user follows it
        // directly. display_mode has only a leading colon, which lets tv_mode be appended after
        // it.
        String string_params = "channel_id:" + channel_id +
                ":channel_name:" + channel_name +
                player_type +
                "time_zone_user:" + time_zone_user +
                ":time_zone_stream:" + time_zone_stream +
                display_mode;
        if (tv_mode) {
            string_params += ":tv_mode:true";
        } else {
            string_params += ":tv_mode:false";
        }

        requestMonit(generateMonitRequest(string_params));
    }

    /**
     * Sends monit request for updating playback values
     * @param fts - fts value for the request
     * @param vts - vts value for the request
     * @param params_in - additional parameters for request
     * @param quality - video quality info
     * @param action - action info
     */
    public void requestMonit(final long fts, final long vts, final ArrayList<String[]> params_in, final String quality, final String action) {
        try {
            new Thread(() -> { requestMonitFunction(fts, vts, params_in, quality, "CATCH_EXCEPTION_MSG_SERVER_NAME", action); }).start();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    private String getServerName(String data){
        if (data != null){
            try {
                JSONObject json = new JSONObject(data);
                return json.getString("SERVER_NAME");
            }catch (Exception e){
                return "ERROR_PARSE_SERVER_NAME";
            }
        }
        return "NULL_SERVER_NAME";
    }

    private void requestMonitFunction (long fts, long vts, ArrayList<String[]> params_in, String quality, String server_name, String action) {
        requestMonit(generateMonitRequest(fts, vts, params_in, quality, server_name, action));
    }

    private void requestMonit(String url) {
        // The User-Agent header is set on monit requests only. The mediascope request goes out
        // with the client's default agent.
        Request request = new Request.Builder().header("User-Agent", UserAgent.getXLHDAgent(context)).url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
