/*
 * Stands in for the IPTV API v4 of the app's backend (part of the backend stand-in, see
 * BackendStandIn): config, playlist, channel, demo-channel, epg, favorite(-list), mute-mode,
 * feedback, rating, info, user-info, fingerprint, push token, social links, promo codes, packs,
 * payment / get-payment / subscription / restore-subscription / sub-transfer, get-banner,
 * ads-internal, the ads config, and the device sign-in calls. The JSON of each answer carries the
 * keys of every generation of parsers in the tree (alnera.ru.common, alnera.ru.api,
 * alnera.ru.domain, alnera.ru.ctv.Download, ru.alnera.ads, tv.alnera.androidbillingmodule).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static standin.backend.BackendStandIn.bool;
import static standin.backend.BackendStandIn.containsNumber;
import static standin.backend.BackendStandIn.error;
import static standin.backend.BackendStandIn.num;
import static standin.backend.BackendStandIn.objects;
import static standin.backend.BackendStandIn.ok;
import static standin.backend.BackendStandIn.resolve;
import static standin.backend.BackendStandIn.str;

final class Iptv {

    /** An order stays unpaid; after this long without payment it is canceled. */
    static final long ORDER_TTL_SEC = 15 * 60;

    private final BackendStandIn b;
    private final JsonObject data;

    // State the requests leave behind, per device.
    final Map<String, Set<Long>> favourites = new ConcurrentHashMap<>();
    final Map<String, Integer> muteActive = new ConcurrentHashMap<>();
    final Map<String, String> fingerprints = new ConcurrentHashMap<>();
    final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    final Map<String, Long> demoAccess = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> activatedPromos = new ConcurrentHashMap<>();
    final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    final List<Map<String, String>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    final List<Map<String, String>> ratings = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicLong orderSeq = new AtomicLong(1000);

    Iptv(BackendStandIn b) {
        this.b = b;
        this.data = b.data;
    }

    BackendStandIn.Resp handle(BackendStandIn.Req r, String rest) {
        remember(r);
        String[] seg = rest.split("/");
        switch (seg[0]) {
            case "": return info(r);
            case "config": case "client-settings": return json(config(r));
            case "playlist": return playlist(r);
            case "channel": return channel(r);
            case "demo-channel": return demoChannel(r);
            case "epg": return epg(r);
            case "favorite": return favorite(r);
            case "favorite-list": return favoriteList(r);
            case "mute-mode": return muteMode(r);
            case "feedback": return feedback(r);
            case "rating": return rating(r);
            case "info": return info(r);
            case "user-info": return userInfo(r);
            case "fingerprint": return fingerprint(r);
            case "token": return pushToken(r);
            case "social-links": return socialLinks(r);
            case "check-promo": return checkPromo(r);
            case "activate-promocode": return activatePromo(r);
            case "pack-list": return packList(r);
            case "payment": return payment(r);
            case "get-payment": return getPayment(r);
            case "subscription": return subscription(r);
            case "restore-subscription": return BackendStandIn.Resp.json(200, error("no subscription to restore"));
            case "sub-transfer": return subTransfer(r);
            case "packs": return seg.length == 3 && seg[2].equals("subscription") ? packPayment(r, Long.parseLong(seg[1])) : BackendStandIn.Resp.notFound(rest);
            case "get-banner": return getBanner(r);
            case "ads-internal": return adsInternal(r);
            case "ads": case "ads-config": case "config-ads": return json(adsConfig(r));
            case "get-ads": return b.tvis ? json(showcaseAds(r)) : BackendStandIn.Resp.notFound(rest);
            case "rmp-page-url": {
                JsonObject o = ok("");
                JsonObject d = new JsonObject();
                d.addProperty("rmp_page_url", r.base + "vpaid/rmp.html?vpaid_sdk_version=" + r.param("vpaid_sdk_version", "1") + "&url={url}");
                o.add("data", d);
                return json(o);
            }
            case "socio-demographics": {
                // Where the audience service is asked about the viewer: this server's track/socdem.
                JsonObject o = ok("");
                JsonObject d = new JsonObject();
                d.addProperty("soc_bearer_token", "standin-socdem");
                d.addProperty("soc_api_url", r.base + "track/socdem?addr={address}&app={application_id}&uid={{UID}}");
                d.add("soc_media_hills_data", new JsonObject());
                o.add("data", d);
                return json(o);
            }
            case "profile": case "is-logged": case "login-pincode": case "social-login": case "logout": case "auth": return signIn(r, seg[0]);
            default: return BackendStandIn.Resp.notFound(rest);
        }
    }

    private static BackendStandIn.Resp json(JsonElement e) {
        return BackendStandIn.Resp.json(200, e);
    }

    private void remember(BackendStandIn.Req r) {
        String agent = r.header("X-LHD-Agent");
        JsonObject d = devices.computeIfAbsent(r.device(), k -> new JsonObject());
        synchronized (d) {
            d.addProperty("device_id", r.device());
            if (agent != null) {
                try {
                    JsonObject a = com.google.gson.JsonParser.parseString(agent).getAsJsonObject();
                    d.addProperty("name", java.net.URLDecoder.decode(str(a, "name", "device"), java.nio.charset.StandardCharsets.UTF_8));
                    d.addProperty("platform", str(a, "platform", "android"));
                } catch (RuntimeException ignored) {
                    d.addProperty("name", "device");
                }
            }
            if (r.header("X-Token") != null) d.addProperty("token", r.header("X-Token"));
            d.addProperty("last_active", Instant.now().getEpochSecond());
        }
    }

    // ---------------------------------------------------------------------------------------------
    // region, time zone

    /** The region asked for (region / region_code parameter or X-Region header, by code, id or ISO 3166-2), else the caller's by address, else the default. */
    JsonObject region(BackendStandIn.Req r) {
        String asked = r.param("region");
        if (asked == null || asked.isEmpty()) asked = r.param("region_code");
        if (asked == null || asked.isEmpty()) asked = r.header("X-Region");
        if (asked != null && !asked.isEmpty()) {
            for (JsonObject reg : objects(data, "regions")) {
                if (asked.equals(str(reg, "code", "")) || asked.equals(str(reg, "id", "")) || asked.equalsIgnoreCase(str(reg, "region_iso3166_2", ""))) return reg;
            }
        }
        JsonObject byIp = data.getAsJsonObject("ip_regions");
        long code = byIp != null && byIp.has(r.remoteIp) ? byIp.get(r.remoteIp).getAsLong() : num(data, "default_region", 77);
        for (JsonObject reg : objects(data, "regions")) if (num(reg, "code", -1) == code) return reg;
        return objects(data, "regions").get(0);
    }

    /** The user's UTC offset in hours from the tz parameter (hours, minutes or seconds), else the region's. */
    int tz(BackendStandIn.Req r, JsonObject region) {
        String t = r.param("tz");
        if (t != null && !t.isEmpty()) {
            long v = Math.round(Double.parseDouble(t));
            if (Math.abs(v) > 3600) return (int) (v / 3600);
            if (Math.abs(v) > 14) return (int) (v / 60);
            return (int) v;
        }
        return region.getAsJsonArray("tz").get(0).getAsInt();
    }

    private JsonObject regionJson(JsonObject reg) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(reg, "id", 0));
        o.addProperty("name", str(reg, "name", ""));
        o.addProperty("code", num(reg, "code", 0));
        o.addProperty("iso", str(reg, "iso", "RU"));
        o.addProperty("region_iso3166_2", str(reg, "region_iso3166_2", ""));
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // config

    JsonObject config(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        int tz = tz(r, reg);
        String base = r.base;
        JsonObject c = new JsonObject();
        JsonObject time = new JsonObject();
        time.addProperty("time", Instant.now().getEpochSecond());
        time.addProperty("timezone", tz);
        c.add("current_time", time);
        c.addProperty("hashsum", sha1("config:" + num(reg, "code", 0) + ":" + data.toString().hashCode()));
        c.addProperty("adult_pack_banner", str(data, "adult_pack_banner", ""));
        c.add("docs", resolve(data.get("docs"), base));
        JsonObject payment = new JsonObject();
        payment.addProperty("id", 1);
        payment.addProperty("payment_method", str(data, "payment_method", "yookassa"));
        payment.addProperty("payment_method_url", base + "pay/?token={confirmation_token}&pack={pack_name}&return={deep_link}");
        c.add("payment", payment);
        c.addProperty("share_text", str(data, "share_text", ""));
        c.add("region", regionJson(reg));
        JsonArray regions = new JsonArray();
        for (JsonObject x : objects(data, "regions")) {
            JsonObject o = new JsonObject();
            o.addProperty("code", num(x, "code", 0));
            o.addProperty("name", str(x, "name", ""));
            o.addProperty("capital", str(x, "capital", ""));
            o.addProperty("channel", num(x, "channel", 0));
            o.add("tz", x.get("tz"));
            regions.add(o);
        }
        c.add("regions", regions);
        c.addProperty("max_quality_saving_traffic", 480);
        c.addProperty("max_quality_auto", 1080);
        c.addProperty("rate_timeout", 86400);
        JsonArray epgCategories = new JsonArray();
        for (JsonObject cat : objects(data, "categories")) epgCategories.add(num(cat, "id", 0));
        c.add("get_epg_category", epgCategories);
        c.add("packs", packs(r, true)); // the packs on sale; the hidden free base pack is no offer
        c.addProperty("chromecast_id", "CC1AD845");
        c.addProperty("vpn_enabled", b.vpnBlocking);
        c.addProperty("date_activate_v", num(data, "date_activate_v", 0));
        c.addProperty("date_activate_m", 0);
        c.addProperty("date_activate_n", 0);
        c.addProperty("lime_events_url", base + "events/rum");
        JsonArray tvis = b.tvis ? data.getAsJsonObject("ads").getAsJsonObject("tvis").getAsJsonArray("channels") : new JsonArray();
        c.add("tvis_enabled_channels", tvis);
        JsonObject autoPause = new JsonObject();
        autoPause.addProperty("id", 1);
        autoPause.addProperty("enabled", true);
        // Despite its name the app reads this as milliseconds: four hours.
        autoPause.addProperty("inactivity_hours", 4 * 3600 * 1000L);
        c.add("auto_pause", autoPause);
        JsonObject teleport = new JsonObject();
        teleport.addProperty("id", 1);
        teleport.addProperty("teleport_enabled", false);
        teleport.add("keys", new JsonObject());
        c.add("teleport", teleport);
        List<JsonObject> cats = objects(data, "categories");
        c.addProperty("start_category_id", cats.isEmpty() ? 0 : num(cats.get(0), "id", 0));
        c.addProperty("start_popular_category", false);
        c.add("criterion_rotation", new JsonArray());
        c.add("replace_values_monitoring", null);
        JsonObject ads = adsConfig(r);
        for (Map.Entry<String, JsonElement> e : ads.entrySet()) if (!c.has(e.getKey())) c.add(e.getKey(), e.getValue());
        return c;
    }

    private static int indexOf(JsonArray array, JsonElement e) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).equals(e)) return i;
        return -1;
    }

    /** The ads config: ad units, the preroll pattern (ads_sequence_pre), globals; empty lists when ads are muted (mute=1). */
    JsonObject adsConfig(BackendStandIn.Req r) {
        String base = r.base;
        JsonObject adsData = data.getAsJsonObject("ads");
        boolean muted = "1".equals(r.param("mute"));
        JsonObject c = new JsonObject();
        JsonArray pre = new JsonArray();
        JsonArray mid = new JsonArray();
        int sort = 0;
        // Preroll units are tried in the order of preroll_sequence; the others follow.
        JsonArray order = adsData.has("preroll_sequence") ? adsData.getAsJsonArray("preroll_sequence") : new JsonArray();
        JsonArray banners = new JsonArray();
        for (JsonObject u : objects(adsData, "units")) {
            if (muted) break;
            if ("banner".equals(str(u, "slot", "pre"))) {
                // Banner units of the channel list (ads_banners), in their order.
                JsonObject b = new JsonObject();
                b.addProperty("id", num(u, "id", 0));
                b.addProperty("url", "");
                b.addProperty("is_onl", 1);
                b.addProperty("is_arh", 1);
                b.addProperty("type_sdk", str(u, "type_sdk", ""));
                b.addProperty("type_identity", str(u, "code", ""));
                b.addProperty("type_block", num(u, "type_block", 4));
                b.addProperty("type_device", 0);
                b.addProperty("orientation", 0);
                b.addProperty("width_percent", 100);
                b.addProperty("max_width_percent", 100);
                b.addProperty("code", str(u, "code", ""));
                b.addProperty("enable_cache", false);
                b.addProperty("window", 0);
                b.addProperty("sort", banners.size() + 1);
                banners.add(b);
                continue;
            }
            JsonObject a = new JsonObject();
            String id = str(u, "id", "0");
            boolean vast = "vast".equals(str(u, "type_sdk", ""));
            a.addProperty("id", Long.parseLong(id));
            a.addProperty("url", vast ? base + "vast/" + id : "");
            a.addProperty("federal", 1);
            a.addProperty("regional", 1);
            a.addProperty("is_onl", 1);
            a.addProperty("is_arh", 1);
            a.addProperty("type_sdk", str(u, "type_sdk", "vast"));
            a.addProperty("type_identity", str(u, "code", id));
            a.addProperty("type_block", num(u, "type_block", 1));
            a.addProperty("type_device", 0);
            a.addProperty("orientation", 0);
            a.addProperty("code", str(u, "code", ""));
            a.addProperty("enable_cache", false);
            a.addProperty("window", 0);
            // The channels a unit is targeted at; none means every channel.
            a.add("channels", u.has("channels") ? u.getAsJsonArray("channels") : new JsonArray());
            int position = order.contains(u.get("id")) ? indexOf(order, u.get("id")) : order.size() + sort;
            a.addProperty("sort", ++sort + position * 100);
            a.addProperty("width_percent", 100);
            a.addProperty("max_width_percent", 100);
            a.add("ad_params", new JsonObject());
            a.addProperty("owner", "standin");
            a.addProperty("is_lime_type", 0);
            a.addProperty("pack_id", "");
            a.addProperty("button_text", "");
            a.addProperty("is_send_to_monitoring", false);
            a.addProperty("volume_level", 100);
            a.addProperty("ads_block_lg_type", false);
            a.add("replacement_channel_id", new JsonArray());
            a.add("start_time", null);
            a.add("end_time", null);
            ("mid".equals(str(u, "slot", "pre")) ? mid : pre).add(a);
        }
        c.add("ads", pre);
        c.add("ads_midroll", mid);
        c.add("ads_banners", banners);
        c.add("ads_beat", new JsonArray());
        JsonObject beat = new JsonObject();
        beat.addProperty("enabled", false);
        beat.addProperty("link", "");
        beat.addProperty("link_sound", "");
        beat.addProperty("ads_after_valvoro", false);
        c.add("ads_beat_global", beat);

        JsonObject global = new JsonObject();
        JsonObject preroll = new JsonObject();
        preroll.addProperty("enabled", !muted);
        preroll.addProperty("epg_interval", 0);
        preroll.addProperty("epg_timer", 0);
        preroll.addProperty("other_ads_timer", 0);
        preroll.addProperty("skip_first", false);
        preroll.addProperty("skip_count", 0);
        preroll.addProperty("tv_mode", true);
        preroll.addProperty("skip_timer", 5);
        preroll.addProperty("preroll_counter_timer", 10);
        global.add("preroll", preroll);
        JsonObject preload = new JsonObject();
        preload.addProperty("timeout", 10);
        preload.addProperty("count", 1);
        preload.addProperty("block_timeout", 30);
        global.add("preload_ads", preload);
        global.addProperty("yandex_min_api", 21);
        JsonObject inter = new JsonObject();
        inter.addProperty("timer", 30);
        inter.addProperty("interval", 600);
        inter.addProperty("show_skip", true);
        global.add("interstitial", inter);
        JsonObject pause = new JsonObject();
        pause.addProperty("pauseroll_timeout", 5);
        global.add("pauseroll", pause);
        JsonObject post = new JsonObject();
        post.addProperty("postroll_timeout", 5);
        global.add("postroll", post);
        JsonObject start = new JsonObject();
        start.addProperty("enable", !muted);
        start.addProperty("allow_ads_interval_sec", 0);
        start.addProperty("max_second_download_ads", 10);
        global.add("ads_start", start);
        c.add("ads_global", global);

        JsonObject defaults = new JsonObject();
        defaults.addProperty("allow_first_start", true);
        JsonArray seq = muted ? new JsonArray() : adsData.getAsJsonArray("preroll_sequence");
        defaults.addProperty("ads_count", seq.size());
        defaults.addProperty("allow_not_target_ads", true);
        defaults.addProperty("type_finish", 0);
        defaults.addProperty("type_start", 0);
        defaults.addProperty("beat_before_start", false);
        defaults.addProperty("confirm_go_to_site", false);
        defaults.addProperty("return_to_channel_if_noads", true);
        defaults.addProperty("show_button_and_text", true);
        defaults.addProperty("show_interstitial_target", false);
        defaults.addProperty("ads_lg_type", 0);
        defaults.addProperty("ads_amount_pre", seq.size());
        // The preroll pattern: the steps the slot tries in turn, by the app's codes (AdsPatterns:
        // 10 interstitial, 11 internal video, 20 valvoro, 30 NSK, 40 video, 50 pixel).
        defaults.add("ads_sequence_pre", muted || !adsData.has("preroll_pattern") ? new JsonArray() : adsData.getAsJsonArray("preroll_pattern"));
        defaults.add("request_valvoro_pre", new JsonArray());
        defaults.add("request_valvoro_mid", new JsonArray());
        defaults.addProperty("ads_wait_type", 0);
        defaults.addProperty("exit_fs_enabled", false);
        defaults.addProperty("pause_roll_enabled", !muted);
        defaults.addProperty("post_roll_enabled", false);
        defaults.addProperty("mid_to_end_scte", false);
        defaults.add("ads_sdk_list", new JsonArray());
        defaults.addProperty("is_send_to_monitoring", false);
        defaults.addProperty("preroll_counter_timer", 10);
        defaults.addProperty("count_switch_interstitial", 0);
        defaults.addProperty("count_switch_instream", 0);
        defaults.addProperty("max_preroll_length_sec", 30);
        defaults.addProperty("preroll_implementation", true);
        defaults.addProperty("show_before_stream", true);
        defaults.addProperty("slot_length_pre_sec", 30);
        defaults.addProperty("internal_video_timer_sec", 10);
        c.add("ads_channels_defaults", defaults);
        c.add("ads_channels", new JsonObject());
        // Each midroll channel plays the midroll pattern (ads_sequence_mid, the same step codes as
        // preroll_pattern) at its cues.
        JsonObject midPatterns = new JsonObject();
        if (!muted && adsData.has("midroll_pattern")) {
            for (JsonElement channel : adsData.getAsJsonArray("midroll_channels")) {
                JsonObject p = new JsonObject();
                p.addProperty("type_finish", 0);
                p.addProperty("type_start", 0);
                p.addProperty("beat_before_start", false);
                p.addProperty("confirm_go_to_site", false);
                p.addProperty("return_to_channel_if_noads", true);
                p.addProperty("ads_lg_type", 0);
                p.addProperty("mid_to_end_scte", false);
                p.addProperty("ads_after_valvoro", false);
                p.addProperty("delay", "0");
                p.add("ads_sequence_mid", adsData.getAsJsonArray("midroll_pattern"));
                p.add("disallowed_unique_program_id", new JsonArray());
                p.addProperty("duration_mid35", 30);
                midPatterns.add(channel.getAsString(), p);
            }
        }
        c.add("ads_midrolls_pattern", midPatterns);
        c.add("ads_replace_param", new JsonObject());
        c.add("fast_midroll_timeouts", new JsonObject());
        JsonArray teletarget = muted ? new JsonArray() : resolve(adsData.get("teletarget"), base).getAsJsonArray();
        c.add("ads_teletarget", teletarget);
        c.add("midroll_channels", muted ? new JsonArray() : adsData.getAsJsonArray("midroll_channels"));
        JsonObject vpaid = new JsonObject();
        vpaid.addProperty("default_page_url", resolve(adsData.get("vpaid_default_page"), base).getAsString());
        JsonObject vpaidChannels = new JsonObject();
        if (b.tvis) {
            JsonObject tvis = adsData.getAsJsonObject("tvis");
            for (JsonElement channel : tvis.getAsJsonArray("channels")) vpaidChannels.add(channel.getAsString(), resolve(tvis.get("page"), base));
        }
        vpaid.add("channels", vpaidChannels);
        c.add("vpaid", vpaid);
        c.addProperty("yandex_sdk_url", "");
        c.addProperty("interval_request_v", 600);
        c.addProperty("cache_ttl_v", 3600);
        c.addProperty("sdk_key_applovin", "");
        return c;
    }

    /**
     * get-ads?channel_id&tz&epg_hash: the showcase's ads of a channel (ru.alnera.ads
     * ValvoroResponseParser): no video ads, the TVIS blocks of ads.tvis for its TVIS channels.
     */
    JsonObject showcaseAds(BackendStandIn.Req r) {
        JsonObject tvis = data.getAsJsonObject("ads").getAsJsonObject("tvis");
        boolean on = containsNumber(tvis, "channels", Long.parseLong(r.param("channel_id", "0")));
        JsonObject o = new JsonObject();
        JsonObject midrollPattern = new JsonObject();
        midrollPattern.add("scte35_actions", new JsonArray());
        o.add("ads_midroll_pattern", midrollPattern);
        o.add("ads", new JsonArray());
        o.add("ads_midroll", new JsonArray());
        o.add("tvis", on ? resolve(tvis.get("blocks"), r.base) : new JsonArray());
        o.add("tracking", new JsonArray());
        o.add("social_demography", new JsonArray());
        JsonObject forMidroll = new JsonObject();
        forMidroll.add("unique_program_ids", new JsonArray());
        o.add("for_ads_midroll_pattern", forMidroll);
        o.addProperty("epg_hash", sha1("get-ads:" + r.param("channel_id", "") + ":" + data.toString().hashCode()));
        o.add("epg", new JsonArray());
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // packs, channels, playlist

    private JsonObject pack(long id) {
        for (JsonObject p : objects(data, "packs")) if (num(p, "id", -1) == id) return p;
        return null;
    }

    private JsonObject packByIdentifier(String identifier) {
        for (JsonObject p : objects(data, "packs")) {
            if (str(p, "identifier", "").equals(identifier) || str(p, "id", "").equals(identifier)) return p;
        }
        return null;
    }

    /** Packs as the config and pack-list carry them; nothing is paid (orders stay unpaid). */
    JsonArray packs(BackendStandIn.Req r, boolean onlyVisible) {
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(data, "packs")) {
            if (onlyVisible && bool(p, "hidden", false)) continue;
            JsonObject o = new JsonObject();
            long id = num(p, "id", 0);
            o.addProperty("id", id);
            o.addProperty("identifier", str(p, "identifier", ""));
            o.addProperty("name_ru", str(p, "name_ru", ""));
            o.addProperty("name_en", str(p, "name_en", ""));
            o.addProperty("description_ru", str(p, "description_ru", ""));
            o.addProperty("description_en", str(p, "description_en", ""));
            o.addProperty("duration", str(p, "duration", "30"));
            o.addProperty("duration_en", str(p, "duration", "30"));
            o.addProperty("price", str(p, "price", "0"));
            o.addProperty("type", num(p, "type", 0));
            o.addProperty("payment_type", 1);
            o.addProperty("adult", bool(p, "adult", false));
            o.addProperty("hidden", bool(p, "hidden", false));
            o.addProperty("image", r.base + "img/pack-" + id + ".png");
            o.addProperty("page_image", r.base + "img/pack-page-" + id + ".png");
            o.addProperty("is_promo", p.has("promo_price"));
            o.addProperty("promo_desc", "");
            o.addProperty("promo_price", str(p, "promo_price", null));
            o.addProperty("promo_period", num(p, "promo_period", 0));
            o.addProperty("promo_available", p.has("promo_price"));
            o.addProperty("promo_btn_text", p.has("promo_price") ? "Попробовать" : "");
            o.addProperty("promo_description", "");
            o.addProperty("short_promo_text", "");
            o.addProperty("text_under_button", "");
            o.addProperty("cancel_period", 0);
            o.addProperty("color", "#FF6A00");
            o.addProperty("is_base", bool(p, "free", false));
            o.addProperty("archived", false);
            o.addProperty("pack_desc", str(p, "description_ru", ""));
            o.addProperty("typeDescr", "");
            // Every pack is sent with paid set to false. Neither orders nor activated promo codes
            // change it, so no pack the stub sends is ever marked as bought.
            o.addProperty("paid", false);
            o.addProperty("sort", num(p, "sort", 0));
            o.add("target_action", null);
            o.add("target_action_token_adjust", null);
            o.add("pack_cascade", new JsonArray());
            o.add("advantages", new JsonArray());
            o.add("vod_services", new JsonArray());
            JsonArray chans = new JsonArray();
            for (JsonObject ch : objects(data, "channels")) {
                if (!containsNumber(ch, "packs", id)) continue;
                JsonObject c = new JsonObject();
                c.addProperty("id", num(ch, "id", 0));
                c.addProperty("packId", String.valueOf(id));
                c.addProperty("address", "ch" + num(ch, "id", 0));
                c.addProperty("image", r.base + "img/channel-" + num(ch, "id", 0) + ".png");
                c.addProperty("name_en", str(ch, "name_en", ""));
                c.addProperty("name_ru", str(ch, "name_ru", ""));
                chans.add(c);
            }
            o.add("channels", chans);
            out.add(o);
        }
        return out;
    }

    /** The channels of the region (a channel with no regions is everywhere), by sort. */
    List<JsonObject> channelsOf(JsonObject region) {
        List<JsonObject> out = new ArrayList<>();
        long code = num(region, "code", 0);
        for (JsonObject ch : objects(data, "channels")) {
            JsonArray regs = ch.getAsJsonArray("regions");
            if (regs == null || regs.size() == 0 || containsNumber(ch, "regions", code)) out.add(ch);
        }
        out.sort((x, y) -> Long.compare(num(x, "sort", 0), num(y, "sort", 0)));
        return out;
    }

    /** A channel is open (public) when one of its packs is free; paid packs stay closed (nothing is paid). */
    boolean isPublic(JsonObject ch) {
        for (JsonElement p : ch.getAsJsonArray("packs")) {
            JsonObject pack = pack(p.getAsLong());
            if (pack != null && bool(pack, "free", false)) return true;
        }
        return false;
    }

    JsonObject channelJson(BackendStandIn.Req r, JsonObject ch, JsonObject region, boolean withCategoryId) {
        long id = num(ch, "id", 0);
        String base = r.base;
        String stream = base + "stream/" + id + "/master.m3u8";
        String sound = base + "stream/" + id + "/master.m3u8?sound=1";
        String archive = num(ch, "day_archive", 0) > 0 ? base + "stream/" + id + "/master.m3u8?archive=1" : "";
        // A channel counts as open only through a free pack. Orders and promo codes never open one
        // here, so the channel of a paid pack always gets empty stream, url and cdn fields.
        boolean open = isPublic(ch);
        JsonObject o = new JsonObject();
        o.addProperty("our_id", id);
        o.addProperty("name_ru", str(ch, "name_ru", ""));
        o.addProperty("name_en", str(ch, "name_en", ""));
        o.addProperty("address", "ch" + id);
        o.addProperty("index", num(ch, "sort", 0));
        o.addProperty("sort", num(ch, "sort", 0));
        o.addProperty("public", open);
        o.addProperty("number", str(ch, "number", String.valueOf(id)));
        o.addProperty("image", base + "img/channel-" + id + ".png");
        o.addProperty("is_foreign", false);
        o.addProperty("region_code", ch.getAsJsonArray("regions").size() == 0 ? 0 : num(region, "code", 0));
        o.addProperty("drm_status", 0);
        o.addProperty("drm", false);
        o.addProperty("is_federal", bool(ch, "federal", false));
        o.addProperty("use_foreign_player", false);
        o.addProperty("owner", "standin");
        JsonArray cats = new JsonArray();
        cats.add(num(ch, "category", 0));
        o.add("categories", cats);
        if (withCategoryId) o.addProperty("category", num(ch, "category", 0));
        o.addProperty("valvoro_events_url", base + "events/valvoro?channel=" + id);
        o.addProperty("hasEpg", ch.has("schedule"));
        o.add("current", new JsonArray());
        o.addProperty("stimezone", num(ch, "tz", 3));
        o.addProperty("with_url_sound", true);
        o.addProperty("foreign_player_key", false);
        o.add("foreign_player", null);
        o.addProperty("is_valvoro", bool(ch, "federal", false));
        JsonObject s = new JsonObject();
        // The common stream carries the URL macros the app fills in (device id, app bundle).
        s.addProperty("common", open ? stream + "?did=[DID]&bundle=[appBundle]" : "");
        s.addProperty("sound", open ? sound : "");
        s.addProperty("cdn", open ? stream : "");
        s.addProperty("archive", open ? archive : "");
        o.add("stream", s);
        o.addProperty("url", open ? stream : "");
        o.addProperty("url_sound", open ? sound : "");
        o.addProperty("url_archive", open ? archive : "");
        o.addProperty("cdn", open ? stream : "");
        o.addProperty("use_external_player", false);
        o.addProperty("external_player_code", "");
        o.addProperty("keyserver", "");
        o.addProperty("day_archive", num(ch, "day_archive", 0));
        o.addProperty("with_archive", num(ch, "day_archive", 0) > 0);
        o.add("pack", ch.get("packs"));
        o.addProperty("demo_stream", bool(ch, "demo", false));
        Set<Long> fav = favourites.get(r.device());
        o.addProperty("fav", fav != null && fav.contains(id));
        o.addProperty("first_viewed_channel_is_allowed", true);
        o.addProperty("mediascope67_counter", "");
        o.addProperty("date_activate_v", 0);
        o.addProperty("date_activate_m", 0);
        o.addProperty("date_activate_n", 0);
        return o;
    }

    JsonArray categoriesJson(BackendStandIn.Req r, List<JsonObject> channels) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : objects(data, "categories")) {
            long id = num(cat, "id", 0);
            boolean used = false;
            for (JsonObject ch : channels) used |= num(ch, "category", -1) == id;
            if (used) out.add(resolve(cat, r.base));
        }
        return out;
    }

    /**
     * playlist: the region's channels (limit > 0 cuts the list), with categories unless
     * needCategories=false. The data core's POST carries the category id per channel; the app's
     * POST and GET (ctv.Download) the list form only.
     */
    BackendStandIn.Resp playlist(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        List<JsonObject> chans = channelsOf(reg);
        int limit = Integer.parseInt(r.param("limit", "0"));
        if (limit > 0 && chans.size() > limit) chans = chans.subList(0, limit);
        // The data core's request (it sends limit) reads the category id per channel; the app's
        // data layer keeps its own section marker under that key and takes the list form only.
        boolean post = "POST".equals(r.method) && r.param("limit", null) != null;
        JsonObject o = new JsonObject();
        JsonArray arr = new JsonArray();
        for (JsonObject ch : chans) arr.add(channelJson(r, ch, reg, post));
        o.add("channels", arr);
        o.add("categories", "false".equals(r.param("needCategories")) || "0".equals(r.param("needCategories")) ? new JsonArray() : categoriesJson(r, chans));
        long now = Instant.now().getEpochSecond();
        o.addProperty("valid", now + num(data, "playlist_valid_sec", 3600));
        o.addProperty("total", arr.size());
        o.addProperty("cacheKey", sha1("playlist:" + num(reg, "code", 0) + ":" + arr.toString()));
        o.addProperty("utimezone", tz(r, reg));
        o.addProperty("keyserver", "");
        o.addProperty("date_activate_v", num(data, "date_activate_v", 0));
        o.addProperty("date_activate_m", 0);
        o.addProperty("date_activate_n", 0);
        o.add("media_hills_counter", null);
        return json(o);
    }

    private JsonObject channelInRegion(BackendStandIn.Req r, JsonObject reg) {
        String idParam = r.param("id");
        if (idParam == null) return null;
        long id = Long.parseLong(idParam.trim());
        for (JsonObject ch : channelsOf(reg)) if (num(ch, "id", -1) == id) return ch;
        return null;
    }

    BackendStandIn.Resp channel(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        JsonObject ch = channelInRegion(r, reg);
        if (ch == null) return BackendStandIn.Resp.notFound("channel");
        return json(channelJson(r, ch, reg, true));
    }

    /**
     * demo-channel: a demo window of a demo channel for this device; within the cooldown after a
     * window the same window is answered again, afterwards a new one starts.
     */
    BackendStandIn.Resp demoChannel(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        JsonObject ch = channelInRegion(r, reg);
        if (ch == null) return BackendStandIn.Resp.notFound("channel");
        if (!bool(ch, "demo", false)) return BackendStandIn.Resp.json(403, error("channel has no demo"));
        JsonObject demo = data.getAsJsonObject("demo");
        long now = Instant.now().getEpochSecond();
        String key = r.device() + ":" + num(ch, "id", 0);
        long started = demoAccess.compute(key, (k, v) -> v == null || now >= v + num(demo, "cooldown_minutes", 60) * 60 ? now : v);
        long till = started + num(demo, "access_minutes", 5) * 60;
        JsonObject o = channelJson(r, ch, reg, true);
        if (now < till) {
            String stream = r.base + "stream/" + num(ch, "id", 0) + "/master.m3u8?demo=1";
            o.addProperty("url", stream);
            o.addProperty("url_sound", stream + "&sound=1");
            o.getAsJsonObject("stream").addProperty("common", stream);
        }
        o.addProperty("image", r.base + "img/channel-" + num(ch, "id", 0) + ".png");
        o.addProperty("access_till", till);
        o.addProperty("next_access", started + num(demo, "cooldown_minutes", 60) * 60);
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // epg

    private static final Locale RU = new Locale("ru");

    /**
     * epg?id=..&tz=..&epg_from=D&epg_limit=N&grouping=0|1: the programmes of the channel's daily
     * schedule for N days starting D days from today (D <= 0: days back, as the app sends it; days
     * in the user's zone); grouping=1 groups them by day. Several ids (comma-separated) are merged.
     */
    BackendStandIn.Resp epg(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        int userTz = tz(r, reg);
        String ids = r.param("id");
        if (ids == null || ids.isEmpty()) return BackendStandIn.Resp.json(400, error("id required"));
        int from = Integer.parseInt(r.param("epg_from", "0"));
        int back = Math.max(0, -from);
        int forward = Math.max(0, from + Integer.parseInt(r.param("epg_limit", "1")) - 1);
        boolean grouping = "1".equals(r.param("grouping", "0"));
        List<JsonObject> programmes = new ArrayList<>();
        List<JsonObject> chans = new ArrayList<>();
        for (String idText : ids.split(",")) {
            long id = Long.parseLong(idText.trim());
            JsonObject ch = null;
            for (JsonObject c : objects(data, "channels")) if (num(c, "id", -1) == id) ch = c;
            if (ch == null) continue;
            chans.add(ch);
            programmes.addAll(programmes(r, ch, userTz, back, forward));
        }
        if (chans.isEmpty()) return BackendStandIn.Resp.notFound("channel");
        programmes.sort((x, y) -> Long.compare(x.get("timestart").getAsLong(), y.get("timestart").getAsLong()));
        JsonObject o = new JsonObject();
        o.addProperty("epgCacheKey", sha1("epg:" + ids + ":" + back + ":" + forward + ":" + userTz + ":" + LocalDate.now(ZoneOffset.ofHours(userTz))));
        o.addProperty("epg_id", ids);
        o.addProperty("source", "standin");
        o.addProperty("stub_epg", false);
        JsonArray epg = new JsonArray();
        if (grouping) {
            Map<String, JsonArray> byDay = new LinkedHashMap<>();
            for (JsonObject p : programmes) {
                LocalDate day = Instant.ofEpochSecond(p.get("timestart").getAsLong()).atOffset(ZoneOffset.ofHours(userTz)).toLocalDate();
                byDay.computeIfAbsent(day.toString(), k -> new JsonArray()).add(p);
            }
            for (Map.Entry<String, JsonArray> e : byDay.entrySet()) {
                LocalDate day = LocalDate.parse(e.getKey());
                JsonObject g = new JsonObject();
                g.addProperty("date", e.getKey());
                g.addProperty("title", day.getDayOfWeek().getDisplayName(TextStyle.FULL, RU) + ", " + day.getDayOfMonth() + " "
                        + day.getMonth().getDisplayName(TextStyle.FULL, RU));
                g.add("data", e.getValue());
                epg.add(g);
            }
        } else {
            for (JsonObject p : programmes) epg.add(p);
        }
        o.add("epg", epg);
        return json(o);
    }

    /** The channel's programmes over the window, from its daily schedule in the channel's own zone. */
    List<JsonObject> programmes(BackendStandIn.Req r, JsonObject ch, int userTz, int back, int forward) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> schedule = objects(ch, "schedule");
        if (schedule.isEmpty()) return out;
        long id = num(ch, "id", 0);
        ZoneOffset chZone = ZoneOffset.ofHours((int) num(ch, "tz", 3));
        ZoneOffset userZone = ZoneOffset.ofHours(userTz);
        LocalDate today = LocalDate.now(userZone);
        long windowStart = today.minusDays(back).atStartOfDay().toEpochSecond(userZone);
        long windowEnd = today.plusDays(forward + 1L).atStartOfDay().toEpochSecond(userZone);
        long now = Instant.now().getEpochSecond();
        long archiveFrom = now - num(ch, "day_archive", 0) * 86400;
        SimpleDateFormat msk = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        msk.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        SimpleDateFormat usr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        usr.setTimeZone(TimeZone.getTimeZone(userZone));
        LocalDate firstDay = LocalDate.ofInstant(Instant.ofEpochSecond(windowStart), chZone).minusDays(1);
        LocalDate lastDay = LocalDate.ofInstant(Instant.ofEpochSecond(windowEnd), chZone).plusDays(1);
        for (LocalDate day = firstDay; !day.isAfter(lastDay); day = day.plusDays(1)) {
            for (int i = 0; i < schedule.size(); i++) {
                JsonObject slot = schedule.get(i);
                long start = LocalDateTime.of(day, LocalTime.parse(str(slot, "start", "00:00"))).toEpochSecond(chZone);
                long stop = i + 1 < schedule.size()
                        ? LocalDateTime.of(day, LocalTime.parse(str(schedule.get(i + 1), "start", "00:00"))).toEpochSecond(chZone)
                        : LocalDateTime.of(day.plusDays(1), LocalTime.parse(str(schedule.get(0), "start", "00:00"))).toEpochSecond(chZone);
                if (stop <= windowStart || start >= windowEnd) continue;
                long pid = id * 10_000_000L + day.toEpochDay() % 100_000 * 100 + i;
                JsonObject p = new JsonObject();
                p.addProperty("id", pid);
                p.addProperty("epg_id", id);
                p.addProperty("timestart", start);
                p.addProperty("timestop", stop);
                p.addProperty("title", str(slot, "title", ""));
                p.addProperty("sub_title", "");
                p.addProperty("desc", str(slot, "desc", ""));
                p.addProperty("cdnvideo", stop <= now && start >= archiveFrom ? 1 : 0);
                p.addProperty("rating", num(slot, "rating", 0));
                p.addProperty("video_url", stop <= now && start >= archiveFrom
                        ? r.base + "stream/" + id + "/master.m3u8?utc=" + start + "&lutc=" + stop : "");
                p.addProperty("mskdatetimestart", msk.format(new Date(start * 1000)));
                p.addProperty("usrdatetimestart", usr.format(new Date(start * 1000)));
                p.addProperty("ddiff", (int) (LocalDate.ofInstant(Instant.ofEpochSecond(start), userZone).toEpochDay() - LocalDate.now(userZone).toEpochDay()));
                p.addProperty("preview", r.base + "img/epg-" + pid + ".png");
                p.addProperty("ad_category_code", slot.has("category") && slot.getAsJsonArray("category").size() > 0
                        ? slot.getAsJsonArray("category").get(0).getAsString() : null);
                p.add("category", slot.has("category") ? slot.get("category") : new JsonArray());
                out.add(p);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // favourites, mute mode, feedback, rating, info

    /** favorite: id + action (ADD / REMOVE / DELETE ...) for this device. */
    BackendStandIn.Resp favorite(BackendStandIn.Req r) {
        String idText = r.param("id");
        String action = r.param("action", "").toUpperCase(Locale.ROOT);
        if (idText == null) return BackendStandIn.Resp.json(400, error("id required"));
        long id = Long.parseLong(idText);
        boolean known = false;
        for (JsonObject ch : objects(data, "channels")) known |= num(ch, "id", -1) == id;
        if (!known) return BackendStandIn.Resp.notFound("channel");
        Set<Long> set = favourites.computeIfAbsent(r.device(), k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
        if (action.startsWith("ADD") || action.equals("1") || action.equals("TRUE")) {
            set.add(id);
        } else if (action.startsWith("REM") || action.startsWith("DEL") || action.equals("0") || action.equals("FALSE")) {
            set.remove(id);
        } else {
            return BackendStandIn.Resp.json(400, error("unknown action " + action));
        }
        JsonObject o = ok(action.startsWith("ADD") || action.equals("1") || action.equals("TRUE") ? "added" : "removed");
        o.add("data", favouriteIds(r));
        return json(o);
    }

    private JsonArray favouriteIds(BackendStandIn.Req r) {
        JsonArray ids = new JsonArray();
        Set<Long> set = favourites.get(r.device());
        if (set != null) synchronized (set) {
            for (Long id : set) ids.add(id);
        }
        return ids;
    }

    BackendStandIn.Resp favoriteList(BackendStandIn.Req r) {
        JsonObject o = ok("");
        o.add("data", favouriteIds(r));
        return json(o);
    }

    /**
     * mute-mode?installts=..&active=0|1: mute from the configured days after install on (the app
     * counts the days itself), while the device has not switched the mode off (active=0, kept per
     * device).
     */
    BackendStandIn.Resp muteMode(BackendStandIn.Req r) {
        JsonObject conf = data.getAsJsonObject("mute_mode");
        String active = r.param("active");
        if (active != null && !active.isEmpty()) muteActive.put(r.device(), Integer.parseInt(active));
        boolean on = muteActive.getOrDefault(r.device(), 1) != 0;
        JsonObject d = new JsonObject();
        d.addProperty("mute_status", on ? 1 : 0);
        d.addProperty("days", on ? num(conf, "days", 3) : 0);
        d.addProperty("repeat", bool(conf, "repeat", false));
        JsonObject o = ok("");
        o.add("data", d);
        return json(o);
    }

    BackendStandIn.Resp feedback(BackendStandIn.Req r) {
        String comment = r.param("comment", "").trim();
        if (comment.isEmpty()) return BackendStandIn.Resp.json(422, error("comment is required"));
        Map<String, String> f = new LinkedHashMap<>();
        f.put("device", r.device());
        f.put("email", r.param("email", ""));
        f.put("comment", comment);
        feedback.add(f);
        return json(ok("feedback #" + feedback.size() + " received"));
    }

    BackendStandIn.Resp rating(BackendStandIn.Req r) {
        int value;
        try {
            value = Integer.parseInt(r.param("value", "").trim());
        } catch (NumberFormatException e) {
            return BackendStandIn.Resp.json(422, error("value must be 1..5"));
        }
        if (value < 1 || value > 5) return BackendStandIn.Resp.json(422, error("value must be 1..5"));
        Map<String, String> f = new LinkedHashMap<>();
        f.put("device", r.device());
        f.put("email", r.param("email", ""));
        f.put("comment", r.param("comment", ""));
        f.put("value", String.valueOf(value));
        ratings.add(f);
        return json(ok("rating " + value + " received"));
    }

    /** The INFO host: the caller's address and region. */
    BackendStandIn.Resp info(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        JsonObject o = new JsonObject();
        o.addProperty("COUNTRY", str(reg, "iso", "RU"));
        o.addProperty("REGION_CODE", num(reg, "code", 0));
        o.addProperty("ORG", "standin");
        o.addProperty("SERVER_NAME", r.header("host") == null ? "127.0.0.1" : r.header("host"));
        o.addProperty("SERVER_DATETIME", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now(ZoneOffset.ofHours(3))));
        o.addProperty("REMOTE_IP", r.remoteIp);
        return json(o);
    }

    BackendStandIn.Resp userInfo(BackendStandIn.Req r) {
        JsonObject reg = region(r);
        JsonObject o = new JsonObject();
        o.addProperty("ip", r.remoteIp);
        JsonObject rr = new JsonObject();
        rr.addProperty("region_iso3166_2", str(reg, "region_iso3166_2", ""));
        o.add("region", rr);
        return json(o);
    }

    /** fingerprint (PUT, JSON body): one stable guid per device and body. */
    BackendStandIn.Resp fingerprint(BackendStandIn.Req r) {
        if (r.json == null || !r.json.isJsonObject()) return BackendStandIn.Resp.json(400, error("JSON body required"));
        String guid = fingerprints.computeIfAbsent(r.device(), d -> UUID.nameUUIDFromBytes((d + r.json).getBytes(StandardCharsets.UTF_8)).toString());
        JsonObject o = new JsonObject();
        o.addProperty("guid", guid);
        return json(o);
    }

    BackendStandIn.Resp pushToken(BackendStandIn.Req r) {
        String token = r.param("token", "");
        if (token.isEmpty()) return BackendStandIn.Resp.json(422, error("token is required"));
        pushTokens.put(r.device(), token);
        return json(ok("token saved"));
    }

    BackendStandIn.Resp socialLinks(BackendStandIn.Req r) {
        JsonObject o = ok("");
        o.add("data", resolve(data.get("social"), r.base));
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // promo codes, packs, payments, subscriptions

    private JsonObject promoState(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", list.isEmpty() ? "no active promo codes" : "");
        JsonArray arr = new JsonArray();
        for (JsonObject p : list) arr.add(p);
        o.add("active_promocode", arr);
        return o;
    }

    BackendStandIn.Resp checkPromo(BackendStandIn.Req r) {
        return json(promoState(activatedPromos.getOrDefault(r.device(), List.of())));
    }

    /** activate-promocode: known codes (iptv_promo_codes) give a promo price on their pack; unknown or used codes are refused. */
    BackendStandIn.Resp activatePromo(BackendStandIn.Req r) {
        String code = r.param("promocode", r.param("promo", r.param("code", ""))).trim();
        JsonObject promo = null;
        for (JsonObject p : objects(data, "iptv_promo_codes")) if (str(p, "code", "").equalsIgnoreCase(code)) promo = p;
        if (promo == null) return BackendStandIn.Resp.json(422, error("promo code not found"));
        List<JsonObject> mine = activatedPromos.computeIfAbsent(r.device(), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        for (JsonObject a : mine) if (str(a, "name", "").equalsIgnoreCase(code)) return BackendStandIn.Resp.json(422, error("promo code already activated"));
        long now = Instant.now().getEpochSecond();
        JsonObject a = new JsonObject();
        a.addProperty("name", str(promo, "code", code));
        a.addProperty("active_from", now);
        a.addProperty("active_to", now + num(promo, "duration_days", 30) * 86400);
        mine.add(a);
        JsonObject o = promoState(mine);
        o.addProperty("message", "promo code activated");
        JsonObject pd = new JsonObject();
        pd.addProperty("price", num(promo, "price", 0));
        pd.addProperty("duration", num(promo, "duration_days", 30));
        pd.addProperty("partner_id", str(promo, "partner_id", null));
        o.add("promo_data", pd);
        JsonObject pack = pack(num(promo, "pack_id", 0));
        if (pack != null) {
            JsonObject pk = new JsonObject();
            pk.addProperty("id", num(pack, "id", 0));
            pk.addProperty("name_ru", str(pack, "name_ru", ""));
            pk.addProperty("image", r.base + "img/pack-" + num(pack, "id", 0) + ".png");
            pk.addProperty("identifier", str(pack, "identifier", ""));
            pk.addProperty("price", str(pack, "price", "0"));
            pk.addProperty("duration", str(pack, "duration", "30"));
            o.add("pack_data", pk);
        }
        o.addProperty("active_from", a.get("active_from").getAsLong());
        o.addProperty("active_to", a.get("active_to").getAsLong());
        return json(o);
    }

    BackendStandIn.Resp packList(BackendStandIn.Req r) {
        return json(packs(r, true));
    }

    /**
     * payment: an order for the pack named by identifier (or pack_id); it stays unpaid. SberPay
     * needs a phone; a payment_token call (in-app YooKassa) answers the order in data.
     */
    BackendStandIn.Resp payment(BackendStandIn.Req r) {
        String identifier = r.param("identifier", r.param("pack_id", ""));
        JsonObject pack = packByIdentifier(identifier);
        if (pack == null || bool(pack, "free", false)) return BackendStandIn.Resp.json(404, error("pack " + identifier + " not found"));
        String type = r.param("payment_type", "bank_card");
        if ("sberbank".equals(type) && r.param("phone", "").replaceAll("\\D", "").length() < 10) {
            return BackendStandIn.Resp.json(422, error("phone is required for SberPay"));
        }
        String orderId = newOrder(r, pack, type);
        String confirmation = r.base + "pay/" + orderId;
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "order created");
        o.addProperty("order_id", orderId);
        o.addProperty("payment_type", type);
        o.addProperty("confirmation_type", r.param("confirmation_type", "redirect"));
        o.addProperty("confirmation_token", "ct-" + orderId);
        o.addProperty("confirmation_data", confirmation);
        o.addProperty("confirmation_url", confirmation);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", orderId);
        d.addProperty("status", "pending");
        d.addProperty("confirmation_url", confirmation);
        o.add("data", d);
        return json(o);
    }

    private String newOrder(BackendStandIn.Req r, JsonObject pack, String type) {
        String orderId = "ord-" + orderSeq.incrementAndGet();
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("device", r.device());
        order.put("pack", str(pack, "identifier", ""));
        order.put("type", type);
        order.put("created", Instant.now().getEpochSecond());
        orders.put(orderId, order);
        return orderId;
    }

    /** get-payment: pending while the order is young, canceled after ORDER_TTL_SEC; never succeeded. */
    BackendStandIn.Resp getPayment(BackendStandIn.Req r) {
        String id = r.param("order_id", "");
        Map<String, Object> order = orders.get(id);
        JsonObject o = new JsonObject();
        if (order == null) {
            o.addProperty("code", "not_found");
            return BackendStandIn.Resp.json(404, o);
        }
        long age = Instant.now().getEpochSecond() - (Long) order.get("created");
        // The order's age alone decides the state. An order created 960 seconds ago is older than
        // ORDER_TTL_SEC (900), so it reads canceled; one created 60 seconds ago reads pending. No
        // call in this class records a payment, so this endpoint never reports a paid order.
        o.addProperty("code", age > ORDER_TTL_SEC ? "canceled" : "pending");
        return json(o);
    }

    /** Woovi: packs/{id}/subscription creates an unpaid order too. */
    BackendStandIn.Resp packPayment(BackendStandIn.Req r, long packId) {
        JsonObject pack = pack(packId);
        if (pack == null || bool(pack, "free", false)) return BackendStandIn.Resp.json(404, error("pack not found"));
        String orderId = newOrder(r, pack, r.param("provider", "woovi"));
        JsonObject o = ok("order created");
        JsonObject d = new JsonObject();
        d.addProperty("order_id", orderId);
        d.addProperty("status", "pending");
        d.addProperty("qr_code", r.base + "pay/" + orderId);
        d.addProperty("br_code", "standin-" + orderId);
        d.addProperty("payment_link", r.base + "pay/" + orderId);
        d.addProperty("expires_at", Instant.now().getEpochSecond() + ORDER_TTL_SEC);
        o.add("data", d);
        return json(o);
    }

    /**
     * subscription: without a body the device's paid subscriptions (none: orders stay unpaid);
     * with pack_id (disable) refused, as no such subscription is active.
     */
    BackendStandIn.Resp subscription(BackendStandIn.Req r) {
        String pack = r.param("pack_id");
        // Disabling a subscription is always refused here. The refusal still goes out with HTTP
        // 200 and success set to false. The list form below always gives an empty data array.
        if (pack != null && !pack.isEmpty()) return json(error("no active subscription for pack " + pack));
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        o.add("error", new JsonArray());
        o.add("errors", new JsonArray());
        o.add("data", new JsonArray());
        return json(o);
    }

    /** sub-transfer: action=list lists the devices seen with the caller's token (or the caller); action=transfer is refused (nothing paid to transfer). */
    BackendStandIn.Resp subTransfer(BackendStandIn.Req r) {
        String action = r.param("action", "list");
        JsonObject o = new JsonObject();
        if ("transfer".equals(action)) {
            String device = r.param("device_id", "");
            // Transfer answers 404 for a device this server has not seen. For any known device it
            // gives an error body with HTTP 200, so no subscription ever moves.
            if (!devices.containsKey(device)) return BackendStandIn.Resp.json(404, error("device " + device + " not found"));
            o = error("no paid subscription to transfer");
            o.add("data", new JsonArray());
            return json(o);
        }
        String token = r.header("X-Token");
        JsonArray list = new JsonArray();
        for (JsonObject d : devices.values()) {
            synchronized (d) {
                boolean mine = token != null ? token.equals(str(d, "token", null)) : r.device().equals(str(d, "device_id", ""));
                if (!mine) continue;
                JsonObject c = d.deepCopy();
                c.addProperty("id", str(d, "device_id", "")); // the app's DeviceData names it id
                list.add(c);
            }
        }
        o.addProperty("success", true);
        o.addProperty("message", "");
        o.add("errors", new JsonArray());
        o.add("data", list);
        o.addProperty("limit", 5);
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // banners

    /**
     * get-banner?daysAfterInstall&launchesAfterInstall[&inapp=true]: the first info banner whose
     * thresholds the counters reach and whose in-app flag matches, plus the ad banners whose
     * launch threshold is reached.
     */
    BackendStandIn.Resp getBanner(BackendStandIn.Req r) {
        long days = Long.parseLong(r.param("daysAfterInstall", "0"));
        long launches = Long.parseLong(r.param("launchesAfterInstall", "0"));
        boolean inApp = "true".equalsIgnoreCase(r.param("inapp", "false")) || "1".equals(r.param("inapp"));
        JsonObject banners = data.getAsJsonObject("banners");
        JsonObject chosen = null;
        for (JsonObject bn : objects(banners, "info")) {
            if (bool(bn, "inapp", false) != inApp) continue;
            if (days < num(bn, "min_days", 0) || launches < num(bn, "min_launches", 0)) continue;
            chosen = bn;
            break;
        }
        JsonObject o = new JsonObject();
        if (chosen != null) {
            JsonObject d = resolve(chosen, r.base).getAsJsonObject();
            d.remove("min_days");
            d.remove("min_launches");
            d.remove("inapp");
            o.add("data", d);
        } else {
            o.add("data", null);
        }
        JsonArray ads = new JsonArray();
        if (!inApp) {
            for (JsonObject a : objects(banners, "ads")) {
                if (launches < num(a, "min_launches", 0)) continue;
                JsonObject x = resolve(a, r.base).getAsJsonObject();
                x.remove("min_launches");
                ads.add(x);
            }
        }
        o.add("ads", ads);
        return json(o);
    }

    /**
     * ads-internal?daysAfterInstall&launchesAfterInstall&channel_id&slot: the first internal
     * banner for the slot that targets the channel (or targets none when no channel is given).
     */
    BackendStandIn.Resp adsInternal(BackendStandIn.Req r) {
        String slot = r.param("slot", "");
        String channel = r.param("channel_id", "");
        JsonObject found = null;
        for (JsonObject bn : objects(data.getAsJsonObject("banners"), "internal")) {
            boolean slotOk = slot.isEmpty() || bn.getAsJsonArray("slots").contains(new com.google.gson.JsonPrimitive(slot));
            JsonArray targets = bn.getAsJsonArray("channels");
            boolean targeted = targets != null && targets.size() > 0;
            boolean channelOk = channel.isEmpty() ? !targeted : !targeted || containsNumber(bn, "channels", Long.parseLong(channel));
            if (slotOk && channelOk) {
                // A banner aimed at this channel wins over an untargeted one.
                if (found == null || (targeted && !channel.isEmpty())) found = bn;
                if (targeted && !channel.isEmpty()) break;
            }
        }
        JsonObject o = new JsonObject();
        if (found == null) {
            o.add("data", null);
        } else {
            JsonObject d = resolve(found, r.base).getAsJsonObject();
            d.remove("slots");
            d.remove("channels");
            o.add("data", d);
        }
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // device sign-in: no account exists here, so sign-in attempts are refused.

    BackendStandIn.Resp signIn(BackendStandIn.Req r, String what) {
        switch (what) {
            case "is-logged": {
                JsonObject o = ok("");
                o.addProperty("isLogged", false);
                return json(o);
            }
            case "logout":
                return json(ok("logged out"));
            case "login-pincode":
                if ("GET".equals(r.method)) {
                    // A fresh pin code for this device to show; nobody confirms it here.
                    String pin = String.valueOf(100000 + Math.abs(r.device().hashCode() % 900000));
                    JsonObject o = ok("");
                    o.addProperty("code", pin);
                    o.addProperty("pincode", pin);
                    o.addProperty("expires_in", 600);
                    return json(o);
                }
                return BackendStandIn.Resp.json(401, error("pin code not confirmed"));
            default:
                // Every other sign-in call (profile, social-login, auth) is refused with 401,
                // whatever it sends. No account or token is created anywhere in this class.
                return BackendStandIn.Resp.json(401, error("not authorized"));
        }
    }

    // ---------------------------------------------------------------------------------------------

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
