/*
 * Fills ad parameter templates with concrete values, keeping only keys whose value is a recognised
 * placeholder.
 */
package alnera.ru.ctv.Advert.AdvertLogics;

import java.util.HashMap;
import java.util.Map;

import alnera.ru.ctv.Others.Utils;

public class YandexInstreamConfiguration {

        private static final String TIMESTAMP = "[TIMESTAMP]";
        private static final String PAGEURL = "[PAGEURL]";
        private static final String IFA = "[IFA]";

        /**
         * An entry is copied only if its value exactly matches a placeholder, and then under the
         * same key with its substitute; other entries are dropped, so empty input yields an empty
         * map.
         */
        public static HashMap<String, String> generate(String advertasingId, Map<String, String> ad_params) {

            HashMap<String, String> params = new HashMap<>();

            for (int i=0; i < ad_params.size(); i++) {
                Map.Entry param = (Map.Entry) ad_params.entrySet().toArray()[i];
                String key = (String) param.getKey();
                // A null value makes the equals call below throw NullPointerException.
                String value = (String) param.getValue();

                if (value.equals(IFA)) {
                    params.put(key, advertasingId);
                } else if (value.equals(TIMESTAMP)) {
                    params.put(key, Utils.getTimestampAsString());
                } else if (value.equals(PAGEURL)) {
                    // Any key holding the page URL placeholder gets this fixed address.
                    params.put(key, "https://www.tvapp.example");
                }
            }
            return params;
        }

}
