/*
 * Stands in for the servers of the channel-player SDK (ru.welsavia.channelone.tv1player), under
 * /player/{channelId}/...: the player config (JSON-RPC), the stream list, the HLS session, the
 * ads config, the programme guide, the geo restrictions and the ad injection schedule of a
 * channel of data.json. Every answer is computed from the channel and the clock.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

final class PlayerSdkHandlers {

    /** Ad injections are scheduled every this many seconds of the stream, each this long. */
    static final long AD_PERIOD_SEC = 600;
    static final long AD_DURATION_SEC = 30;

    private PlayerSdkHandlers() {}

    static BackendStandIn.Resp handle(BackendStandIn b, BackendStandIn.Req req, String rest) {
        String[] parts = rest.split("/");
        if (parts.length < 2) return BackendStandIn.Resp.notFound("player path");
        JsonObject ch = channel(b, parts[0]);
        if (ch == null) return BackendStandIn.Resp.notFound("channel " + parts[0]);
        String base = req.base + "player/" + parts[0] + "/";
        switch (parts[1]) {
            case "config": return BackendStandIn.Resp.json(200, config(b, req, ch, base));
            case "streams": return BackendStandIn.Resp.json(200, streams(req, ch));
            case "session": {
                JsonObject o = new JsonObject();
                o.addProperty("s", UUID.randomUUID().toString());
                return BackendStandIn.Resp.json(200, o);
            }
            case "ads": return BackendStandIn.Resp.json(200, ads(req, ch));
            case "epg": return BackendStandIn.Resp.json(200, epg(b, req, ch));
            case "restrictions": return BackendStandIn.Resp.json(200, restrictions(ch));
            case "ad-injections": return BackendStandIn.Resp.json(200, adInjections());
            default: return BackendStandIn.Resp.notFound("player " + parts[1]);
        }
    }

    private static JsonObject channel(BackendStandIn b, String id) {
        for (JsonObject ch : BackendStandIn.objects(b.data, "channels")) {
            if (String.valueOf(BackendStandIn.num(ch, "id", -1)).equals(id)) return ch;
        }
        return null;
    }

    /** {"result": {"sdk_config": ...}}: every api url points back at this channel here. */
    private static JsonObject config(BackendStandIn b, BackendStandIn.Req req, JsonObject ch, String base) {
        JsonObject c = new JsonObject();
        c.addProperty("api_version", "1.0");
        c.addProperty("player_title", BackendStandIn.str(ch, "name_ru", ""));
        c.addProperty("streams_api_url", base + "streams");
        c.addProperty("streams_api_format", "ctc");
        c.addProperty("hls_session_url", base + "session");
        c.addProperty("ads_api_url", base + "ads");
        c.addProperty("epg_api_url", base + "epg");
        c.addProperty("restrictions_api_url", base + "restrictions");
        c.addProperty("restrictions_replacement_url", req.base + "stream/replacement-" + BackendStandIn.num(ch, "id", 0) + "/master.m3u8");
        c.addProperty("enable_ad_injections", true);
        c.addProperty("ad_injections_url", base + "ad-injections");
        c.addProperty("ad_injections_refresh_sec", 20);
        c.addProperty("pauseroll_delay_sec", 60);
        c.addProperty("ads_engine", "modern");
        JsonArray order = new JsonArray();
        order.add("hls");
        c.add("src_order", order);
        JsonObject config = new JsonObject();
        config.add("sdk_config", c);
        JsonObject o = new JsonObject();
        o.addProperty("jsonrpc", "2.0");
        o.addProperty("id", 1);
        o.add("result", config);
        return o;
    }

    private static JsonObject streams(BackendStandIn.Req req, JsonObject ch) {
        long id = BackendStandIn.num(ch, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("timezone", "Europe/Moscow");
        o.addProperty("country", "RU");
        o.addProperty("geo", req.param("geo", "RU-MOW"));
        JsonArray hls = new JsonArray();
        hls.add(req.base + "stream/" + id + "/master.m3u8");
        o.add("hls", hls);
        o.addProperty("hls_airtime_minus_streamtime_sec", 0);
        o.addProperty("target_client_timezone_sec", BackendStandIn.num(ch, "tz", 3) * 3600);
        return o;
    }

    /** The ad urls of each roll: VAST documents of this server. */
    private static JsonObject ads(BackendStandIn.Req req, JsonObject ch) {
        long id = BackendStandIn.num(ch, "id", 0);
        JsonObject list = new JsonObject();
        for (String roll : new String[]{"preroll", "midroll", "pauseroll"}) {
            JsonArray urls = new JsonArray();
            urls.add(req.base + "vast/" + roll + "-" + id + ".xml");
            list.add(roll, urls);
        }
        JsonObject o = new JsonObject();
        o.add("result", list);
        return o;
    }

    private static JsonObject epg(BackendStandIn b, BackendStandIn.Req req, JsonObject ch) {
        List<JsonObject> programmes = b.iptv.programmes(req, ch, (int) BackendStandIn.num(ch, "tz", 3), 0, 0);
        JsonArray out = new JsonArray();
        for (JsonObject p : programmes) {
            JsonObject o = new JsonObject();
            o.addProperty("id", BackendStandIn.num(p, "id", 0));
            o.addProperty("title", BackendStandIn.str(p, "title", ""));
            o.addProperty("begin_ts", BackendStandIn.num(p, "timestart", 0));
            o.addProperty("end_ts", BackendStandIn.num(p, "timestop", 0));
            o.addProperty("advertisement_allowed", true);
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", BackendStandIn.num(ch, "id", 0));
        o.addProperty("title", BackendStandIn.str(ch, "name_ru", ""));
        o.addProperty("current_ts", Instant.now().getEpochSecond());
        o.add("programmes", out);
        return o;
    }

    /** Regional channels are forbidden outside their regions; federal ones have no restriction. */
    private static JsonObject restrictions(JsonObject ch) {
        long now = Instant.now().getEpochSecond();
        JsonArray list = new JsonArray();
        JsonArray regions = ch.has("regions") ? ch.getAsJsonArray("regions") : new JsonArray();
        if (regions.size() > 0) {
            JsonObject r = new JsonObject();
            r.addProperty("begin_ts", now - 3600);
            r.addProperty("end_ts", now + 3600);
            r.add("allowed_geo", regions);
            r.addProperty("broadcasting_allowed", true);
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("current_ts", now);
        o.add("restrictions", list);
        return o;
    }

    /** The ad breaks of the coming hour, at every AD_PERIOD_SEC of the clock. */
    private static JsonObject adInjections() {
        long now = Instant.now().getEpochSecond();
        long first = (now / AD_PERIOD_SEC + 1) * AD_PERIOD_SEC;
        JsonArray list = new JsonArray();
        long last = first;
        for (long start = first; start < now + 3600; start += AD_PERIOD_SEC) {
            JsonObject a = new JsonObject();
            a.addProperty("begin", start);
            a.addProperty("end", start + AD_DURATION_SEC);
            a.addProperty("duration", AD_DURATION_SEC);
            list.add(a);
            last = start;
        }
        JsonObject o = new JsonObject();
        o.add("adverts", list);
        o.addProperty("last_timestamp", last);
        return o;
    }
}
