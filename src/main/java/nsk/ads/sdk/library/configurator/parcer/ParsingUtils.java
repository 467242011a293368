/*
 * Helpers that read one typed field from a JSONObject and, instead of throwing, log the
 * JSONException and return the caller's default; the other parsers use them for optional keys.
 */
package nsk.ads.sdk.library.configurator.parcer;

import org.json.JSONException;
import org.json.JSONObject;

class ParsingUtils {

    static int getJsonIntSafeOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    static boolean getJsonBooleanSafeOrDefault(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    static String getJsonStringSafeOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        try {
            String string = jsonObject.getString(key);
            // The exact text "null" counts as absent and returns the default; "Null" or "" pass
            // through unchanged.
            if (string.equals("null")) { throw new JSONException("Value is null, " + key); }
            return string;
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
