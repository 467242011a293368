/*
 * Turns a JSON array of tracker descriptions into a map from TrackerEnum to TrackerHash.Track,
 * where each Track holds that event's URL list. parseTracker walks the array, upper-cases each
 * element's event name and looks it up in the table built by getHashTracker. It takes URLs from
 * the element's "links" array, or from its single "link" string when that array yields nothing. A
 * parse failure stops the loop and is logged, and the map built up to that point is still
 * returned. getTrackerEnumList returns the same 28 constants as that table, in the same order.
 */
package nsk.ads.sdk.library.configurator.parcer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import dat.sdk.library.configurator.enums.TrackerEnum;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Класс парсит трекеры и возвращает HashMap с ними
 */
@SuppressWarnings("ALL")
public final class TrackerParser {

    /**
     * JSON keys read from each element of the tracker array.
     */
    private static final class ResponseFields {
        private static final String EVENT = "event";
        private static final String LINKS = "links";
        private static final String LINK = "link";
    }

    /**
     * Парсим трекеры из ответа на запрос
     */
    public static HashMap<TrackerEnum, TrackerHash.Track> parseTracker(String response) {
        int i;
        // Result map, returned even when parsing fails part way, so it may hold only the elements
        // before the failing one.
        HashMap<TrackerEnum, TrackerHash.Track> listT = new HashMap<>();
        try {
            // The response must be a top-level JSON array; anything else throws into the outer
            // catch and leaves the map empty.
            JSONArray jsonArrayTrackers = new JSONArray(response);
            HashMap<String, TrackerEnum> hashMap = getHashTracker();
            for (i = 0; i < jsonArrayTrackers.length(); i++) {
                // An element that is not an object throws here and ends the whole parse, not just
                // this element.
                JSONObject jsonTracker = jsonArrayTrackers.getJSONObject(i);
                // The event name is upper-cased with the root locale before lookup, so "init_end"
                // matches INIT_END whatever the device's default locale is.
                String tracker = jsonTracker.getString(ResponseFields.EVENT).toUpperCase(Locale.ROOT);
                ArrayList<String> linksNskTracker = new ArrayList<>();
                // A missing or malformed "links" array is swallowed so that the single "link"
                // field can be used instead; URLs added before such a failure are kept.
                try {
                    JSONArray jsonLink = jsonTracker.getJSONArray(ResponseFields.LINKS);
                    for (int j = 0; j < jsonLink.length(); j++) {
                        linksNskTracker.add(jsonLink.getString(j));
                    }
                } catch (Exception ignore) {
                }
                // The fallback runs only when no URL was collected; if "link" is also missing,
                // getString throws and the outer catch ends parsing, e.g.
                // {"event":"heartbeat","link":"u"} yields HEARTBEAT -> ["u"].
                if (linksNskTracker.isEmpty()) {
                    linksNskTracker.add(jsonTracker.getString(ResponseFields.LINK));
                }
                // A name absent from the table gives a null key, and a repeated event name
                // replaces the Track stored for it earlier.
                listT.put(hashMap.get(tracker), new TrackerHash.Track(linksNskTracker));
            }
            // Logged only after every element parsed without an exception.
            NLog.printConfLog("Tracker parser success.");
        } catch (Exception e) {
            // Any exception in the loop lands here, so later elements are skipped.
            e.printStackTrace();
            NLog.printConfLog("Tracker parser error: " + e.getMessage());
        }
        return listT;
    }

