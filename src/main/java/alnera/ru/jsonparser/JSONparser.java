/*
 * Reads settings from server JSON responses into app objects and primitives. Each method is static
 * and independent and reads a fixed key path. Each also catches any exception and returns a
 * fallback instead: 0, an empty object, null, a fixed default or a default supplied by the caller,
 * depending on the method. Exceptions from parsing are therefore not passed on, and callers can
 * tell that a value is missing only where the fallback is null or empty.
 */
package alnera.ru.jsonparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alnera.ru.datachannels.Channel;
import alnera.ru.datachannels.ChannelList;
import alnera.ru.datachannels.RegionData;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONparser {
    private static final String RATE_KEY = "rate_timeout";

    /**
     * Returns 0 when region_code is absent or cannot be read as an int.
     */
    public static int ParseUserAutoRegion(JSONObject obj) {
        try {
            return obj.getInt("region_code");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Any bad entry, e.g. a region lacking "channel", discards every region already read and
     * yields an empty RegionData rather than a partial one.
     */
    public static RegionData ParseRegionDataFromJson(JSONObject obj) {

        RegionData regionData = new RegionData();
        try {
            JSONArray jsonArrRegion = obj.getJSONArray("regions");

            for (int i = 0; i < jsonArrRegion.length(); i++) {
                JSONObject jsonObj = jsonArrRegion.getJSONObject(i);
                int code = jsonObj.getInt("code");
                RegionData.Region region = regionData.createRegion(code,
                        jsonObj.getString("name"),
                        jsonObj.getInt("channel")
                );

                regionData.addRegion(code, region);
            }
        } catch (Exception e) {
            return new RegionData();
        }
        return regionData;
    }

    /**
     * Keeps a channel when either its URL or its CDN value is non-empty; e.g. url "" with cdn "x"
     * is kept, while both empty or both null are dropped. The id list keeps server order, and a
     * repeated id replaces the map entry but is listed twice. Any exception, such as a missing
     * channels array, returns null instead of a partial list.
     */
    public static ChannelList ParseChannelsFromJson(JSONObject objChannels) {
        HashMap<String, Channel> channels = new HashMap<>();
        List<String> channels_id_rate = new ArrayList<>();

        JSONArray jsonArr = null;
        try {
            jsonArr = objChannels.getJSONArray("channels");

            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject obj = jsonArr.getJSONObject(i);
                Channel channel = new Channel(obj);

                if (channel.getUrl() == null && channel.getCdn() == null)
                    continue;

                if ((channel.getUrl() != null && channel.getUrl().length() > 0)
                        || (channel.getCdn() != null && channel.getCdn().length() > 0)) {
                    channels.put(channel.getId(), channel);

                    channels_id_rate.add(channel.getId());
                }

            }
            return new ChannelList(channels, channels_id_rate);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Falls back to 259200 when rate_timeout is missing or not a number.
     */
    public static long parseTimeout(JSONObject jsonObject) {
        try {
            return jsonObject.getLong(RATE_KEY);
        } catch (Exception e) {
            return 259200L;
        }
    }

    /**
     * Joins the two fields with a colon, e.g. time "12:30" and timezone "UTC" give "12:30:UTC"; if
     * either field is missing the result is null.
     */
    public static String parseTz(JSONObject jsonObject) {
        try {
            JSONObject responseJson = jsonObject.getJSONObject("current_time");
            String time = responseJson.getString("time");
            String tz = responseJson.getString("timezone");

            return time + ":" + tz;
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseHash(JSONObject jsonObject) {
        try {
            return jsonObject.getString("hashsum");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads ads_global.preroll.epg_timer with a default of 45000; parseAdsSkipFirst reads the same
     * path with a default of true.
     */
    public static int parseAdsTimeOut(JSONObject response) {
        try {
            JSONObject global = response.getJSONObject("ads_global");
            JSONObject preroll = global.getJSONObject("preroll");
            return preroll.getInt("epg_timer");
        } catch (Exception e) {
            e.printStackTrace();
            return 45000;
        }
    }

    public static boolean parseAdsSkipFirst(JSONObject response) {
        try {
            JSONObject global = response.getJSONObject("ads_global");
            JSONObject preroll = global.getJSONObject("preroll");
            return preroll.getBoolean("skip_first");
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * This method and the two below read ads_global.ads_start; enable defaults to false, and the
     * other two return the caller's default.
     */
    public static boolean parseStartAdsEnable(JSONObject response) {
        try {
            JSONObject global = response.getJSONObject("ads_global");
            JSONObject prerollStart = global.getJSONObject("ads_start");
            return prerollStart.getBoolean("enable");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int parseAllowAdsIntervalSec(JSONObject response, int intervalDefault) {
        try {
            JSONObject global = response.getJSONObject("ads_global");
            JSONObject prerollStart = global.getJSONObject("ads_start");
            return prerollStart.getInt("allow_ads_interval_sec");
        } catch (Exception e) {
            e.printStackTrace();
            return intervalDefault;
        }
    }

    public static int parseMaxSecondDownloadAds(JSONObject response, int timeDefaultSec) {
        try {
            JSONObject global = response.getJSONObject("ads_global");
            JSONObject prerollStart = global.getJSONObject("ads_start");
            return prerollStart.getInt("max_second_download_ads");
        } catch (Exception e) {
            e.printStackTrace();
            return timeDefaultSec;
        }
    }

    /**
     * Returns an empty string, not null, when vpaid or default_page_url is missing.
     */
    public static String parseVpaidUrl(JSONObject response) {
        // vpaid -> default_page_url
        try {
            JSONObject global = response.getJSONObject("vpaid");
            return global.getString("default_page_url");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the channels object re-serialized as JSON text for the caller to parse, or an empty
     * string on failure.
     */
    public static String parseChannelsVpaidUrl(JSONObject response) {
        // vpaid -> channels
        try {
            JSONObject global = response.getJSONObject("vpaid");
            JSONObject channels = global.getJSONObject("channels");
            return channels.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
