/*
 * Reads a boolean or an int from a JSONObject by key. The caller's default is returned when the
 * key is missing or its value can't be converted, because JSONException is caught.
 */
package alnera.ru.ctv.Advert.JSONtools;

import org.json.JSONException;
import org.json.JSONObject;

public class Values {
    public static boolean getValueFromJson(JSONObject jsonObject, boolean default_value, String value_key) {
        try {
            return jsonObject.getBoolean(value_key);
        } catch (JSONException ignore) {
            return default_value;
        }
    }

    public static int getValueFromJson(JSONObject jsonObject, int default_value, String value_key) {
        try {
            return jsonObject.getInt(value_key);
        } catch (JSONException ignore) {
            return default_value;
        }
    }
}
