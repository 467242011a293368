/*
 * Builds EpgData from two string fields of a JSON object; if the text is not an object or either
 * field is missing, the error is logged and null is returned, so callers must handle null.
 */
package nsk.ads.sdk.library.configurator.parcer;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.EpgData;

import org.json.JSONObject;

public final class EpgParser {

    public static EpgData parseEpg(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            String categoryId = jsonObject.getString(ResponseFields.CATEGORY_ID);
            String themeId = jsonObject.getString(ResponseFields.THEME_ID);

            return new EpgData(categoryId, themeId);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.printConfLog("Epg parser error: " + e.getMessage());
        }

        return null;
    }

    private final static class ResponseFields {
        private final static String CATEGORY_ID = "categoryId";
        private final static String THEME_ID = "themeId";
    }
}
