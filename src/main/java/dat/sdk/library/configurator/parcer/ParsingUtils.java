/*
 * Holds package-private JSON readers shared by the parsers in this package. Each one returns the
 * requested field, or prints the exception and returns the caller's default when the key is
 * missing or the value cannot be converted.
 */
package dat.sdk.library.configurator.parcer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

class ParsingUtils {

    static int getJsonIntSafeOrDefault(@NonNull JSONObject json, String fieldKey, int defaultValue) {
        try {
            return json.getInt(fieldKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    static boolean getJsonBooleanSafeOrDefault(@NonNull JSONObject json, String fieldKey, boolean defaultValue) {
        try {
            return json.getBoolean(fieldKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Nullable
    static String getJsonStringSafeOrDefault(@NonNull JSONObject json, String fieldKey, String defaultValue) {
        try {
            final String jsonString = json.getString(fieldKey);
            // The literal text "null" counts as absent, so the caller's default is returned
            // instead; the default itself may be null, hence @Nullable.
            if (jsonString.equals("null")) {
                throw new JSONException("Value is null, " + fieldKey);
            }
            return jsonString;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
