/*
 * Turns a JSON array of tracker entries into a map from each tracker event to its list of URLs,
 * and exposes the fixed set of events the SDK knows. parseTracker walks the array once, resolves
 * each entry's event name through the lookup table built by getHashTracker from the TrackerValues
 * strings, and wraps the entry's links in a TrackerHash.Track. getTrackerEnumList lists the same
 * events in the same order as that table, so the two must be edited together.
 */
package dat.sdk.library.configurator.parcer;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import dat.sdk.library.configurator.enums.TrackerEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import static dat.sdk.library.configurator.values.TrackerValues.*;

public final class TrackerParser {

    /**
     * Expects text like
     * [{"event":"init_end","links":["u1","u2"]},{"event":"heartbeat","link":"u3"}], which yields
     * INIT_END→[u1,u2] and HEARTBEAT→[u3]. It never throws: any parse failure is logged and the
     * map built so far is returned, so a bad third entry still leaves the first two in place, and
     * malformed input gives an empty map.
     */
    public static HashMap<TrackerEnum, TrackerHash.Track> parseTracker(final String dat) {
        HashMap<TrackerEnum, TrackerHash.Track> hashMapTracker = new HashMap<>();

        try {
            JSONArray jsonArray = new JSONArray(dat);
            HashMap<String, TrackerEnum> hashTracker = getHashTracker();

            String event;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject innerJson = jsonArray.getJSONObject(i);
                // The event name is upper-cased with the root locale before lookup, so "init_end"
                // still matches INIT_END whatever the device's default locale is.
                event = innerJson.getString(ResponseFields.EVENT).toUpperCase(Locale.ROOT);
                ArrayList<String> links = new ArrayList<>();

                // A missing or non-array "links" key is swallowed here so the entry can fall back
                // to the single "link" field; elements read before a failure stay in the list.
                try {
                    JSONArray arrayLinks = innerJson.getJSONArray(ResponseFields.LINKS);
                    for (int x = 0; x < arrayLinks.length(); x++) {
                        links.add(arrayLinks.getString(x));
                    }
                } catch (Exception ignore) {}

                // Only an empty list falls back, so "link" is ignored whenever "links" yields
                // entries; an empty "links" array also falls back, and if "link" is then absent
                // getString throws and the outer catch stops parsing of all later entries.
                if (links.isEmpty()) {
                    links.add(innerJson.getString(ResponseFields.LINK));
                }

                // A repeated event replaces the earlier entry's links.
                hashMapTracker.put(hashTracker.get(event), new TrackerHash.Track(links));
            }

            NLog.printConfLog("Tracker parser success.");
        } catch (Exception exception) {
            exception.printStackTrace();
            NLog.printConfLog("Tracker parser error: " + exception.getMessage());
        }

