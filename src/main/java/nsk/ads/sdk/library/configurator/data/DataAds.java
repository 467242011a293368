/*
 * Builds a per-ad-type catalogue of ad links for one screen kind and tracks how many calls each ad
 * may still serve. The constructor filters the raw map by big-screen or mobile permission, fills
 * URL placeholders once and renumbers the kept ads. After that, callers read links and ads by type
 * and position and spend the Ad counters. Those counters start at zero, so
 * resetAdTypeCountAvailable must run for a type before its ads report themselves available or
 * accept calls.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;

public final class DataAds implements Serializable {
    /**
     * Holds only the filtered, placeholder-filled ads; it is filled once in the constructor,
     * though the Ad objects inside keep mutable counters.
     */
    private final AdsMap adsMap = new AdsMap();

    /**
     * isBigScreen is unboxed in the filter, so it must not be null, and every key of adsMapRaw
     * needs a non-null list or requireNonNull throws. A type whose ads are all filtered out still
     * gets an entry with an empty list.
     */
    public DataAds(AdsMap adsMapRaw, GlobalParamsSdk globalParamsSdk, EverestParams everestParams, Boolean isBigScreen) {
        List<AdType> adTypes = new ArrayList<>(adsMapRaw.keySet());
        for (int iAdType = 0; iAdType < adTypes.size(); iAdType++) {
            AdType adType = adTypes.get(iAdType);
            AdList adListRaw = adsMapRaw.get(adType);
            AdList adList = new AdList();

            for (int iAd = 0; iAd < Objects.requireNonNull(adListRaw).size(); iAd++) {
                Ad ad = adListRaw.get(iAd);
                // Keeps an ad when its flag for the current screen kind is set; an ad allowed on
                // neither is always dropped.
                if ((isBigScreen && ad.isBigScreenAllowed()) || (!isBigScreen && ad.isMobileAllowed())) {
                    // blockId is the ad's index in the filtered list, not in the raw one: if three
                    // raw ads arrive on a big screen and only the second lacks big-screen
                    // permission, the kept ones get 0 and 1, matching the positions getAd and
                    // getUrl index by.
                    adList.add(new Ad(
                            replaceParamsInAdUrl(ad.getLink(), globalParamsSdk, everestParams),
                            ad.getVastId(),
                            ad.getCategory(),
                            adList.size(),
                            ad.getCallLimit(),
                            ad.getSellerId(),

                            ad.isBigScreenAllowed(),
                            ad.isMobileAllowed()
                    ));
                }
            }

            adsMap.put(adType, adList);
        }
    }

    private String replaceParamsInAdUrl(String adUrlFromeverest, GlobalParamsSdk globalParamsSdk, EverestParams everestParams) {
        // Static parameters are substituted first through TrackerHash; with no everestParams the
        // URL keeps any remaining {{...}} tokens unchanged.
        String adUrlWithStaticParams = TrackerHash.replaceStaticParams(adUrlFromeverest, globalParamsSdk);

        if (everestParams == null) {
            return adUrlWithStaticParams;
        }

        // Each token is matched case-insensitively together with its double braces, so
        // {{vitrina_uid}} and {{VITRINA_UID}} are both replaced; values come from everestParams
        // except AD_VID, which is taken from globalParamsSdk.
        return adUrlWithStaticParams.replaceAll("(?i)\\{\\{VITRINA_UID\\}\\}", everestParams.getValvoroUid())
                .replaceAll("(?i)\\{\\{REFERER_DOMAIN\\}\\}", everestParams.getValvoroSlug())
                .replaceAll("(?i)\\{\\{VITRINA_SLUG\\}\\}", everestParams.getValvoroSlug())
                .replaceAll("(?i)\\{\\{SDK_VERSION\\}\\}", everestParams.getValvoroSdkVersion())
                .replaceAll("(?i)\\{\\{CHANNEL_SLUG\\}\\}", everestParams.getChannelSlug())
                .replaceAll("(?i)\\{\\{CONTRACTOR_PROJECT_ID\\}\\}", everestParams.getContractorProjectId())
                .replaceAll("(?i)\\{\\{CONTRACTOR_SEASON_ID\\}\\}", everestParams.getContractorSeasonId())
                .replaceAll("(?i)\\{\\{CONTRACTOR_CATEGORY_ID\\}\\}", everestParams.getContractorCategoryId())
                .replaceAll("(?i)\\{\\{REN_EXT_OR_INT\\}\\}", everestParams.getRenExtOrInt())

                .replaceAll("(?i)\\{\\{AD_VID\\}\\}", globalParamsSdk.getGaid())
                .replaceAll("(?i)\\{\\{APPBUNDLE\\}\\}", everestParams.getPackageName())
                .replaceAll("(?i)\\{\\{DEVICE_VENDOR\\}\\}", everestParams.getDeviceVendor())
                .replaceAll("(?i)\\{\\{DEVICE_MODEL\\}\\}", everestParams.getDeviceModel())
                .replaceAll("(?i)\\{\\{USER_OS_VER_MAJOR\\}\\}", everestParams.getUserOsVer());
    }

    /**
     * An ad type missing from the map counts as zero ads rather than failing.
     */
    public int getAdListSize(AdType adType) {
        AdList adList = adsMap.get(adType);
        return adList == null ? 0 : adList.size();
    }

    /**
     * Yields an empty string when the ad type has no list; otherwise the position inside
     * vastUrlData selects the ad.
     */
    public String getUrl(VastUrlData vastUrlData) {
        AdList adList = adsMap.get(vastUrlData.getAdType());
        return adList == null ? "" : getUrlWithReplacedPlaceholders(vastUrlData, adList);
    }

    /**
     * Starts from the link already filled in the constructor and applies per-request replacements
     * in index order; each key is used by replaceAll as a regular expression, and later keys see
     * the output of earlier ones.
     */
    private static String getUrlWithReplacedPlaceholders(VastUrlData vastUrlData, AdList adList) {
        String urlWithAdParams = adList.get(vastUrlData.getPosition()).getLink();

        if (!vastUrlData.getParamsForPlaceholder().isEmpty()) {
            for (int i = 0; i < vastUrlData.getParamsForPlaceholder().size(); i++) {
                urlWithAdParams = urlWithAdParams.replaceAll(
                        vastUrlData.getParamsForPlaceholder().keyAt(i),
                        vastUrlData.getParamsForPlaceholder().valueAt(i)
                );
            }
        }
        return urlWithAdParams;
    }

    /**
     * Returns null instead of throwing for an unknown type, a null position or a position at or
     * beyond the list size.
     */
    public Ad getAd(AdType adType, Integer position) {
        AdList adList = adsMap.get(adType);
        if (adList != null && position != null && position < adList.size()) {
            return adList.get(position);
        }
        return null;
    }

    /**
     * Refills every ad of the type and clears its failed flag; until this runs for a type, its ads
     * have zero available calls.
     */
    public void resetAdTypeCountAvailable(AdType adType) {
        AdList adList = adsMap.get(adType);
        if (adList != null) {
            for (Ad ad : adList) {
                ad.resetCountAvailable();
            }
        }
    }

    /**
     * True as soon as one ad of the type has calls left; a failed ad is excluded only through its
     * counter, which zeroCountAvailable sets to 0.
     */
    public boolean isAdTypeHaveAvailableAds(AdType adType) {
        AdList adList = adsMap.get(adType);
        if (adList != null) {
            for (Ad ad : adList) {
                if (ad.countAvailable > 0) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * One ad entry: a fixed link and metadata plus a call budget that provideOneCall spends and
     * resetCountAvailable refills.
     */
    public static final class Ad implements Serializable {
        private final int vastId;
        private final String link;
        private final AdCategory category;
        private final int blockId;
        private final int callLimit;
        private final int sellerId;

        private final boolean bigScreenAllowed;
        private final boolean mobileAllowed;
        private int countAvailable = 0;
        private boolean adFailed = false;  // Set when the ad failed, cleared on reset.

        public Ad(String link, int vastId, AdCategory category, int blockId, int callLimit, int sellerId, boolean bigScreenAllowed, boolean mobileAllowed) {
            this.link = link;
            this.vastId = vastId;
            this.category = category;
            this.blockId = blockId;
            this.callLimit = callLimit;
            this.sellerId = sellerId;

            this.bigScreenAllowed = bigScreenAllowed;
            this.mobileAllowed = mobileAllowed;
        }

        public void resetCountAvailable() {
            adFailed = false;
            // A callLimit of 0 becomes a fixed budget of 50, so such an ad still runs out after 50
            // calls between resets.
            if (callLimit == 0) {
                countAvailable = 50; // constant value "without limit"
            } else {
                countAvailable = callLimit;
            }
        }
        /**
         * Spends one call only if any remain and reports whether it did; with a limit of 3 after a
         * reset, three calls return true and the fourth returns false.
         */
        public boolean provideOneCall() {
            if (isAvailable()) {
                countAvailable--;
                return true;
            } else {
                return false;
            }
        }
        public boolean isAvailable() {
            return countAvailable > 0;
        }
        /**
         * Takes the ad out of rotation and marks it failed; both are undone by the next
         * resetCountAvailable.
         */
        public void zeroCountAvailable() {
            countAvailable = 0;
            adFailed();
        }
        public int getVastId() {
            return vastId;
        }
        public AdCategory getCategory() {
            return category;
        }
        public String getLink() {
            return link;
        }
        public int getBlockId() {
            return blockId;
        }
        public int getCallLimit() {
            return callLimit;
        }
        public int getSellerId() {
            return sellerId;
        }
        public void adFailed() {
            this.adFailed = true;
        }
        public boolean isAdFailed() {
            return adFailed;
        }
        public boolean isBigScreenAllowed() {
            return bigScreenAllowed;
        }
        public boolean isMobileAllowed() {
            return mobileAllowed;
        }

        @Override
        public String toString() {
            return "Ad{" +
                    ", vastId=" + vastId +
                    ", link='" + link + '\'' +
                    ", category=" + category +
                    ", blockId=" + blockId +
                    ", callLimit=" + callLimit +
                    ", sellerId=" + sellerId +
                    ", bigScreenAllowed=" + bigScreenAllowed +
                    ", mobileAllowed=" + mobileAllowed +
                    '}';
        }
    }
}
