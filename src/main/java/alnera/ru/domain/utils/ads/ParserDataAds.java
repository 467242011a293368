/*
 * Two independent static helpers for ad data. parseValvoroTracking groups event URLs from a JSON
 * array of objects by their event_name, keeping thirteen known names and preserving array order
 * within each group. shuffleDataAds reorders a list of AdsData by randomly permuting each run of
 * consecutive entries that share a sort value, while the runs keep their original order. It copies
 * each entry into a new AdsData.
 */
package alnera.ru.domain.utils.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import alnera.ru.domain.models.config.AdsData;

import org.json.JSONArray;

public class ParserDataAds {
    public final static String IMA = "ima";
    public final static String IMA_VALVORO = "ima_valvoro";
    public final static String IMA_TV = "ima_tv";
    public final static String YANDEX_INSTREAM = "yandex";
    public final static String YANDEX_INSTREAM_VALVORO = "yandex_valvoro";
    public final static String YANDEX_INSTREAM_TV = "yandex_tv";
    public final static String YANDEX_VPAID = "yandex-web";
    public final static String YANDEX_VPAID_VALVORO = "yandex-web_valvoro";
    public final static String YANDEX_VPAID_TV = "yandex-web-tv";
    public final static String YANDEX_VPAID_TV_VALVORO = "yandex-web-tv_valvoro";
    public final static String PIXEL = "pix";
    public final static String PIXEL_TV = "pix_tv";
    public final static String APPNEXT = "appnext";
    public final static String MYTARGET = "mytarget";
    public final static String GOOGLE = "google";
    public final static String MYTARGET_TV = "mytarget_tv";

    public final static String YANDEX_INTERSTITIAL = "yandex_interstitial";

    public final static String APPODEAL_INTERSTITIAL = "appodeal_interstitial";
    public final static String MYTARGET_INTERSTITIAL = "mytarget_interstitial";
    private final static String EVENT_URL = "event_url";
    private final static String EVENT_NAME = "event_name";