    /**
     * Builds a fresh table on each call, mapping each upper-case server event name to the constant
     * of the same name; it has 28 entries.
     */
    private static HashMap<String, TrackerEnum> getHashTracker() {
        HashMap<String, TrackerEnum> tracker = new HashMap<>();
        tracker.put("INIT_END", TrackerEnum.INIT_END);
        tracker.put("FIRST_PLAY_OR_AD", TrackerEnum.FIRST_PLAY_OR_AD);
        tracker.put("AD_REQUEST_NO_WRAPPER", TrackerEnum.AD_REQUEST_NO_WRAPPER);
        tracker.put("CLIENT_CREATIVE_START", TrackerEnum.CLIENT_CREATIVE_START);
        tracker.put("CLIENT_CREATIVE_1Q", TrackerEnum.CLIENT_CREATIVE_1Q);
        tracker.put("CLIENT_CREATIVE_2Q", TrackerEnum.CLIENT_CREATIVE_2Q);
        tracker.put("CLIENT_CREATIVE_3Q", TrackerEnum.CLIENT_CREATIVE_3Q);
        tracker.put("CLIENT_CREATIVE_END", TrackerEnum.CLIENT_CREATIVE_END);
        tracker.put("CLIENT_STUB_START", TrackerEnum.CLIENT_STUB_START);
        tracker.put("CLIENT_STUB_END", TrackerEnum.CLIENT_STUB_END);
        tracker.put("CLIENT_AD_BLOCK_SKIP", TrackerEnum.CLIENT_AD_BLOCK_SKIP);
        tracker.put("ADVERT_CLICK", TrackerEnum.ADVERT_CLICK);
        tracker.put("CLIENT_AD_BLOCK_START", TrackerEnum.CLIENT_AD_BLOCK_START);
        tracker.put("CLIENT_AD_BLOCK_END", TrackerEnum.CLIENT_AD_BLOCK_END);
        tracker.put("CLIENT_AD_MUTE", TrackerEnum.CLIENT_AD_MUTE);
        tracker.put("CLIENT_AD_UNMUTE", TrackerEnum.CLIENT_AD_UNMUTE);
        tracker.put("CLIENT_AD_PAUSE", TrackerEnum.CLIENT_AD_PAUSE);
        tracker.put("CLIENT_AD_RESUME", TrackerEnum.CLIENT_AD_RESUME);
        // events
        tracker.put("CONTENT_BEGIN", TrackerEnum.CONTENT_BEGIN);
        tracker.put("CONTENT_END", TrackerEnum.CONTENT_END);
        tracker.put("PAUSE_END", TrackerEnum.PAUSE_END);
        tracker.put("HEARTBEAT", TrackerEnum.HEARTBEAT);
        tracker.put("ERROR", TrackerEnum.ERROR);
        tracker.put("ADSERROR", TrackerEnum.ADSERROR);
        tracker.put("STREAM_FAIL", TrackerEnum.STREAM_FAIL);
        tracker.put("APIERROR", TrackerEnum.APIERROR);
        tracker.put("FORCED_RELEASE", TrackerEnum.FORCED_RELEASE);
        // creative
        tracker.put("VAST_LOADED", TrackerEnum.VAST_LOADED);
        return tracker;
    }

    /**
     * Returns a new mutable list on each call, holding the same 28 constants as getHashTracker in
     * the same order.
     */
    public static List<TrackerEnum> getTrackerEnumList() {
        List<TrackerEnum> trackers = new ArrayList<>();
        trackers.add(TrackerEnum.INIT_END);
        trackers.add(TrackerEnum.FIRST_PLAY_OR_AD);
        trackers.add(TrackerEnum.AD_REQUEST_NO_WRAPPER);
        trackers.add(TrackerEnum.CLIENT_CREATIVE_START);
        trackers.add(TrackerEnum.CLIENT_CREATIVE_1Q);
        trackers.add(TrackerEnum.CLIENT_CREATIVE_2Q);
        trackers.add(TrackerEnum.CLIENT_CREATIVE_3Q);
        trackers.add(TrackerEnum.CLIENT_CREATIVE_END);
        trackers.add(TrackerEnum.CLIENT_STUB_START);
        trackers.add(TrackerEnum.CLIENT_STUB_END);
        trackers.add(TrackerEnum.CLIENT_AD_BLOCK_SKIP);
        trackers.add(TrackerEnum.ADVERT_CLICK);
        trackers.add(TrackerEnum.CLIENT_AD_BLOCK_START);
        trackers.add(TrackerEnum.CLIENT_AD_BLOCK_END);
        trackers.add(TrackerEnum.CLIENT_AD_MUTE);
        trackers.add(TrackerEnum.CLIENT_AD_UNMUTE);
        trackers.add(TrackerEnum.CLIENT_AD_PAUSE);
        trackers.add(TrackerEnum.CLIENT_AD_RESUME);
        // events
        trackers.add(TrackerEnum.CONTENT_BEGIN);
        trackers.add(TrackerEnum.CONTENT_END);
        trackers.add(TrackerEnum.PAUSE_END);
        trackers.add(TrackerEnum.HEARTBEAT);
        trackers.add(TrackerEnum.ERROR);
        trackers.add(TrackerEnum.ADSERROR);
        trackers.add(TrackerEnum.STREAM_FAIL);
        trackers.add(TrackerEnum.APIERROR);
        trackers.add(TrackerEnum.FORCED_RELEASE);
        // creative
        trackers.add(TrackerEnum.VAST_LOADED);
        return trackers;
    }
}
