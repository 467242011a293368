/*
 * Parses the main SDK configuration JSON object into a Configuration. Three origin strings are
 * mandatory. Every other field goes through a safe-or-default helper that logs and substitutes a
 * DefaultValues entry when the key is missing or unusable. The private helpers cover field kinds
 * ParsingUtils lacks: an SdkMode name, a string list and a list of name/url link items. Any
 * failure outside those helpers makes the whole result null.
 */
package nsk.ads.sdk.library.configurator.parcer;

import static nsk.ads.sdk.library.configurator.parcer.ParsingUtils.getJsonBooleanSafeOrDefault;
import static nsk.ads.sdk.library.configurator.parcer.ParsingUtils.getJsonIntSafeOrDefault;
import static nsk.ads.sdk.library.configurator.parcer.ParsingUtils.getJsonStringSafeOrDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.data.MatchingLinksItem;
import nsk.ads.sdk.library.configurator.enums.SdkMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigurationParser {

    /**
     * Returns null, not a partial Configuration, when the text is not a JSON object or adOrigin,
     * stubOrigin or trackerOrigin is missing, so callers must check for null.
     */
    public static Configuration parseConfiguration(String configuration) {
        try {
            JSONObject jsonObject = new JSONObject(configuration);

            // Read with plain getString so a missing key throws into the outer catch and ends the
            // parse.
            String adOrigin = jsonObject.getString(ResponseFields.AD_ORIGIN);
            String stubOrigin = jsonObject.getString(ResponseFields.STUB_ORIGIN);
            // Unlike the other three origins, this one is optional and falls back to an empty
            // string.
            String adsAsStubsOrigin = getJsonStringSafeOrDefault(jsonObject, ResponseFields.ADS_AS_STUB, "");
            String trackerOrigin = jsonObject.getString(ResponseFields.TRACKER_ORIGIN);

            int preroll = getJsonIntSafeOrDefault(jsonObject, ResponseFields.PREROLL, DefaultValues.PREROLL);
            int pauseroll = getJsonIntSafeOrDefault(jsonObject, ResponseFields.PAUSEROLL, DefaultValues.PAUSEROLL);

            boolean midrollFed = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.MIDROLL_FED, DefaultValues.MIDROLL_FED);
            boolean midrollReg = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.MIDROLL_REG, DefaultValues.MIDROLL_REG);

            // The default applies both when "mode" is absent and when its text names no SdkMode
            // constant.
            SdkMode mode = getJsonModeFieldSafeOrDefault(jsonObject, ResponseFields.SDK_MODE, DefaultValues.SDK_MODE);

            int prerollFrequencyLimit = getJsonIntSafeOrDefault(jsonObject, ResponseFields.PREROLL_FREQUENCY_LIMIT, DefaultValues.PREROLL_FREQUENCY_LIMIT);
            int pauserollFrequencyLimit = getJsonIntSafeOrDefault(jsonObject, ResponseFields.PAUSEROLL_FREQUENCY_LIMIT, DefaultValues.PAUSEROLL_FREQUENCY_LIMIT);
            int prerollDurationLimit = getJsonIntSafeOrDefault(jsonObject, ResponseFields.PREROLL_DURATION_LIMIT, DefaultValues.PREROLL_DURATION_LIMIT);
            int pauserollDurationLimit = getJsonIntSafeOrDefault(jsonObject, ResponseFields.PAUSEROLL_DURATION_LIMIT, DefaultValues.PAUSEROLL_DURATION_LIMIT);

            int adStartDelay = getJsonIntSafeOrDefault(jsonObject, ResponseFields.AD_START_DELAY, DefaultValues.AD_START_DELAY);
            boolean denyWrapper = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.DENY_WRAPPER, DefaultValues.DENY_WRAPPER);
            boolean ssai = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.SSAI, DefaultValues.SSAI);

            int midRollDelay = getJsonIntSafeOrDefault(jsonObject, ResponseFields.MID_ROLL_DELAY, DefaultValues.MID_ROLL_DELAY);

            int upidFed = getJsonIntSafeOrDefault(jsonObject, ResponseFields.UPID_FED, DefaultValues.UPID_FED);
            int upidReg = getJsonIntSafeOrDefault(jsonObject, ResponseFields.UPID_REG, DefaultValues.UPID_REG);

            // A missing array, or one with a "null" element, yields the empty default list from
            // DefaultValues.
            List<String> versionsDebug = getJsonStringListSafeOrDefault(jsonObject, ResponseFields.VERSIONS_DEBUG, DefaultValues.VERSIONS_DEBUG);
            List<String> versionsDeny = getJsonStringListSafeOrDefault(jsonObject, ResponseFields.VERSIONS_DENY, DefaultValues.VERSIONS_DENY);

            String reserved1 = getJsonStringSafeOrDefault(jsonObject, ResponseFields.RESERVED_1, DefaultValues.RESERVED_1);
            String reserved2 = getJsonStringSafeOrDefault(jsonObject, ResponseFields.RESERVED_2, DefaultValues.RESERVED_2);

            // Items missing name or url are still kept, with empty strings; a missing array or a
            // non-object element gives the default list.
            List<MatchingLinksItem> matchingLinks = getJsonMatchingLinksSafeOrDefault(jsonObject, ResponseFields.MATCHING_LINKS_KEY, DefaultValues.MATCHING_LINKS);

            boolean fedAdsAsStub = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.FED_ADS_AS_STUB_KEY, DefaultValues.FED_ADS_AS_STUB);
            boolean regAdsAsStub = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.REG_ADS_AS_STUB_KEY, DefaultValues.REG_ADS_AS_STUB);
            boolean dropSimilarAds = getJsonBooleanSafeOrDefault(jsonObject, ResponseFields.DROP_SIMILAR_ADS_KEY, DefaultValues.DROP_SIMILAR_ADS);

            NLog.printConfLog("Main configuration parser success.");
            // The constructor is positional and many neighbouring arguments share a type, so this
            // order must follow Configuration's parameter list exactly: pauseroll comes after the
            // two midroll flags rather than next to preroll, and the reserved strings come last.
            return new Configuration(adOrigin,
                    stubOrigin,
                    adsAsStubsOrigin,
                    trackerOrigin,
                    preroll,
                    midrollFed,
                    midrollReg,
                    pauseroll,
                    mode,
                    prerollFrequencyLimit,
                    pauserollFrequencyLimit,
                    prerollDurationLimit,
                    pauserollDurationLimit,
                    adStartDelay,
                    denyWrapper,
                    ssai,
                    midRollDelay,
                    upidFed,
                    upidReg,
                    versionsDebug,
                    versionsDeny,
                    matchingLinks,
                    fedAdsAsStub,
                    regAdsAsStub,
                    dropSimilarAds,
                    reserved1,
                    reserved2);
        } catch (Exception e) {
            // Because Exception is caught, even an unexpected runtime error becomes a logged null
            // result.
            e.printStackTrace();
            NLog.printConfLog("Main configuration parser error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Upper-cases the text before valueOf, so "default" and "Default" both give SdkMode.DEFAULT. A
     * missing key raises JSONException and an unknown name raises IllegalArgumentException; either
     * one returns defaultValue.
     */
    private static SdkMode getJsonModeFieldSafeOrDefault(JSONObject jsonObject, String key, SdkMode defaultValue) {
        SdkMode mode;

        try {
            String modeJson = jsonObject.getString(key);
            mode = SdkMode.valueOf(modeJson.toUpperCase(Locale.getDefault()));
            NLog.printConfLog("Mode: " + mode);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return defaultValue;
        }

        return mode;
    }

    /**
     * All-or-nothing: if the key is missing, is not an array, or any element is the text "null",
     * defaultList is returned instead of the good elements, e.g. ["a","null","b"] yields
     * defaultList. The defaults passed in are static instances, so every caller that falls back
     * receives the same list object.
     */
    private static List<String> getJsonStringListSafeOrDefault(JSONObject jsonObject, String key, ArrayList<String> defaultList) {
        try {
            // Parse JSONArray.
            List<String> list = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                // Check each value for valid data.
                if (item == null || item.equals("null")) { throw new JSONException("Element is null"); }

                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultList;
        }
    }

    /**
     * Same all-or-nothing rule for the link list, but a missing name or url inside an item is
     * tolerated and becomes an empty string.
     */
    private static List<MatchingLinksItem> getJsonMatchingLinksSafeOrDefault(JSONObject jsonObject, String key, ArrayList<MatchingLinksItem> defaultList) {
        try {
            // Parse JSONArray.
            JSONArray jsonArray;
            // The inner try handles the missing-key case on its own; the outer catch covers errors
            // on elements, such as an entry that is not an object.
            try {
                jsonArray = jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultList;
            }

            List<MatchingLinksItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                // Get keys safely.
                String name = getJsonStringSafeOrDefault(itemJson, ResponseFields.NAME_KEY, "");
                String url = getJsonStringSafeOrDefault(itemJson, ResponseFields.URL_KEY, "");

                list.add(new MatchingLinksItem(name, url));
            }
            NLog.printConfLog("MatchingLinks: " + list);
            return list;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return defaultList;
        }
    }

    /**
     * Fallback values used when a key is absent or unreadable; each list default is one shared
     * instance handed out as is.
     */
    private static final class DefaultValues {
        private static final int PREROLL = 0;
        private static final int PAUSEROLL = 0;

        private static final boolean MIDROLL_FED = true;
        private static final boolean MIDROLL_REG = true;

        private static final SdkMode SDK_MODE = SdkMode.DEFAULT;

        private static final int PREROLL_FREQUENCY_LIMIT = 0;
        private static final int PAUSEROLL_FREQUENCY_LIMIT = 0;
        private static final int PREROLL_DURATION_LIMIT = 0;
        private static final int PAUSEROLL_DURATION_LIMIT = 0;

        private static final int AD_START_DELAY = 0;
        private static final boolean DENY_WRAPPER = false;
        private static final boolean SSAI = false;

        private static final int MID_ROLL_DELAY = 0;

        /**
         * These are the only integer defaults that are not 0; a configuration without upidFed or
         * upidReg gets them.
         */
        private static final int UPID_FED = 3;
        private static final int UPID_REG = 1;

        private static final ArrayList<String> VERSIONS_DEBUG = new ArrayList<>();
        private static final ArrayList<String> VERSIONS_DENY = new ArrayList<>();

        private static final ArrayList<MatchingLinksItem> MATCHING_LINKS = new ArrayList<>();

        /**
         * An absent key yields true for both stub flags, while dropSimilarAds falls back to false.
         */
        private static final boolean FED_ADS_AS_STUB = true;
        private static final boolean REG_ADS_AS_STUB = true;
        private static final boolean DROP_SIMILAR_ADS = false;

        private static final String RESERVED_1 = "";
        private static final String RESERVED_2 = "";
    }

    /**
     * JSON key names; several strings differ from their constant names, e.g. ADS_AS_STUB reads
     * "adsAsStubsOrigin" and FED_ADS_AS_STUB_KEY reads "isFedAdsAsStubs", so match payloads
     * against the string, not the constant.
     */
    private static final class ResponseFields {
        // Main keys:
        private final static String AD_ORIGIN = "adOrigin";
        private final static String STUB_ORIGIN = "stubOrigin";
        private final static String ADS_AS_STUB = "adsAsStubsOrigin";
        private final static String TRACKER_ORIGIN = "trackerOrigin";

        private final static String MIDROLL_FED = "midrollFed";
        private final static String MIDROLL_REG = "midrollReg";

        private final static String PREROLL = "preroll";
        private final static String PAUSEROLL = "pauseroll";

        private final static String SDK_MODE = "mode";

        private final static String PREROLL_FREQUENCY_LIMIT = "prerollFrequencyLimit";
        private final static String PAUSEROLL_FREQUENCY_LIMIT = "pauserollFrequencyLimit";
        private final static String PREROLL_DURATION_LIMIT = "prerollDurationLimit";
        private final static String PAUSEROLL_DURATION_LIMIT = "pauserollDurationLimit";

        private final static String AD_START_DELAY = "adStartDelay";
        private final static String DENY_WRAPPER = "denyWrapper";
        private final static String SSAI = "ssai";

        private final static String MID_ROLL_DELAY = "midRollDelay";

        private final static String UPID_FED = "upidFed";
        private final static String UPID_REG = "upidReg";

        private final static String VERSIONS_DEBUG = "versionsDebug";
        private final static String VERSIONS_DENY = "versionsDeny";

        private final static String MATCHING_LINKS_KEY = "matchingLinks";

        private final static String FED_ADS_AS_STUB_KEY = "isFedAdsAsStubs";
        private final static String REG_ADS_AS_STUB_KEY = "isRegAdsAsStubs";
        private final static String DROP_SIMILAR_ADS_KEY = "dropSimilarAds";

        private final static String RESERVED_1 = "reserved1";
        private final static String RESERVED_2 = "reserved2";

        // MatchingLinksItem key
        private final static String NAME_KEY = "name";
        private final static String URL_KEY = "url";
    }
}
