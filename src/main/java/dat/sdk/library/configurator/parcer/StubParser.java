/*
 * Parses a JSON array of quality entries into a StubMap keyed by quality title. Each entry's
 * "stubs" array is split into four priority lists inside a StubOneQualityMap. Stubs with a
 * non-positive duration or an empty url are skipped. Unlike the other parsers, JSON errors are not
 * caught here: a missing quality, stubs array, duration, url or priority throws to the caller.
 */
package dat.sdk.library.configurator.parcer;

import androidx.annotation.NonNull;

import nsk.ads.sdk.library.configurator.data.StubLink;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.StubOnePriorityArray;
import nsk.ads.sdk.library.configurator.data.StubOneQualityMap;
import nsk.ads.sdk.library.configurator.data.StubPriority;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubParser {

    private static final class ResponseFields {
        private static final String STUBS = "stubs";
        private static final String QUALITY = "quality";

        private static final class Stubs {
            private static final String ID = "id";

            /**
             * Id used when a stub has no numeric "id".
             */
            private static final class  DefaultValues {
                private final static int ID = 0;
            }

            private static final String DURATION = "duration";
            private static final String URL = "url";
            private static final String PRIORITY = "priority";
        }
    }

    /**
     * Any malformed quality entry throws JSONException out of this method, so no partial map is
     * returned.
     */
    public static StubMap parseResponse(@NonNull String response) throws JSONException {
        StubMap stubMap = new StubMap();

        JSONArray qualityArray = new JSONArray(response);
        for (int i = 0; i < qualityArray.length(); i++) {
            JSONObject qualityItem = qualityArray.getJSONObject(i);

            // название качества
            String qualityTitle = qualityItem.getString(ResponseFields.QUALITY);

            // получаем массив стабов
            JSONArray stubsArray = qualityItem.getJSONArray(ResponseFields.STUBS);

            // парсим массив стабов
            StubOneQualityMap stubMapItem = parseOneQualityStubsArray(stubsArray);

            // заносим в общую мапу
            stubMap.put(qualityTitle, stubMapItem);
        }
        return stubMap;
    }

    private static StubOneQualityMap parseOneQualityStubsArray(@NonNull JSONArray stubsArray) throws JSONException {
        // Every quality map gets all four priority lists up front, so lookups for FIRST to FOURTH
        // find a list even when no stub has that priority.
        StubOneQualityMap stubMap = new StubOneQualityMap(3);

        StubOnePriorityArray firstList = new StubOnePriorityArray();
        StubOnePriorityArray secondList = new StubOnePriorityArray();
        StubOnePriorityArray thirdList = new StubOnePriorityArray();
        StubOnePriorityArray fourthList = new StubOnePriorityArray();

        stubMap.put(StubPriority.FIRST, firstList);
        stubMap.put(StubPriority.SECOND, secondList);
        stubMap.put(StubPriority.THIRD, thirdList);
        stubMap.put(StubPriority.FOURTH, fourthList);

        for (int i = 0; i < stubsArray.length(); i++) {
            JSONObject object = stubsArray.getJSONObject(i);
            // The id is optional and falls back to 0, while duration and url below are required
            // and throw if missing.
            int id = ParsingUtils.getJsonIntSafeOrDefault(object, ResponseFields.Stubs.ID, ResponseFields.Stubs.DefaultValues.ID);
            final double duration = object.getDouble(ResponseFields.Stubs.DURATION);
            final String link = object.getString(ResponseFields.Stubs.URL);

            // Written as a negation of <= 0, so only strictly positive durations pass, e.g. 0 or
            // -1.5 skip the stub.
            final boolean isCorrectDuration = !(duration <= 0);
            final boolean isCorrectLink = !link.isEmpty();
            final boolean isFilledItem = isCorrectDuration && isCorrectLink;
            if (!isFilledItem) {
                continue;
            }

            // Priority is read only after the filter, so a skipped stub may omit "priority"
            // without failing the parse.
            final int priority = object.getInt(ResponseFields.Stubs.PRIORITY);
            // Priorities 1 to 4 select the matching list; any other number drops the stub
            // silently.
            switch (priority) {
                case 1:
                    firstList.add(new StubLink(id, link, duration));
                    break;

                case 2:
                    secondList.add(new StubLink(id, link, duration));
                    break;

                case 3:
                    thirdList.add(new StubLink(id, link, duration));
                    break;

                case 4:
                    fourthList.add(new StubLink(id, link, duration));
                    break;
            }
        }
        return stubMap;
    }
}
