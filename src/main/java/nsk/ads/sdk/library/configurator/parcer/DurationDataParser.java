/*
 * Reads one duration record, converting its duration from seconds to milliseconds, and returns
 * null when the JSON is invalid or lacks "onAir".
 */
package nsk.ads.sdk.library.configurator.parcer;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DurationData;

import org.json.JSONObject;

public final class DurationDataParser {

    public static DurationData parseDuration(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // optInt and optLong give 0 for missing or non-numeric fields, so onAir is the only
            // mandatory key.
            int durationInt = jsonObject.optInt(ResponseFields.DURATION_ID);
            // The 1000L literal makes the product a long, so large values do not overflow int: 90
            // gives 90000.
            long duration = durationInt * 1000L; //Duration in millis.
            long blockId = jsonObject.optLong(ResponseFields.BLOCK_ID);
            String onAir = jsonObject.getString(ResponseFields.ON_AIR);

            return new DurationData(duration, blockId, onAir);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.printConfLog("DurationData parser error: " + e.getMessage());
        }

        return null;
    }

    private static final class ResponseFields {
        private final static String DURATION_ID = "duration";
        private final static String BLOCK_ID = "blockId";
        private final static String ON_AIR = "onAir";
    }
}
