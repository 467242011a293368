/*
 * Reads one JSON object describing an ad block's duration, block id and on-air value into a
 * DurationData. It returns null and logs the error when the text is not an object or "onAir" is
 * missing.
 */
package dat.sdk.library.configurator.parcer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DurationData;

import org.json.JSONObject;

public final class DurationDataParser {

    private final static class ResponseFields {
        private static final String DURATION_ID = "duration";
        private static final String BLOCK_ID = "blockId";
        private static final String ON_AIR = "onAir";
    }

    @Nullable
    public static DurationData parseDuration(@NonNull String content) {
        try {
            JSONObject json = new JSONObject(content);

            // optInt gives 0 when "duration" is missing; the value is scaled by 1000 in long
            // arithmetic, e.g. 30 becomes 30000.
            long duration = json.optInt(ResponseFields.DURATION_ID) * 1000L;
            long blockId = json.optLong(ResponseFields.BLOCK_ID);
            // Only onAir is required; a missing blockId becomes 0 through optLong.
            String onAirId = json.getString(ResponseFields.ON_AIR);

            return new DurationData(duration, blockId, onAirId);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.printConfLog("DurationData parser error: " + e.getMessage());
            return null;
        }
    }
}
