/*
 * Extracts an id plus gender and age segment ids from a JSON object into DmpData. Segments are
 * first collected as id/type pairs with empty-string fallbacks, then searched by type. A type that
 * is absent yields PARSING_ERROR_INT. Any failure, including a non-numeric id on a matched
 * segment, makes the whole result null.
 */
package nsk.ads.sdk.library.configurator.parcer;

import static nsk.ads.sdk.library.configurator.parcer.ParsingUtils.getJsonStringSafeOrDefault;

import java.util.ArrayList;
import java.util.List;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DmpData;
import nsk.ads.sdk.library.configurator.data.SegmentsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DmpParser {

    static final String NSC_ID = "nscId";
    static final String SEGMENTS = "segments";
    static final String TYPE_KEY = "type";
    static final String ID_KEY = "id";

    static final String TYPE_GENDER = "gender";
    static final String TYPE_AGE = "age";
    /**
     * Returned only when no segment has the requested type; a matched segment with a bad id raises
     * instead.
     */
    static final int PARSING_ERROR_INT = -2;

    static final ArrayList<SegmentsItem> SEGMENTS_DEFAULT = new ArrayList<>();

    /**
     * Requires "nscId". Segments like [{"type":"age","id":"x"}] make parseInt throw, so the method
     * returns null rather than -2 for age.
     */
    public static DmpData parseDmp(String dmpJson) {
        try {
            JSONObject jsonObject = new JSONObject(dmpJson);
            String nscId = jsonObject.getString(NSC_ID);

            List<SegmentsItem> segments = getSegmentsSafeOrDefault(jsonObject);
            NLog.printConfLog("Dmp parsed segments: " + segments);
            int gender = getSegmentIdByType(segments, TYPE_GENDER);
            NLog.printConfLog("Dmp parsed gender: " + gender);
            int age = getSegmentIdByType(segments, TYPE_AGE);
            NLog.printConfLog("Dmp parsed age: " + age);

            return new DmpData(nscId, gender, age);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.printConfLog("Dmp parser error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Returns the id of the first segment with this type; later segments of the same type are
     * ignored.
     */
    private static int getSegmentIdByType(List<SegmentsItem> segments, String type) {
        for (SegmentsItem item : segments) {
            if (item.type().equals(type)) {
                return Integer.parseInt(item.id());
            }
        }

        return PARSING_ERROR_INT;
    }

    /**
     * A missing "segments" key returns the shared SEGMENTS_DEFAULT instance, and a non-object
     * element also drops everything to it. A missing type becomes "" and never matches, but a
     * matched segment with a missing id gets "" and fails parseInt.
     */
    private static List<SegmentsItem> getSegmentsSafeOrDefault(JSONObject jsonObject) {
        try {
            JSONArray sgmJSONArray;

            try {
                sgmJSONArray = jsonObject.getJSONArray(SEGMENTS);
            } catch (JSONException e) {
                e.printStackTrace();
                return SEGMENTS_DEFAULT;
            }

            List<SegmentsItem> segments = new ArrayList<>();
            for (int i = 0; i < sgmJSONArray.length(); i++) {
                JSONObject sgmJSONObject = sgmJSONArray.getJSONObject(i);
                String id = getJsonStringSafeOrDefault(sgmJSONObject, ID_KEY, "");
                String type = getJsonStringSafeOrDefault(sgmJSONObject, TYPE_KEY, "");

                segments.add(new SegmentsItem(id, type));
            }

            return segments;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return SEGMENTS_DEFAULT;
        }
    }
}