    /**
     * Each case uses the event name itself as the map key. The first occurrence creates a
     * one-element list and later ones append, so {heartbeat, A} then {heartbeat, B} yields
     * heartbeat -> [A, B]. Names outside the switch add no key, and a null array throws inside the
     * try, which makes the method return an empty map.
     */
    public static HashMap<String, List<String>> parseValvoroTracking(JSONArray vpaidCustomEvents) {
        HashMap<String, List<String>> valvoroTrackingData = new HashMap<>();
        try {
            for (int i = 0; i < vpaidCustomEvents.length(); i++) {
                // getJSONObject or getString throws a JSONException when an element is not an
                // object or lacks event_name. That ends the whole loop through the catch below,
                // and the groups built so far stay in the map.
                switch (vpaidCustomEvents.getJSONObject(i).getString(EVENT_NAME)) {
                    case "heartbeat":
                        if (!valvoroTrackingData.containsKey("heartbeat")) {
                            List<String> urls = new ArrayList<>();
                            // event_url is read only after the name matched, so a missing URL also
                            // stops parsing at that element.
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("heartbeat", urls);
                        } else {
                            valvoroTrackingData.get("heartbeat").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_creative_start":
                        if (!valvoroTrackingData.containsKey("ad_creative_start")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_creative_start", urls);
                        } else {
                            valvoroTrackingData.get("ad_creative_start").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "heartbeat_tns":
                        if (!valvoroTrackingData.containsKey("heartbeat_tns")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("heartbeat_tns", urls);
                        } else {
                            valvoroTrackingData.get("heartbeat_tns").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_request_no_wrapper":
                        if (!valvoroTrackingData.containsKey("ad_request_no_wrapper")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_request_no_wrapper", urls);
                        } else {
                            valvoroTrackingData.get("ad_request_no_wrapper").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_creative_end":
                        if (!valvoroTrackingData.containsKey("ad_creative_end")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_creative_end", urls);
                        } else {
                            valvoroTrackingData.get("ad_creative_end").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_creative_skip":
                        if (!valvoroTrackingData.containsKey("ad_creative_skip")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_creative_skip", urls);
                        } else {
                            valvoroTrackingData.get("ad_creative_skip").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_creative_click":
                        if (!valvoroTrackingData.containsKey("ad_creative_click")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_creative_click", urls);
                        } else {
                            valvoroTrackingData.get("ad_creative_click").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_slot_end":
                        if (!valvoroTrackingData.containsKey("ad_slot_end")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_slot_end", urls);
                        } else {
                            valvoroTrackingData.get("ad_slot_end").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "ad_error":
                        if (!valvoroTrackingData.containsKey("ad_error")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("ad_error", urls);
                        } else {
                            valvoroTrackingData.get("ad_error").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "first_play_or_ad":
                        if (!valvoroTrackingData.containsKey("first_play_or_ad")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("first_play_or_ad", urls);
                        } else {
                            valvoroTrackingData.get("first_play_or_ad").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "content_end":
                        if (!valvoroTrackingData.containsKey("content_end")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("content_end", urls);
                        } else {
                            valvoroTrackingData.get("content_end").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                    case "pause_end":
                        if (!valvoroTrackingData.containsKey("pause_end")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("pause_end", urls);
                        } else {
                            valvoroTrackingData.get("pause_end").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;

                        case "error":
                        if (!valvoroTrackingData.containsKey("error")) {
                            List<String> urls = new ArrayList<>();
                            urls.add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                            valvoroTrackingData.put("error", urls);
                        } else {
                            valvoroTrackingData.get("error").add(vpaidCustomEvents.getJSONObject(i).getString(EVENT_URL));
                        }
                        break;
                }
            }
        } catch (Exception ignored) {
        }

        // Empty for an empty or null array, and partial when an element failed part way.
        return valvoroTrackingData;
    }

    /**
     * Expects entries already ordered so that equal sort values are adjacent; it does no sorting,
     * so sort values 1,2,1 form three separate runs. Returns null for null or empty input or on
     * any exception. A one-element list comes back as the same list object.
     */
    public static ArrayList<AdsData> shuffleDataAds(ArrayList<AdsData> oldDataAds) {
        try {
            if(oldDataAds != null && oldDataAds.size() > 0) {
                ArrayList<AdsData> returnDataAds = new ArrayList<>();
                List<Integer> indexList = new ArrayList<>();
                // The first entry opens the first run. The loop extends the run while sort repeats
                // and flushes it when sort changes.
                int lastSort = oldDataAds.get(0).getSort();
                indexList.add(0);
                if (oldDataAds.size() > 1) {
                    for (int i = 1; i < oldDataAds.size(); i++) {
                        int sort = oldDataAds.get(i).getSort();

                        if (sort == lastSort) {
                            indexList.add(i);
                        } else {
                            // Flushes the finished run into returnDataAds before index i starts a
                            // new one, which keeps the runs in their relative order.
                            shuffleDataAds(indexList, oldDataAds, returnDataAds);
                            indexList.clear();
                            indexList.add(i);

                            lastSort = sort;
                        }

                        // The last index must flush the open run here, since nothing runs after
                        // the loop. For sorts 1,1,2, i=1 grows the run to [0,1], and i=2 flushes
                        // [0,1] on the change and then [2] here.
                        if (i == oldDataAds.size() - 1) {
                            shuffleDataAds(indexList, oldDataAds, returnDataAds);
                        }
                    }

                    return returnDataAds;
                } else {
                    // Only the multi-element path builds new AdsData objects; this single element
                    // is returned as is.
                    return oldDataAds;
                }
            }
        } catch (Exception ex) {
            // After printing, control falls through to return null, discarding any partly built
            // result.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Shuffles indexList in place with Collections.shuffle, then appends one new AdsData per
     * index, built from every getter of that entry, to returnDataAds. The caller clears indexList
     * right after, so the shuffled order is used only once.
     */
    private static void shuffleDataAds(List<Integer> indexList, ArrayList<AdsData> oldDataAds, ArrayList<AdsData> returnDataAds) {
        Collections.shuffle(indexList);
        for (int j = 0; j < indexList.size(); j++) {
            int index = indexList.get(j);
            returnDataAds.add(new AdsData(
                    oldDataAds.get(index).getKey(),
                    oldDataAds.get(index).getId(),
                    oldDataAds.get(index).getUrl(),
                    oldDataAds.get(index).getOnline(),
                    oldDataAds.get(index).getArchive(),
                    oldDataAds.get(index).getTypeSdk(),
                    oldDataAds.get(index).getTypeIdentity(),
                    oldDataAds.get(index).getTypeBlock(),
                    oldDataAds.get(index).getTypeDevice(),
                    oldDataAds.get(index).getOrientation(),
                    oldDataAds.get(index).getCode(),
                    oldDataAds.get(index).getEnableCache(),
                    oldDataAds.get(index).getWindow(),
                    oldDataAds.get(index).getChannels(),
                    oldDataAds.get(index).getSort(),
                    oldDataAds.get(index).getWidthPercent(),
                    oldDataAds.get(index).getMaxWidthPercent(),
                    oldDataAds.get(index).getAdParams(),
                    oldDataAds.get(index).getOwner(),
                    oldDataAds.get(index).getTypeAds(),
                    oldDataAds.get(index).isSendToMonitoring()
            ));
        }
    }
}
