/*
 * Turns a JSON array of ad blocks into an AdsMap that maps each known ad type to its ordered list
 * of ads. Each block's "type" picks the AdType slot, and its "data" entries become DataAds.Ad
 * objects. Only entries whose category is "default" are kept. Parsing runs in a single pass with
 * no shared state. Any error stops the loop and logs it, and the map built up to that point is
 * still returned.
 */
package dat.sdk.library.configurator.parcer;

import androidx.annotation.NonNull;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdList;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsParser {

    private static final boolean mock = false;

    /**
     * JSON keys read from each block and from each ad entry; the three TYPE_* values are the only
     * type strings that get stored.
     */
    private static final class ResponseFields {
        private final static String DATA = "data";
        private final static String VAST_ID = "id";
        private final static String CATEGORY = "category";
        private final static String TYPE_ADS = "type";
        private final static String TYPE_PRE_ROLL = "pre-roll";
        private final static String TYPE_MID_ROLL = "mid-roll";
        private final static String TYPE_PAUSE_ROLL = "pause-roll";
        private static final String VALUE = "value";
        private static final String CALL_LIMIT = "callLimit";
        private static final String YANDEX = "yandex";
        private static final String SELLER_ID = "sellerId";
        private static final String BIG_SCREEN_ALLOWED = "bigScreenAllowed";
        private static final String MOBILE_ALLOWED = "mobileAllowed";
        private static final String DEFAULT = "default";
    }

    @NonNull
    public static AdsMap parseAds(@NonNull String content) {
        // Created before the try so the method never returns null: on an error the caller gets
        // whatever blocks were stored before it, or an empty map.
        AdsMap adsArray = new AdsMap();

        try {
            JSONArray json = new JSONArray(content);

            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);

                // A block without "type" throws here, which ends parsing of this and every later
                // block.
                String type = object.getString(ResponseFields.TYPE_ADS);

                // "data" is optional: when it is missing the exception is printed and the block
                // still stores an empty AdList under its type.
                JSONArray data = null;
                try {
                    data = object.getJSONArray(ResponseFields.DATA);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AdList currentTypeAdList = new AdList();
                if (data != null) {
                    for (int dataPos = 0; dataPos < data.length(); dataPos++) {
                        JSONObject adInfo = data.getJSONObject(dataPos);
                        // optInt yields 0 when "id" is missing or not numeric, so a missing id
                        // does not discard the ad.
                        int vastId = adInfo.optInt(ResponseFields.VAST_ID);
                        // Category is trimmed and lower-cased before the comparison below, so "
                        // Default " and "DEFAULT" both match "default".
                        String category = adInfo.getString(ResponseFields.CATEGORY).trim().toLowerCase(Locale.getDefault());
                        String value = adInfo.getString(ResponseFields.VALUE);
                        // callLimit, sellerId and the two flags are required; a missing one throws
                        // and aborts the whole parse, not just this ad.
                        String callLimitStr = adInfo.getString(ResponseFields.CALL_LIMIT);
                        boolean bigScreenAllowed = adInfo.getBoolean(ResponseFields.BIG_SCREEN_ALLOWED);
                        boolean mobileAllowed = adInfo.getBoolean(ResponseFields.MOBILE_ALLOWED);
                        // Falls back to 0 when the text is not an integer, e.g. "5" gives 5 but
                        // "abc" or "" gives 0.
                        int callLimit = 0;
                        try {
                            callLimit = Integer.parseInt(callLimitStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String sellerIdStr = adInfo.getString(ResponseFields.SELLER_ID);
                        int sellerId = 0;
                        try {
                            sellerId = Integer.parseInt(sellerIdStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        final boolean isCorrectCategory = category.equals(ResponseFields.DEFAULT);
                        if (isCorrectCategory) {
                            // Priority is the list size before adding, so accepted ads get 0, 1,
                            // 2… in array order; skipped non-default entries leave no gaps.
                            final int priority = currentTypeAdList.size();
                            final DataAds.Ad ad = new DataAds.Ad(value, vastId, AdCategory.DEFAULT, priority, callLimit, sellerId, bigScreenAllowed, mobileAllowed);

                            currentTypeAdList.add(ad);
                        }
                    }
                }
                // A type other than the three known strings matches no case, so its list is built
                // but never stored.
                switch (type) {
                    case ResponseFields.TYPE_PRE_ROLL:
                        adsArray.put(AdType.PRE_ROLL, currentTypeAdList);
                        break;
                    case ResponseFields.TYPE_MID_ROLL:
                        adsArray.put(AdType.MID_ROLL, currentTypeAdList);
                        break;
                    case ResponseFields.TYPE_PAUSE_ROLL:
                        adsArray.put(AdType.PAUSE_ROLL, currentTypeAdList);
                        break;
                }
            }

            NLog.printConfLog("Ads parser success.");
        } catch (Exception e) {
            // Catches JSON errors from any block; the success log above is skipped and only this
            // error log is written.
            e.printStackTrace();
            NLog.printConfLog("Ads parser error: " + e.getMessage());
        }
        return adsArray;
    }

}
