/*
 * Stands in for the video-on-demand API v1 of the app's backend (com.ralvofen.kinolenta
 * services; part of the backend stand-in, see BackendStandIn): guest login, categories,
 * collections, contents with paging, episodes, search and hints, genres, favourites, history,
 * likes, the user, languages, promo codes (unknown codes refused), coins, rewards, streaks, ad
 * unlocks, subscriptions and coin packages (orders stay unpaid), banners, links, onboarding.
 * Users are told apart by X-Device-ID.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static standin.backend.BackendStandIn.bool;
import static standin.backend.BackendStandIn.num;
import static standin.backend.BackendStandIn.objects;
import static standin.backend.BackendStandIn.resolve;
import static standin.backend.BackendStandIn.str;

final class Vod {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /** What one user (device) has done. */
    static final class User {
        final String device;
        final String uuid;
        String language = "ru";
        String pushToken;
        int coins;
        final List<JsonObject> transactions = new ArrayList<>();
        final Set<Integer> favorites = new LinkedHashSet<>();
        /** episode id -> seconds watched, most recent last. */
        final LinkedHashMap<Integer, Integer> history = new LinkedHashMap<>();
        final Set<Integer> likes = new LinkedHashSet<>();
        final Set<Integer> unlocked = new LinkedHashSet<>();
        final Set<String> usedPromos = new LinkedHashSet<>();
        final Map<String, List<Long>> rewardTimes = new LinkedHashMap<>();
        final Set<LocalDate> streakClaims = new LinkedHashSet<>();
        boolean onboardingDone;

        User(String device, int coins) {
            this.device = device;
            this.uuid = UUID.nameUUIDFromBytes(("vod:" + device).getBytes()).toString();
            this.coins = coins;
        }
    }

    /** An ad-unlock session: which episode, whether the ad was watched to the end. */
    static final class AdSession {
        final String device;
        final int episode;
        boolean watched;

        AdSession(String device, int episode) {
            this.device = device;
            this.episode = episode;
        }
    }

    private final JsonObject vod;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, AdSession> adSessions = new ConcurrentHashMap<>();
    final List<JsonObject> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong(5000);

    Vod(BackendStandIn b) {
        this.vod = b.data.getAsJsonObject("vod");
    }

    /** The coins a new user starts with when set by {@link BackendStandIn#coins}; null: the data's start_coins. */
    private volatile Integer startCoins;

    User user(BackendStandIn.Req r) {
        return users.computeIfAbsent(r.device(), d -> new User(d, startCoins != null ? startCoins : (int) num(vod, "start_coins", 0)));
    }

    void coins(int coins) {
        startCoins = coins;
        for (User u : users.values()) synchronized (u) { u.coins = coins; }
    }

    BackendStandIn.Resp handle(BackendStandIn.Req r, String rest) {
        String[] s = rest.split("/");
        String m = r.method;
        User u = user(r);
        synchronized (u) {
            switch (s[0]) {
                case "guest": return guestLogin(r, u);
                case "login": return message(401, "sign-in cancelled: the " + (s.length > 1 ? s[1] : "") + " token cannot be verified here");
                case "logout": return new BackendStandIn.Resp(204, "application/json", new byte[0]);
                case "banners": return json(resolve(vod.get("banner"), r.base));
                case "mini-banners": {
                    JsonObject o = new JsonObject();
                    o.add("banner", resolve(vod.get("mini_banner"), r.base));
                    return json(o);
                }
                case "categories":
                    if (s.length == 1) return categories();
                    if (s.length == 3 && s[2].equals("collections")) return collections(r, rest, Integer.parseInt(s[1]));
                    break;
                case "collections":
                    if (s.length == 1) return collections(r, rest, null);
                    if (s.length == 3 && s[2].equals("contents")) return collectionContents(r, u, rest, Integer.parseInt(s[1]));
                    break;
                case "contents":
                    if (s.length == 1) return contents(r, u, rest);
                    if (s.length == 2) return contentDetails(r, u, Integer.parseInt(s[1]));
                    if (s.length == 3 && s[2].equals("episodes")) return episodes(r, u, rest, Integer.parseInt(s[1]));
                    break;
                case "next-title": return nextTitle(r, u);
                case "episodes": return episodeAction(r, u, s);
                case "favorites":
                    if (s.length == 2) return page(r, rest, titles(r, u, favoriteContents(u)));
                    if (s.length == 3) return favorite(r, u, Integer.parseInt(s[2]), "POST".equals(m));
                    break;
                case "genres":
                    if (s.length == 1) return page(r, rest, objects(vod, "genres"));
                    if (s.length == 3 && s[2].equals("contents")) return genreContents(r, u, rest, Integer.parseInt(s[1]));
                    break;
                case "history":
                    if (s.length == 1) return page(r, rest, titles(r, u, historyContents(u)));
                    if (s[1].equals("last")) return historyLast(r, u);
                    return addHistory(r, u, Integer.parseInt(s[1]));
                case "languages": return json(vod.get("languages"));
                case "application":
                    if (s.length == 2 && s[1].equals("links")) return json(resolve(vod.get("app_links"), r.base));
                    if (s.length == 2 && s[1].equals("auth-methods")) {
                        JsonObject o = new JsonObject();
                        o.add("auth_methods", resolve(vod.get("auth_methods"), r.base));
                        return json(o);
                    }
                    break;
                case "onboarding": return onboarding(u, s.length > 1 ? s[1] : "status");
                case "promo-codes": return promo(r, u);
                case "referral": return referral(r, u);
                case "rewards":
                    if (s.length == 1) return json(vod.get("reward_ads"));
                    if (s[1].equals("ads")) {
                        JsonObject o = new JsonObject();
                        o.add("ads", resolve(vod.get("ad_blocks"), r.base));
                        return json(o);
                    }
                    return reward(u, s[1]);
                case "search":
                    if (s.length == 2 && s[1].equals("hints")) return hints();
                    return search(r, u, rest);
                case "subscriptions":
                    if (s.length == 1 && "GET".equals(m)) return subscriptions(r);
                    if (s.length == 1) return purchase(r, "subscription_id", "subscriptions");
                    if (s.length == 3 && s[2].equals("cancel")) return message(404, "subscription " + s[1] + " is not active");
                    break;
                case "yookassa": return json(vod.get("payment_methods"));
                case "coin-packages":
                    if ("GET".equals(m)) {
                        JsonObject o = new JsonObject();
                        o.add("coinPackages", vod.get("coin_packages"));
                        o.addProperty("paymentMethod", str(vod, "payment_method", "yookassa"));
                        return json(o);
                    }
                    return purchase(r, "coin_package_id", "coin_packages");
                case "pushes": {
                    String token = r.param("token", "");
                    if (token.isEmpty()) return message(422, "token is required");
                    u.pushToken = token;
                    return message(200, "push token updated");
                }
                case "user": return userAction(r, u, s);
                default: break;
            }
        }
        return message(404, rest + " not found");
    }

    private static BackendStandIn.Resp json(JsonElement e) {
        return BackendStandIn.Resp.json(200, e);
    }

    private static BackendStandIn.Resp message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return BackendStandIn.Resp.json(status, o);
    }

    // ---------------------------------------------------------------------------------------------
    // paging

    private BackendStandIn.Resp page(BackendStandIn.Req r, String rest, List<? extends JsonElement> items) {
        return json(pageOf(r, rest, items));
    }

    /** {data, links}: per_page items of the page asked (?page=N, from 1), links to first/last/prev/next. */
    JsonObject pageOf(BackendStandIn.Req r, String rest, List<? extends JsonElement> items) {
        int per = (int) num(vod, "per_page", 10);
        int page = r.page();
        int last = Math.max(1, (items.size() + per - 1) / per);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(items.size(), page * per); i++) data.add(items.get(i));
        String url = r.base + "api/v1/" + rest + "?" + queryWithout(r, "page") + "page=";
        JsonObject links = new JsonObject();
        links.addProperty("first", url + 1);
        links.addProperty("last", url + last);
        links.addProperty("prev", page > 1 ? url + (page - 1) : null);
        links.addProperty("next", page < last ? url + (page + 1) : null);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("links", links);
        return o;
    }

    private static String queryWithout(BackendStandIn.Req r, String name) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!e.getKey().equals(name)) sb.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), java.nio.charset.StandardCharsets.UTF_8)).append('&');
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // contents

    JsonObject content(int id) {
        for (JsonObject c : objects(vod, "contents")) if (num(c, "id", -1) == id) return c;
        return null;
    }

    /** The content and episode of an episode id, or null. */
    JsonObject[] episode(int id) {
        for (JsonObject c : objects(vod, "contents")) {
            for (JsonObject e : objects(c, "episodes")) if (num(e, "id", -1) == id) return new JsonObject[]{c, e};
        }
        return null;
    }

    /** Free episodes, and those the user bought or unlocked by ads; subscription-only ones stay closed (nothing is paid). */
    boolean available(User u, JsonObject content, JsonObject ep) {
        if (bool(ep, "subscriptionOnly", bool(content, "subscriptionOnly", false))) return false;
        return num(ep, "price", 0) == 0 || u.unlocked.contains((int) num(ep, "id", 0));
    }

    JsonObject titleItem(BackendStandIn.Req r, User u, JsonObject c) {
        int id = (int) num(c, "id", 0);
        List<JsonObject> eps = objects(c, "episodes");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", str(c, "title", ""));
        o.addProperty("description", str(c, "description", null));
        o.addProperty("releaseYear", str(c, "releaseYear", null));
        o.addProperty("urlAlias", str(c, "urlAlias", null));
        o.addProperty("poster", r.base + "img/poster-" + id + ".png");
        o.addProperty("countEpisodes", eps.size());
        JsonObject lastSeen = null;
        for (Integer epId : u.history.keySet()) {
            JsonObject[] ce = episode(epId);
            if (ce != null && num(ce[0], "id", -1) == id) lastSeen = ce[1];
        }
        o.addProperty("lastEpisodeId", lastSeen == null ? null : (int) num(lastSeen, "id", 0));
        o.addProperty("lastEpisodeNumber", lastSeen == null ? null : (int) num(lastSeen, "number", 0));
        JsonArray genres = new JsonArray();
        for (JsonElement g : c.getAsJsonArray("genres")) {
            for (JsonObject gd : objects(vod, "genres")) if (num(gd, "id", -1) == g.getAsLong()) genres.add(gd);
        }
        o.add("genres", genres);
        o.addProperty("isFavorite", u.favorites.contains(id));
        int favs = 0;
        for (User x : users.values()) if (x.favorites.contains(id)) favs++;
        o.addProperty("favoritesCount", favs);
        o.addProperty("hasTrailer", bool(c, "hasTrailer", false));
        int availableCount = 0;
        int paid = 0;
        for (JsonObject e : eps) {
            if (available(u, c, e)) availableCount++;
            if (num(e, "price", 0) > 0) paid++;
        }
        o.addProperty("countAvailableEpisodes", availableCount);
        o.addProperty("countPaidEpisodes", paid);
        o.addProperty("viewsCount", num(c, "views", 0));
        o.addProperty("badge", str(c, "badge", null));
        o.addProperty("ageLimit", num(c, "ageLimit", 0));
        o.addProperty("isSubscriptionOnly", bool(c, "subscriptionOnly", false));
        return o;
    }

    JsonObject episodeItem(BackendStandIn.Req r, User u, JsonObject c, JsonObject e) {
        int id = (int) num(e, "id", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("episodeNumber", num(e, "number", 0));
        o.addProperty("title", str(e, "title", null));
        o.addProperty("streamUrl", available(u, c, e) ? r.base + "stream/vod-" + id + "/master.m3u8" : null);
        o.addProperty("previewImageUrl", r.base + "img/episode-" + id + ".png");
        o.addProperty("price", num(e, "price", 0));
        o.addProperty("isLiked", u.likes.contains(id));
        int likes = 0;
        for (User x : users.values()) if (x.likes.contains(id)) likes++;
        o.addProperty("likesCount", likes);
        o.add("subtitles", null);
        o.add("subtitlesList", null);
        o.add("titres", null);
        o.addProperty("isSubscriptionOnly", bool(e, "subscriptionOnly", bool(c, "subscriptionOnly", false)));
        return o;
    }

    private List<JsonObject> titles(BackendStandIn.Req r, User u, List<JsonObject> contents) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents) out.add(titleItem(r, u, c));
        return out;
    }

    BackendStandIn.Resp contents(BackendStandIn.Req r, User u, String rest) {
        boolean subOnly = "1".equals(r.param("is_subscription_only"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(vod, "contents")) if (!subOnly || bool(c, "subscriptionOnly", false)) list.add(c);
        return page(r, rest, titles(r, u, list));
    }

    BackendStandIn.Resp contentDetails(BackendStandIn.Req r, User u, int id) {
        JsonObject c = content(id);
        return c == null ? message(404, "content " + id + " not found") : json(titleItem(r, u, c));
    }

    BackendStandIn.Resp episodes(BackendStandIn.Req r, User u, String rest, int id) {
        JsonObject c = content(id);
        if (c == null) return message(404, "content " + id + " not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : objects(c, "episodes")) list.add(episodeItem(r, u, c, e));
        return page(r, rest, list);
    }

    BackendStandIn.Resp categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(vod, "categories")) {
            JsonObject o = c.deepCopy();
            o.addProperty("name", str(c, "title", ""));
            out.add(o);
        }
        return json(out);
    }

    private JsonObject collectionJson(JsonObject col) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(col, "id", 0));
        o.addProperty("title", str(col, "title", ""));
        o.addProperty("type", str(col, "type", ""));
        int count = col.getAsJsonArray("contents").size();
        o.addProperty("contentCount", count);
        o.addProperty("content_count", count);
        o.addProperty("description", str(col, "description", null));
        o.addProperty("urlAlias", str(col, "urlAlias", null));
        o.addProperty("url_alias", str(col, "urlAlias", null));
        o.addProperty("category_id", num(col, "category", 0));
        return o;
    }

    BackendStandIn.Resp collections(BackendStandIn.Req r, String rest, Integer category) {
        List<JsonObject> list = new ArrayList<>();
        boolean known = category == null;
        for (JsonObject cat : objects(vod, "categories")) known |= category != null && num(cat, "id", -1) == category;
        if (!known) return message(404, "category " + category + " not found");
        for (JsonObject col : objects(vod, "collections")) {
            if (category == null || num(col, "category", -1) == category) list.add(collectionJson(col));
        }
        return page(r, rest, list);
    }

    BackendStandIn.Resp collectionContents(BackendStandIn.Req r, User u, String rest, int id) {
        for (JsonObject col : objects(vod, "collections")) {
            if (num(col, "id", -1) != id) continue;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement cid : col.getAsJsonArray("contents")) {
                JsonObject c = content(cid.getAsInt());
                if (c != null) list.add(c);
            }
            return page(r, rest, titles(r, u, list));
        }
        return message(404, "collection " + id + " not found");
    }

    BackendStandIn.Resp genreContents(BackendStandIn.Req r, User u, String rest, int genre) {
        boolean known = false;
        for (JsonObject g : objects(vod, "genres")) known |= num(g, "id", -1) == genre;
        if (!known) return message(404, "genre " + genre + " not found");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(vod, "contents")) {
            for (JsonElement g : c.getAsJsonArray("genres")) if (g.getAsInt() == genre) list.add(c);
        }
        return page(r, rest, titles(r, u, list));
    }

    /** search?query=..: contents whose title or description contains the words, most viewed first. */
    BackendStandIn.Resp search(BackendStandIn.Req r, User u, String rest) {
        String q = r.param("query", "").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return message(422, "query is required");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(vod, "contents")) {
            String text = (str(c, "title", "") + " " + str(c, "description", "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : q.split("\\s+")) all &= text.contains(w);
            if (all) list.add(c);
        }
        list.sort((a, b) -> Long.compare(num(b, "views", 0), num(a, "views", 0)));
        return page(r, rest, titles(r, u, list));
    }

    BackendStandIn.Resp hints() {
        List<JsonObject> list = objects(vod, "contents");
        list.sort((a, b) -> Long.compare(num(b, "views", 0), num(a, "views", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject h = new JsonObject();
            h.addProperty("id", num(c, "id", 0));
            h.addProperty("title", str(c, "title", ""));
            out.add(h);
        }
        return json(out);
    }

    /** next-title: the episode after the last one watched, else the first episode of the first content. */
    BackendStandIn.Resp nextTitle(BackendStandIn.Req r, User u) {
        JsonObject[] pick = null;
        List<Integer> seen = new ArrayList<>(u.history.keySet());
        Collections.reverse(seen);
        for (Integer epId : seen) {
            JsonObject[] ce = episode(epId);
            if (ce == null) continue;
            List<JsonObject> eps = objects(ce[0], "episodes");
            for (int i = 0; i + 1 < eps.size(); i++) {
                if (num(eps.get(i), "id", -1) == epId) pick = new JsonObject[]{ce[0], eps.get(i + 1)};
            }
            if (pick != null) break;
        }
        if (pick == null) {
            JsonObject first = objects(vod, "contents").get(0);
            pick = new JsonObject[]{first, objects(first, "episodes").get(0)};
        }
        JsonObject o = episodeItem(r, u, pick[0], pick[1]);
        if (o.get("streamUrl").isJsonNull()) o.addProperty("streamUrl", "");
        o.addProperty("title", str(pick[1], "title", ""));
        o.add("content", titleItem(r, u, pick[0]));
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // episodes: likes, purchase by coins, unlock by ads

    BackendStandIn.Resp episodeAction(BackendStandIn.Req r, User u, String[] s) {
        if (s.length < 3) return message(404, "episode action not found");
        int id = Integer.parseInt(s[1]);
        JsonObject[] ce = episode(id);
        if (ce == null) return message(404, "episode " + id + " not found");
        switch (s[2]) {
            case "like":
                if ("DELETE".equals(r.method)) {
                    u.likes.remove(id);
                    return message(200, "like removed");
                }
                u.likes.add(id);
                return message(200, "liked");
            case "purchase": {
                if (available(u, ce[0], ce[1])) return json(episodeItem(r, u, ce[0], ce[1]));
                if (bool(ce[1], "subscriptionOnly", bool(ce[0], "subscriptionOnly", false))) return message(403, "episode needs a subscription");
                int price = (int) num(ce[1], "price", 0);
                if (u.coins < price) return message(402, "not enough coins: " + u.coins + " < " + price);
                u.coins -= price;
                u.unlocked.add(id);
                transaction(u, -price, "Серия " + num(ce[1], "number", 0) + " «" + str(ce[0], "title", "") + "»");
                return json(episodeItem(r, u, ce[0], ce[1]));
            }
            case "ads":
                if (s.length < 4) break;
                if (s[3].equals("start")) {
                    String session = "ads-" + seq.incrementAndGet();
                    adSessions.put(session, new AdSession(u.device, id));
                    JsonObject o = new JsonObject();
                    List<JsonObject> blocks = objects(resolve(vod, r.base).getAsJsonObject(), "ad_blocks");
                    o.add("ad_block", blocks.isEmpty() ? null : blocks.get(0));
                    o.addProperty("ad_session_id", session);
                    o.addProperty("load_timeout_ms", 15000);
                    return json(o);
                }
                AdSession session = adSessions.get(r.param("ad_session_id", ""));
                if (session == null || !session.device.equals(u.device) || session.episode != id) return message(404, "ad session not found");
                if (s[3].equals("complete")) {
                    session.watched |= "1".equals(r.param("success", "0"));
                    JsonObject o = new JsonObject();
                    o.add("ad_block", null);
                    o.addProperty("ad_session_id", r.param("ad_session_id"));
                    o.addProperty("load_timeout_ms", 15000);
                    return json(o);
                }
                if (s[3].equals("confirm")) {
                    if (!session.watched) return message(403, "the ad was not watched to the end");
                    adSessions.remove(r.param("ad_session_id"));
                    u.unlocked.add(id);
                    return json(episodeItem(r, u, ce[0], ce[1]));
                }
                break;
            default:
                break;
        }
        return message(404, "episode action not found");
    }

    // ---------------------------------------------------------------------------------------------
    // favourites, history

    private List<JsonObject> favoriteContents(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : u.favorites) {
            JsonObject c = content(id);
            if (c != null) list.add(c);
        }
        Collections.reverse(list);
        return list;
    }

    BackendStandIn.Resp favorite(BackendStandIn.Req r, User u, int id, boolean add) {
        if (content(id) == null) return message(404, "content " + id + " not found");
        if (add) u.favorites.add(id);
        else u.favorites.remove(id);
        JsonObject o = new JsonObject();
        o.addProperty("message", add ? "added to favorites" : "removed from favorites");
        JsonObject d = new JsonObject();
        d.addProperty("contentId", id);
        o.add("data", d);
        return json(o);
    }

    private List<JsonObject> historyContents(User u) {
        List<Integer> eps = new ArrayList<>(u.history.keySet());
        Collections.reverse(eps);
        Set<Integer> seen = new LinkedHashSet<>();
        List<JsonObject> list = new ArrayList<>();
        for (Integer e : eps) {
            JsonObject[] ce = episode(e);
            if (ce != null && seen.add((int) num(ce[0], "id", 0))) list.add(ce[0]);
        }
        return list;
    }

    BackendStandIn.Resp historyLast(BackendStandIn.Req r, User u) {
        List<JsonObject> list = historyContents(u);
        JsonObject o = new JsonObject();
        o.add("data", list.isEmpty() ? null : titleItem(r, u, list.get(0)));
        return json(o);
    }

    BackendStandIn.Resp addHistory(BackendStandIn.Req r, User u, int episode) {
        JsonObject[] ce = episode(episode);
        if (ce == null) return message(404, "episode " + episode + " not found");
        if (!available(u, ce[0], ce[1])) return message(403, "episode " + episode + " is locked");
        int time = Integer.parseInt(r.param("time", "0"));
        u.history.remove(episode);
        u.history.put(episode, time);
        JsonObject o = new JsonObject();
        o.addProperty("message", "history saved");
        JsonObject d = new JsonObject();
        d.addProperty("episode_id", episode);
        d.addProperty("episodeId", episode);
        d.addProperty("time", time);
        d.addProperty("source", r.param("source", ""));
        o.add("data", d);
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // user, coins, promo codes, rewards

    BackendStandIn.Resp guestLogin(BackendStandIn.Req r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", "guest-" + Iptv.sha1("guest:" + u.device).substring(0, 24));
        return json(o);
    }

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", u.uuid);
        o.add("name", null);
        o.add("email", null);
        o.add("first_name", null);
        o.add("last_name", null);
        o.add("avatar_url", null);
        o.addProperty("language", u.language);
        o.add("provider_name", null);
        o.addProperty("device_uid", u.device);
        o.addProperty("is_guest", true);
        o.addProperty("app_user_id", Math.abs(u.uuid.hashCode() % 1_000_000));
        o.addProperty("is_editor", false);
        o.addProperty("country", "RU");
        return o;
    }

    private void transaction(User u, int coins, String title) {
        JsonObject t = new JsonObject();
        t.addProperty("coins", coins);
        t.addProperty("title", title);
        t.addProperty("created_at", LocalDateTime.now(ZoneOffset.UTC).format(DATE));
        u.transactions.add(0, t);
    }

    BackendStandIn.Resp userAction(BackendStandIn.Req r, User u, String[] s) {
        if (s.length == 1) {
            if ("DELETE".equals(r.method)) {
                users.remove(u.device);
                return new BackendStandIn.Resp(204, "application/json", new byte[0]);
            }
            return json(userJson(u));
        }
        switch (s[1]) {
            case "coin-balance": {
                JsonObject o = new JsonObject();
                o.addProperty("balance", u.coins);
                return json(o);
            }
            case "coin-transactions": return page(r, String.join("/", s), u.transactions);
            case "payment-history": return page(r, String.join("/", s), new ArrayList<JsonObject>());
            case "subscriptions": return json(new JsonArray());
            case "language": {
                String locale = r.param("locale", "");
                for (JsonObject l : objects(vod, "languages")) {
                    if (str(l, "code", "").equals(locale)) {
                        u.language = locale;
                        return message(200, "language set to " + locale);
                    }
                }
                return message(422, "unknown language " + locale);
            }
            case "rewards":
                if (s.length >= 3 && s[2].equals("streak")) return s.length == 4 && s[3].equals("update") ? claimStreak(u) : streak(u);
                break;
            default:
                break;
        }
        return message(404, "user action not found");
    }

    /** Days of the current streak: consecutive days claimed up to yesterday, then today. */
    private int streakStart(User u, LocalDate today) {
        int n = 0;
        LocalDate d = today.minusDays(1);
        while (u.streakClaims.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    BackendStandIn.Resp streak(User u) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonArray rewards = vod.getAsJsonArray("streak_rewards");
        int done = streakStart(u, today) % rewards.size();
        JsonArray days = new JsonArray();
        for (int i = 0; i < rewards.size(); i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day_number", i + 1);
            d.addProperty("reward", rewards.get(i).getAsInt());
            d.addProperty("is_claimed", i < done || (i == done && u.streakClaims.contains(today)));
            d.addProperty("is_today", i == done);
            days.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("streak_days", days);
        return json(o);
    }

    BackendStandIn.Resp claimStreak(User u) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        if (u.streakClaims.contains(today)) return message(409, "today's reward already claimed");
        JsonArray rewards = vod.getAsJsonArray("streak_rewards");
        int reward = rewards.get(streakStart(u, today) % rewards.size()).getAsInt();
        u.streakClaims.add(today);
        u.coins += reward;
        transaction(u, reward, "Ежедневный бонус");
        JsonObject o = new JsonObject();
        o.addProperty("reward", reward);
        o.addProperty("balance", u.coins);
        return json(o);
    }

    /** promo-codes: a known, unused code adds its coins; unknown or used codes are refused. */
    BackendStandIn.Resp promo(BackendStandIn.Req r, User u) {
        String code = r.param("code", "").trim();
        JsonObject promo = null;
        for (JsonObject p : objects(vod, "promo_codes")) if (str(p, "code", "").equalsIgnoreCase(code)) promo = p;
        if (promo == null) return message(422, "promo code " + code + " not found");
        String key = str(promo, "code", code).toUpperCase(Locale.ROOT);
        if (!u.usedPromos.add(key)) return message(422, "promo code " + code + " already used");
        int amount = (int) num(promo, "amount", 0);
        u.coins += amount;
        transaction(u, amount, "Промокод " + key);
        JsonObject d = new JsonObject();
        d.addProperty("code", key);
        d.addProperty("amount", amount);
        d.addProperty("balance", u.coins);
        d.addProperty("type", str(promo, "type", "coins"));
        JsonObject o = d.deepCopy();
        o.addProperty("message", "promo code activated");
        o.add("data", d);
        return json(o);
    }

    BackendStandIn.Resp referral(BackendStandIn.Req r, User u) {
        JsonObject ref = vod.getAsJsonObject("referral");
        String code = "REF" + Iptv.sha1(u.uuid).substring(0, 6).toUpperCase(Locale.ROOT);
        JsonObject d = new JsonObject();
        d.addProperty("referral_code", code);
        d.addProperty("referrer_reward", num(ref, "referrer_reward", 0));
        d.addProperty("referred_reward", num(ref, "referred_reward", 0));
        d.addProperty("referral_link", r.base + "r/" + code);
        d.addProperty("referral_sharing_text", "Смотри сериалы со мной: " + r.base + "r/" + code);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return json(o);
    }

    /** rewards/{slug|provider}: coins for a watched reward ad, at most max_amount a day and one per cooldown (seconds). */
    BackendStandIn.Resp reward(User u, String slug) {
        JsonObject ad = null;
        for (JsonObject a : objects(vod, "reward_ads")) if (str(a, "slug", "").equals(slug) || str(a, "id", "").equals(slug)) ad = a;
        if (ad == null) return message(404, "reward " + slug + " not found");
        long now = System.currentTimeMillis();
        List<Long> times = u.rewardTimes.computeIfAbsent(slug, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 86_400_000L);
        Integer max = ad.has("max_amount") && !ad.get("max_amount").isJsonNull() ? ad.get("max_amount").getAsInt() : null;
        if (max != null && times.size() >= max) return message(429, "daily limit reached");
        long cooldown = Long.parseLong(str(ad, "cooldown", "0")) * 1000;
        if (!times.isEmpty() && now - times.get(times.size() - 1) < cooldown) return message(429, "wait for the cooldown");
        times.add(now);
        int coins = (int) num(ad, "coins_amount", 0);
        u.coins += coins;
        transaction(u, coins, str(ad, "title", "Награда"));
        JsonObject o = new JsonObject();
        o.addProperty("reward", coins);
        o.addProperty("balance", u.coins);
        return json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // subscriptions and coin packages: orders stay unpaid

    BackendStandIn.Resp subscriptions(BackendStandIn.Req r) {
        JsonObject o = new JsonObject();
        o.add("subscription", resolve(vod.get("subscriptions"), r.base));
        o.add("advantages", vod.get("subscription_advantages"));
        o.addProperty("paymentMethod", str(vod, "payment_method", "yookassa"));
        return json(o);
    }

    BackendStandIn.Resp purchase(BackendStandIn.Req r, String field, String listKey) {
        String id = r.param(field, "");
        for (JsonObject item : objects(vod, listKey)) {
            if (str(item, "id", "").equals(id)) {
                String order = "vod-ord-" + seq.incrementAndGet();
                JsonObject o = new JsonObject();
                o.addProperty("payment_link", r.base + "pay/" + order + "?return_url="
                        + java.net.URLEncoder.encode(r.param("return_url", ""), java.nio.charset.StandardCharsets.UTF_8));
                return json(o);
            }
        }
        return message(404, field + " " + id + " not found");
    }

    // ---------------------------------------------------------------------------------------------

    BackendStandIn.Resp onboarding(User u, String step) {
        JsonObject ob = vod.getAsJsonObject("onboarding");
        switch (step) {
            case "complete":
                u.onboardingDone = true;
                return message(200, "onboarding completed");
            case "dismiss":
                if (!bool(ob, "skippable", true)) return message(422, "onboarding cannot be skipped");
                u.onboardingDone = true;
                return message(200, "onboarding dismissed");
            default: {
                JsonObject o = ob.deepCopy();
                o.addProperty("show_onboarding", !u.onboardingDone);
                return json(o);
            }
        }
    }
}
