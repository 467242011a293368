/*
 * Reads the main SDK configuration from one JSON object into an immutable-looking Configuration
 * value. Three origins (adOrigin, stubOrigin, trackerOrigin) are required: if any is missing or
 * the text is not a JSON object, the method logs the error and returns null. Every other field
 * goes through a "safe or default" helper, either from ParsingUtils or from this class. These
 * helpers print the failure and substitute the value from DefaultValues, so one bad optional field
 * never rejects the whole configuration. The parsed values are then passed positionally to the
 * Configuration constructor.
 */
package dat.sdk.library.configurator.parcer;

import static dat.sdk.library.configurator.parcer.ParsingUtils.getJsonBooleanSafeOrDefault;
import static dat.sdk.library.configurator.parcer.ParsingUtils.getJsonIntSafeOrDefault;
import static dat.sdk.library.configurator.parcer.ParsingUtils.getJsonStringSafeOrDefault;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.data.MatchingLinksItem;
import dat.sdk.library.configurator.enums.DatSdkMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigurationParser {

    /**
     * JSON keys of the configuration object; NAME_KEY and URL_KEY are read inside each
     * matchingLinks element rather than at the top level.
     */
    private final static class ResponseFields {
        private static final String AD_ORIGIN = "adOrigin";
        private static final String STUB_ORIGIN = "stubOrigin";
        private static final String ADS_AS_STUB = "adsAsStubsOrigin";
        private static final String TRACKER_ORIGIN = "trackerOrigin";
        private static final String PREROLL = "preroll";
        private static final String PAUSEROLL = "pauseroll";
        private static final String MIDROLL_FED = "midrollFed";
        private static final String MIDROLL_REG = "midrollReg";
        private static final String SDK_MODE = "mode";
        private static final String PREROLL_FREQUENCY_LIMIT = "prerollFrequencyLimit";
        private static final String PAUSEROLL_FREQUENCY_LIMIT = "pauserollFrequencyLimit";
        private static final String PREROLL_DURATION_LIMIT = "prerollDurationLimit";
        private static final String PAUSEROLL_DURATION_LIMIT = "pauserollDurationLimit";
        private static final String AD_START_DELAY = "adStartDelay";
        private static final String DENY_WRAPPER = "denyWrapper";
        private static final String SSAI = "ssai";
        private static final String MID_ROLL_DELAY = "midRollDelay";
        private static final String UPID_FED = "upidFed";
        private static final String UPID_REG = "upidReg";
        private static final String VERSIONS_DEBUG = "versionsDebug";
        private static final String VERSIONS_DENY = "versionsDeny";
        private static final String RESERVED_1 = "reserved1";
        private static final String RESERVED_2 = "reserved2";
        private static final String MATCHING_LINKS_KEY = "matchingLinks";
        private static final String URL_KEY = "url";
        private static final String NAME_KEY = "name";
        private static final String FED_ADS_AS_STUB_KEY = "isFedAdsAsStubs";
        private static final String REG_ADS_AS_STUB_KEY = "isRegAdsAsStubs";

        private static final String DROP_SIMILAR_ADS_KEY = "dropSimilarAds";
        private static final String USE_CUE_IN_KEY = "useCueIn";
    }

    /**
     * Fallbacks used when a key is missing or has the wrong type; the many -1 values are what
     * callers receive when the corresponding limit or delay is absent.
     */
    private final static class DefaultValues {
        private static final int PREROLL = -1;
        private static final int PAUSEROLL = -1;
        private static final boolean MIDROLL_FED = true;
        private static final boolean MIDROLL_REG = true;
        private static final DatSdkMode SDK_MODE = DatSdkMode.DEFAULT;
        private static final int PREROLL_FREQUENCY_LIMIT = -1;
        private static final int PAUSEROLL_FREQUENCY_LIMIT = -1;
        private static final int PREROLL_DURATION_LIMIT = -1;
        private static final int PAUSEROLL_DURATION_LIMIT = -1;
        private static final int AD_START_DELAY = -1;
        private static final boolean DENY_WRAPPER = false;
        private static final boolean SSAI = false;
        private static final int MID_ROLL_DELAY = -1;
        private static final int UPID_FED = 3;
        private static final int UPID_REG = 1;
        /**
         * These list defaults are single static instances handed back as they are, so every
         * Configuration that falls back shares the same list object.
         */
        private static final ArrayList<String> VERSIONS_DEBUG = new ArrayList<>();
        private static final ArrayList<String> VERSIONS_DENY = new ArrayList<>();
        private static final String RESERVED_1 = "";
        private static final String RESERVED_2 = "";
        private static final ArrayList<MatchingLinksItem> MATCHING_LINKS = new ArrayList<>();
        private static final boolean FED_ADS_AS_STUB = true;
        private static final boolean REG_ADS_AS_STUB = true;
        private static final boolean DROP_SIMILAR_ADS = false;
        private static final boolean USE_CUE_IN = false;
    }

    @Nullable
    public static Configuration parseConfiguration(@NonNull String content) {
        try {
            // Throws if content is not a JSON object; the catch below turns that into a null
            // result.
            JSONObject json = new JSONObject(content);
            // adOrigin, stubOrigin and trackerOrigin use plain getString, so any of them missing
            // makes the whole configuration null.
            String adOrigin = json.getString(ResponseFields.AD_ORIGIN);
            String stubOrigin = json.getString(ResponseFields.STUB_ORIGIN);
            // adsAsStubsOrigin is optional and falls back to an empty string, unlike the three
            // origins around it.
            String adsAsStubsOrigin = getJsonStringSafeOrDefault(json, ResponseFields.ADS_AS_STUB, "");
            String trackerOrigin = json.getString(ResponseFields.TRACKER_ORIGIN);
            int preroll = getJsonIntSafeOrDefault(json, ResponseFields.PREROLL, DefaultValues.PREROLL);
            int pauseroll = getJsonIntSafeOrDefault(json, ResponseFields.PAUSEROLL, DefaultValues.PAUSEROLL);
            boolean midRollFed = getJsonBooleanSafeOrDefault(json, ResponseFields.MIDROLL_FED, DefaultValues.MIDROLL_FED);
            boolean midRollReg = getJsonBooleanSafeOrDefault(json, ResponseFields.MIDROLL_REG, DefaultValues.MIDROLL_REG);
            // Text such as "default" is upper-cased to "DEFAULT" and mapped with valueOf; a name
            // not in DatSdkMode yields DefaultValues.SDK_MODE.
            DatSdkMode mode = getJsonModeFieldSafeOrDefault(json, ResponseFields.SDK_MODE, DefaultValues.SDK_MODE);
            int prerollFrequencyLimit = getJsonIntSafeOrDefault(json, ResponseFields.PREROLL_FREQUENCY_LIMIT, DefaultValues.PREROLL_FREQUENCY_LIMIT);
            int pauserollFrequencyLimit = getJsonIntSafeOrDefault(json, ResponseFields.PAUSEROLL_FREQUENCY_LIMIT, DefaultValues.PAUSEROLL_FREQUENCY_LIMIT);
            int prerollDurationLimit = getJsonIntSafeOrDefault(json, ResponseFields.PREROLL_DURATION_LIMIT, DefaultValues.PREROLL_DURATION_LIMIT);
            int pauserollDurationLimit = getJsonIntSafeOrDefault(json, ResponseFields.PAUSEROLL_DURATION_LIMIT, DefaultValues.PAUSEROLL_DURATION_LIMIT);
            int adStartDelay = getJsonIntSafeOrDefault(json, ResponseFields.AD_START_DELAY, DefaultValues.AD_START_DELAY);
            boolean denyWrapper = getJsonBooleanSafeOrDefault(json, ResponseFields.DENY_WRAPPER, DefaultValues.DENY_WRAPPER);
            boolean ssaiEnable = getJsonBooleanSafeOrDefault(json, ResponseFields.SSAI, DefaultValues.SSAI);
            int midRollDelay = getJsonIntSafeOrDefault(json, ResponseFields.MID_ROLL_DELAY, DefaultValues.MID_ROLL_DELAY);
            int upIdFed = getJsonIntSafeOrDefault(json, ResponseFields.UPID_FED, DefaultValues.UPID_FED);
            int upIdReg = getJsonIntSafeOrDefault(json, ResponseFields.UPID_REG, DefaultValues.UPID_REG);
            // A single null element makes the whole list fall back to the default, not just that
            // element.
            List<String> versionsDebug = getJsonStringListSafeOrDefault(json, ResponseFields.VERSIONS_DEBUG, DefaultValues.VERSIONS_DEBUG);
            List<String> versionsDeny = getJsonStringListSafeOrDefault(json, ResponseFields.VERSIONS_DENY, DefaultValues.VERSIONS_DENY);
            String reserved1 = getJsonStringSafeOrDefault(json, ResponseFields.RESERVED_1, DefaultValues.RESERVED_1);
            String reserved2 = getJsonStringSafeOrDefault(json, ResponseFields.RESERVED_2, DefaultValues.RESERVED_2);
            // Elements lacking name or url still produce an item with empty strings; only a
            // non-object element makes the whole list fall back.
            List<MatchingLinksItem> matchingLinks = getJsonMatchingLinksSafeOrDefault(json, ResponseFields.MATCHING_LINKS_KEY, DefaultValues.MATCHING_LINKS);
            boolean isFedAdsAsStub = getJsonBooleanSafeOrDefault(json, ResponseFields.FED_ADS_AS_STUB_KEY, DefaultValues.FED_ADS_AS_STUB);
            boolean isRegAdsAsStub = getJsonBooleanSafeOrDefault(json, ResponseFields.REG_ADS_AS_STUB_KEY, DefaultValues.REG_ADS_AS_STUB);
            boolean dropSimilarAds = getJsonBooleanSafeOrDefault(json, ResponseFields.DROP_SIMILAR_ADS_KEY, DefaultValues.DROP_SIMILAR_ADS);
            boolean useCueIn = getJsonBooleanSafeOrDefault(json, ResponseFields.USE_CUE_IN_KEY, DefaultValues.USE_CUE_IN);
            NLog.printConfLog("Main configuration parser success.");
            // Arguments are positional and follow the constructor's order, not the reading order
            // above: pauseroll comes after the two midroll flags and the reserved strings go last,
            // so keep this order in step with Configuration.
            return new Configuration(
                    adOrigin,
                    stubOrigin,
                    adsAsStubsOrigin,
                    trackerOrigin,
                    preroll,
                    midRollFed,
                    midRollReg,
                    pauseroll,
                    mode,
                    prerollFrequencyLimit,
                    pauserollFrequencyLimit,
                    prerollDurationLimit,
                    pauserollDurationLimit,
                    adStartDelay,
                    denyWrapper,
                    ssaiEnable,
                    midRollDelay,
                    upIdFed,
                    upIdReg,
                    versionsDebug,
                    versionsDeny,
                    matchingLinks,
                    isFedAdsAsStub,
                    isRegAdsAsStub,
                    dropSimilarAds,
                    useCueIn,
                    reserved1,
                    reserved2
            );
        } catch (Exception e) {
            // Any exception, including one thrown by the Configuration constructor, is logged and
            // reported to the caller as null.
            e.printStackTrace();
            NLog.printConfLog("Main configuration parser error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Used for the "mode" key; the resolved mode is logged only when parsing succeeds.
     */
    @NonNull
    private static DatSdkMode getJsonModeFieldSafeOrDefault(@NonNull JSONObject json, String fieldKey, @NonNull DatSdkMode defaultValue) {
        try {
            // Upper-casing uses the device's default locale before the enum lookup.
            final String modeString = json.getString(fieldKey).toUpperCase(Locale.getDefault());
            final DatSdkMode datSdkModeResult = DatSdkMode.valueOf(modeString);
            NLog.printConfLog("Mode: " + datSdkModeResult);
            return datSdkModeResult;
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Builds a fresh list on success; on failure returns defaultValue itself, not a copy.
     */
    @NonNull
    private static List<String> getJsonStringListSafeOrDefault(@NonNull JSONObject json, String fieldKey, @NonNull ArrayList<String> defaultValue) {
        try {
            final List<String> items = new ArrayList<>();
            final JSONArray jsonArray = json.getJSONArray(fieldKey);
            for (int i = 0; i < jsonArray.length(); i++) {
                final String currentString = jsonArray.getString(i);
                // An element equal to the text "null" is treated as invalid and rejects the whole
                // array, e.g. ["1.0","null"] returns the default list.
                if (currentString == null || currentString.equals("null")) {
                    throw new JSONException("Element is null");
                }

                items.add(currentString);
            }
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Each element must be a JSON object; on success the parsed items are logged and a new list is
     * returned.
     */
    @NonNull
    private static List<MatchingLinksItem> getJsonMatchingLinksSafeOrDefault(@NonNull JSONObject json, String fieldKey, @NonNull ArrayList<MatchingLinksItem> defaultValue) {
        try {
            final JSONArray jsonArray = json.getJSONArray(fieldKey);
            final List<MatchingLinksItem> items = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject linksItem = jsonArray.getJSONObject(i);
                // Missing or literal "null" name or url become empty strings through
                // getJsonStringSafeOrDefault.
                final String name = getJsonStringSafeOrDefault(linksItem, ResponseFields.NAME_KEY, "");
                final String url = getJsonStringSafeOrDefault(linksItem, ResponseFields.URL_KEY, "");
                items.add(new MatchingLinksItem(name, url));
            }

            NLog.printConfLog("MatchingLinks: " + items);
            return items;

        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
