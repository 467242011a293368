/*
 * Turns a JSON array of ad blocks into an AdsMap keyed by roll type. Each block's "type" picks the
 * map key, and its optional "data" array becomes one AdList whose entries are filtered by
 * category. Bad number fields inside a single ad fall back to zero. Any other JSON error stops the
 * whole parse, and the blocks already stored are returned.
 */
package nsk.ads.sdk.library.configurator.parcer;

import java.util.Locale;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdList;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsParser {
    private static final boolean mock = false;

    /**
     * Never returns null: on malformed input the map holds only the blocks put before the failure,
     * and for an unparsable string it is empty. A block whose type matches none of the three known
     * values is parsed and then dropped.
     */
    public static AdsMap parseAds(String ads) {

        AdsMap adsMap = new AdsMap();

        try {
            JSONArray mainJSONArray = new JSONArray(ads);

            for (int i = 0; i < mainJSONArray.length(); i++) {
                JSONObject typeObject = mainJSONArray.getJSONObject(i);

                // "type" is required; a block without it throws, which also ends the parse of
                // every later block.
                String typeStr = typeObject.getString(ResponseFields.TYPE_ADS);
                // The "data" array may be missing.
                JSONArray adsArray = null;
                try {
                    adsArray = typeObject.getJSONArray(ResponseFields.DATA);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Created even when "data" is absent, so such a block still maps its type to an
                // empty list.
                AdList adList = new AdList();

                if (adsArray != null) {
                    for (int a = 0; a < adsArray.length(); a++) {
                        JSONObject adObject = adsArray.getJSONObject(a);

                        // optInt yields 0 when "id" is missing or not numeric, so this line does
                        // not throw.
                        int vastId = adObject.optInt(ResponseFields.VAST_ID);
                        // Trimmed and lower-cased so " Default " matches the same as "default";
                        // the type switch below gets no such normalizing and must match exactly.
                        String categoryStr = adObject.getString(ResponseFields.CATEGORY).trim().toLowerCase(Locale.getDefault());
                        String value = adObject.getString(ResponseFields.VALUE);
                        String callLimitStr = adObject.getString(ResponseFields.CALL_LIMIT); //Число
                        boolean bigScreenAllowed = adObject.getBoolean(ResponseFields.BIG_SCREEN_ALLOWED);
                        boolean mobileAllowed = adObject.getBoolean(ResponseFields.MOBILE_ALLOWED);

                        // A non-numeric limit such as "abc" or "" leaves 0, while "5" gives 5.
                        int callLimit = 0;
                        try {
                            callLimit = Integer.parseInt(callLimitStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        String sellerIdStr = adObject.getString(ResponseFields.SELLER_ID);
                        // Same rule as callLimit: a seller id that does not parse as an int
                        // becomes 0.
                        int sellerId = 0;
                        try {
                            sellerId = Integer.parseInt(sellerIdStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Ads in any category other than these two are skipped without error.
                        if (categoryStr.equals(ResponseFields.DEFAULT)) {
                            // The fourth argument is the list size before adding, i.e. the ad's
                            // position among all entries, counting the other category too: for a
                            // default, other-category, default sequence the values are 0, 0, 2.
                            adList.add(new DataAds.Ad(value, vastId, AdCategory.DEFAULT, adList.size(), callLimit, sellerId, bigScreenAllowed, mobileAllowed));
                        } else if (categoryStr.equals(ResponseFields.YANDEX)) {
                            // This category always gets 0 in that position, whatever its place in
                            // the list.
                            adList.add(new DataAds.Ad(value, vastId, AdCategory.YANDEX, 0, callLimit, sellerId, bigScreenAllowed, mobileAllowed));
                        }
                    }
                }

                // Case-sensitive exact match with no default branch, so an unknown type adds
                // nothing to the map.
                switch (typeStr) {
                    case ResponseFields.TYPE_MID_ROLL:
                        adsMap.put(AdType.MID_ROLL, adList);
                        break;
                    case ResponseFields.TYPE_PRE_ROLL:
                        adsMap.put(AdType.PRE_ROLL, adList);
                        break;
                    case ResponseFields.TYPE_PAUSE_ROLL:
                        adsMap.put(AdType.PAUSE_ROLL, adList);
                        break;
                }
            }

            NLog.printConfLog("Ads parser success.");
        } catch (Exception e) {
            e.printStackTrace();
            NLog.printConfLog("Ads parser error: " + e.getMessage());
        }

        return adsMap;
    }

    /**
     * JSON key names and category values read by parseAds.
     */
    private static final class ResponseFields {
        private final static String TYPE_ADS = "type";
        private final static String TYPE_MID_ROLL = "mid-roll";
        private final static String TYPE_PRE_ROLL = "pre-roll";
        private final static String TYPE_PAUSE_ROLL = "pause-roll";
        private final static String DATA = "data";
        private final static String VAST_ID = "id";
        private final static String CATEGORY = "category";
        private final static String VALUE = "value";
        private final static String CALL_LIMIT = "callLimit";
        private final static String BIG_SCREEN_ALLOWED = "bigScreenAllowed";
        private final static String MOBILE_ALLOWED = "mobileAllowed";
        private final static String SELLER_ID = "sellerId";

        private final static String DEFAULT = "default";
        private final static String YANDEX = "yandex";
    }
}