        return hashMapTracker;
    }

    /**
     * Maps the upper-case wire names to enum constants; the keys must be upper case because
     * parseTracker upper-cases event names before the lookup.
     */
    private static HashMap<String, TrackerEnum> getHashTracker() {
        HashMap<String, TrackerEnum> hashMapTrackerEnum = new HashMap<>();
        hashMapTrackerEnum.put(INIT_END, TrackerEnum.INIT_END);//1
        hashMapTrackerEnum.put(FIRST_PLAY_OR_AD, TrackerEnum.FIRST_PLAY_OR_AD);//2
        hashMapTrackerEnum.put(AD_REQUEST_NO_WRAPPER, TrackerEnum.AD_REQUEST_NO_WRAPPER);//3
        hashMapTrackerEnum.put(CLIENT_CREATIVE_START, TrackerEnum.CLIENT_CREATIVE_START);//4
        hashMapTrackerEnum.put(CLIENT_CREATIVE_1Q, TrackerEnum.CLIENT_CREATIVE_1Q);//5
        hashMapTrackerEnum.put(CLIENT_CREATIVE_2Q, TrackerEnum.CLIENT_CREATIVE_2Q);//6
        hashMapTrackerEnum.put(CLIENT_CREATIVE_3Q, TrackerEnum.CLIENT_CREATIVE_3Q);//7
        hashMapTrackerEnum.put(CLIENT_CREATIVE_END, TrackerEnum.CLIENT_CREATIVE_END);//8
        hashMapTrackerEnum.put(CLIENT_STUB_START, TrackerEnum.CLIENT_STUB_START);//9
        hashMapTrackerEnum.put(CLIENT_STUB_END, TrackerEnum.CLIENT_STUB_END);//10
        hashMapTrackerEnum.put(CLIENT_AD_BLOCK_SKIP, TrackerEnum.CLIENT_AD_BLOCK_SKIP);//11
        hashMapTrackerEnum.put(ADVERT_CLICK, TrackerEnum.ADVERT_CLICK);//12
        hashMapTrackerEnum.put(CLIENT_AD_BLOCK_START, TrackerEnum.CLIENT_AD_BLOCK_START);//13
        hashMapTrackerEnum.put(CLIENT_AD_BLOCK_END, TrackerEnum.CLIENT_AD_BLOCK_END);//14
        hashMapTrackerEnum.put(CLIENT_AD_MUTE, TrackerEnum.CLIENT_AD_MUTE);//15
        hashMapTrackerEnum.put(CLIENT_AD_UNMUTE, TrackerEnum.CLIENT_AD_UNMUTE);//16
        hashMapTrackerEnum.put(CLIENT_AD_PAUSE, TrackerEnum.CLIENT_AD_PAUSE);//17
        hashMapTrackerEnum.put(CLIENT_AD_RESUME, TrackerEnum.CLIENT_AD_RESUME);//18
        hashMapTrackerEnum.put(CONTENT_BEGIN, TrackerEnum.CONTENT_BEGIN);//19
        hashMapTrackerEnum.put(CONTENT_END, TrackerEnum.CONTENT_END);//20
        hashMapTrackerEnum.put(PAUSE_END, TrackerEnum.PAUSE_END);//21
        hashMapTrackerEnum.put(HEARTBEAT, TrackerEnum.HEARTBEAT);//22
        hashMapTrackerEnum.put(ERROR, TrackerEnum.ERROR);//23
        hashMapTrackerEnum.put(ADSERROR, TrackerEnum.ADSERROR);//24
        hashMapTrackerEnum.put(STREAM_FAIL, TrackerEnum.STREAM_FAIL);//25
        hashMapTrackerEnum.put(APIERROR, TrackerEnum.APIERROR);//26
        hashMapTrackerEnum.put(FORCED_RELEASE, TrackerEnum.FORCED_RELEASE);//27
        hashMapTrackerEnum.put(VAST_LOADED, TrackerEnum.VAST_LOADED);//28
        return hashMapTrackerEnum;
    }

    /**
     * Returns a new mutable list on each call, holding the same 28 events in the same order as
     * getHashTracker.
     */
    public static List<TrackerEnum> getTrackerEnumList() {
        List<TrackerEnum> list = new ArrayList<>();
        list.add(TrackerEnum.INIT_END);//1
        list.add(TrackerEnum.FIRST_PLAY_OR_AD);//2
        list.add(TrackerEnum.AD_REQUEST_NO_WRAPPER);//3
        list.add(TrackerEnum.CLIENT_CREATIVE_START);//4
        list.add(TrackerEnum.CLIENT_CREATIVE_1Q);//5
        list.add(TrackerEnum.CLIENT_CREATIVE_2Q);//6
        list.add(TrackerEnum.CLIENT_CREATIVE_3Q);//7
        list.add(TrackerEnum.CLIENT_CREATIVE_END);//8
        list.add(TrackerEnum.CLIENT_STUB_START);//9
        list.add(TrackerEnum.CLIENT_STUB_END);//10
        list.add(TrackerEnum.CLIENT_AD_BLOCK_SKIP);//11
        list.add(TrackerEnum.ADVERT_CLICK);//12
        list.add(TrackerEnum.CLIENT_AD_BLOCK_START);//13
        list.add(TrackerEnum.CLIENT_AD_BLOCK_END);//14
        list.add(TrackerEnum.CLIENT_AD_MUTE);//15
        list.add(TrackerEnum.CLIENT_AD_UNMUTE);//16
        list.add(TrackerEnum.CLIENT_AD_PAUSE);//17
        list.add(TrackerEnum.CLIENT_AD_RESUME);//18
        list.add(TrackerEnum.CONTENT_BEGIN);//19
        list.add(TrackerEnum.CONTENT_END);//20
        list.add(TrackerEnum.PAUSE_END);//21
        list.add(TrackerEnum.HEARTBEAT);//22
        list.add(TrackerEnum.ERROR);//23
        list.add(TrackerEnum.ADSERROR);//24
        list.add(TrackerEnum.STREAM_FAIL);//25
        list.add(TrackerEnum.APIERROR);//26
        list.add(TrackerEnum.FORCED_RELEASE);//27
        list.add(TrackerEnum.VAST_LOADED);//28
        return list;
    }

    /**
     * JSON keys read from each tracker entry.
     */
    private static final class ResponseFields {
        private static final String EVENT = "event";
        private static final String LINK = "link";
        private static final String LINKS = "links";
    }
}
