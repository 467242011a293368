/*
 * Builds a StubMap from a JSON array of per-quality entries, each holding a stubs array. Every
 * quality maps to a StubOneQualityMap with four priority buckets, and each usable stub goes into
 * the bucket named by its priority. Unlike the other parsers it catches nothing: any JSONException
 * reaches the caller and no partial map is returned.
 */
package nsk.ads.sdk.library.configurator.parcer;

import nsk.ads.sdk.library.configurator.data.StubLink;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.StubOnePriorityArray;
import nsk.ads.sdk.library.configurator.data.StubOneQualityMap;
import nsk.ads.sdk.library.configurator.data.StubPriority;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubParser {

    /**
     * Both "quality" and "stubs" are required on every entry, or the whole call throws.
     */
    public static StubMap parseResponse(String stubs) throws JSONException {
        StubMap stubsMap = new StubMap();
        JSONArray responseArray = new JSONArray(stubs);

        for (int q = 0; q < responseArray.length(); q++) {
            JSONObject qualityObject = responseArray.getJSONObject(q);

            String quality = qualityObject.getString(ResponseFields.QUALITY);
            JSONArray stubsArray = qualityObject.getJSONArray(ResponseFields.STUBS);
            stubsMap.put(quality, parseOneQualityStubsArray(stubsArray));
        }

        return stubsMap;
    }

    private static StubOneQualityMap parseOneQualityStubsArray(JSONArray stubsArray) throws JSONException {
        // All four buckets are created and put up front, so each quality always has every priority
        // key, possibly with an empty list.
        StubOneQualityMap stubOneQualityMap = new StubOneQualityMap(3);

        StubOnePriorityArray firstArray = new StubOnePriorityArray();
        StubOnePriorityArray secondArray = new StubOnePriorityArray();
        StubOnePriorityArray thirdArray = new StubOnePriorityArray();
        StubOnePriorityArray fourthArray = new StubOnePriorityArray();

        stubOneQualityMap.put(StubPriority.FIRST, firstArray);
        stubOneQualityMap.put(StubPriority.SECOND, secondArray);
        stubOneQualityMap.put(StubPriority.THIRD, thirdArray);
        stubOneQualityMap.put(StubPriority.FOURTH, fourthArray);

        for (int s = 0; s < stubsArray.length(); s++) {
            JSONObject stubObject = stubsArray.getJSONObject(s);

            // id, duration and url are read before the filter, so a stub missing any of them
            // throws even if it would have been skipped.
            int id = stubObject.getInt(ResponseFields.Stubs.ID);
            double duration = stubObject.getDouble(ResponseFields.Stubs.DURATION);
            String url = stubObject.getString(ResponseFields.Stubs.URL);

            // Stubs with zero or negative duration or an empty url are dropped; priority is only
            // read after this check, so a dropped stub needs no priority field.
            if (duration <= 0 || url.isEmpty()) { continue; }

            int priority = stubObject.getInt(ResponseFields.Stubs.PRIORITY);
            // A priority outside 1 to 4 matches no case, and the stub is left out without error.
            switch (priority) {
                case 1:
                    firstArray.add(new StubLink(id, url, duration));
                    break;
                case 2:
                    secondArray.add(new StubLink(id, url, duration));
                    break;
                case 3:
                    thirdArray.add(new StubLink(id, url, duration));
                    break;
                case 4:
                    fourthArray.add(new StubLink(id, url, duration));
                    break;
            }
        }

        return stubOneQualityMap;
    }

    private static final class ResponseFields {
        private final static String QUALITY = "quality";
        private final static String STUBS = "stubs";

        private static final class Stubs {
            private final static String ID = "id";
            private final static String URL = "url";
            private final static String DURATION = "duration";
            private final static String PRIORITY = "priority";
        }
    }
}
