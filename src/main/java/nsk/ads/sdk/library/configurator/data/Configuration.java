/*
 * Holds the platform configuration as one flat set of values: origin and tracker strings, roll
 * counts and limits, midroll and SSAI switches, UPID values, version lists and matching links. A
 * single constructor takes every value by position and stores it unchanged, and each getter only
 * returns its field. Any validation or defaulting therefore has to happen where the object is
 * built. The class implements Serializable.
 */
package nsk.ads.sdk.library.configurator.data;

import java.io.Serializable;
import java.util.List;

import nsk.ads.sdk.library.configurator.enums.SdkMode;

// клас - обертка для конфигурации платформы
public class Configuration implements Serializable {
    /**
     * All fields are final and assigned once in the constructor, so an instance never changes
     * apart from the contents of the lists it references.
     */
    private final String adOrigin;
    private final String stubOrigin;
    private final String adsAsStub;
    private final String tracker;
    private final int preroll;
    private final boolean midrollFed;
    private final boolean midrollReg;
    private final int pauseroll;
    private final SdkMode sdkMode;
    private final int prerollFrequencyLimit;
    private final int pauserollFrequencyLimit;
    private final int prerollDurationLimit;
    private final int pauserollDurationLimit;
    private final int adStartDelay;
    private final boolean denyWrapper;
    private final boolean ssai;
    private final int midrollDelay;
    private final int upidFed;
    private final int upidReg;
    /**
     * Java serialization of a Configuration succeeds only if the list objects, their
     * MatchingLinksItem elements and the SdkMode value stored at runtime are themselves
     * serializable.
     */
    private final List<String> versionsDebug;
    private final List<String> versionsDeny;
    private final List<MatchingLinksItem> matchingLinks;
    private final boolean isFedAdsAsStubs;
    private final boolean isRegAdsAsStubs;
    private final boolean shouldDropSimilarAds;
    private final String reserved1;
    private final String reserved2;

    /**
     * Suppresses the analyzer rule java:S107 for this constructor, which takes 27 parameters.
     */
    @SuppressWarnings("java:S107")
    public Configuration(
            String adOrigin,
            String stubOrigin,
            String adsAsStub,
            String tracker,
            int preroll,
            boolean midrollFed,
            boolean midrollReg,
            int pauseroll,
            SdkMode sdkMode,
            int prerollFrequencyLimit,
            int pauserollFrequencyLimit,
            int prerollDurationLimit,
            int pauserollDurationLimit,
            int adStartDelay,
            boolean denyWrapper,
            boolean ssai,
            int midrollDelay,
            int upidFed,
            int upidReg,
            List<String> versionsDebug,
            List<String> versionsDeny,
            List<MatchingLinksItem> matchingLinks,
            boolean isFedAdsAsStubs,
            boolean isRegAdsAsStubs,
            boolean shouldDropSimilarAds,
            String reserved1,
            String reserved2) {
        // Each argument is copied to its field with no null checks, range checks or defaults, so a
        // null string or list reaches the getters as null. Many neighbouring parameters share a
        // type, such as preroll and pauseroll or the fed and reg booleans, so swapped arguments
        // still compile and must be caught at the call site.
        this.adOrigin = adOrigin;
        this.stubOrigin = stubOrigin;
        this.adsAsStub = adsAsStub;
        this.tracker = tracker;
        this.preroll = preroll;
        this.midrollFed = midrollFed;
        this.midrollReg = midrollReg;
        this.pauseroll = pauseroll;
        this.sdkMode = sdkMode;
        this.prerollFrequencyLimit = prerollFrequencyLimit;
        this.pauserollFrequencyLimit = pauserollFrequencyLimit;
        this.prerollDurationLimit = prerollDurationLimit;
        this.pauserollDurationLimit = pauserollDurationLimit;
        this.adStartDelay = adStartDelay;
        this.denyWrapper = denyWrapper;
        this.ssai = ssai;
        this.midrollDelay = midrollDelay;
        this.upidFed = upidFed;
        this.upidReg = upidReg;
        // The three lists are kept by reference, not copied; whoever built them can still change
        // what getVersionsDebug, getVersionsDeny and getMatchingLinks return.
        this.versionsDebug = versionsDebug;
        this.versionsDeny = versionsDeny;
        this.matchingLinks = matchingLinks;
        this.isFedAdsAsStubs = isFedAdsAsStubs;
        this.isRegAdsAsStubs = isRegAdsAsStubs;
        this.shouldDropSimilarAds = shouldDropSimilarAds;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
    }

    public String getAdOrigin() {
        return adOrigin;
    }

    public String getStubOrigin() {
        return stubOrigin;
    }



    public String getAdsAsStub() {
        return adsAsStub;
    }

    public String getTracker() {
        return tracker;
    }

    /**
     * Unlike midrollFed and midrollReg, which are booleans, preroll and pauseroll are ints and are
     * returned as given.
     */
    public int getPreroll() {
        return preroll;
    }

    public int getPauseroll() {
        return pauseroll;
    }

    public SdkMode getSdkMode() {
        return sdkMode;
    }

    public int getPrerollFrequencyLimit() {
        return prerollFrequencyLimit;
    }

    public int getPauserollFrequencyLimit() {
        return pauserollFrequencyLimit;
    }

    public int getPrerollDurationLimit() {
        return prerollDurationLimit;
    }

    public int getPauserollDurationLimit() {
        return pauserollDurationLimit;
    }

    public int getAdStartDelay() {
        return adStartDelay;
    }

    public boolean isDenyWrapper() {
        return denyWrapper;
    }

    public boolean isMidrollFed() {
        return midrollFed;
    }

    public boolean isMidrollReg() {
        return midrollReg;
    }

    public boolean isSsai() {
        return ssai;
    }

    public int getMidrollDelay() {
        return midrollDelay;
    }

    public int getUpidFed() {
        return upidFed;
    }

    public int getUpidReg() {
        return upidReg;
    }

    public List<String> getVersionsDebug() {
        return versionsDebug;
    }

    public List<String> getVersionsDeny() {
        return versionsDeny;
    }

    public List<MatchingLinksItem> getMatchingLinks() {
        return matchingLinks;
    }

    public boolean isFedAdsAsStubs() {
        return isFedAdsAsStubs;
    }

    public boolean isRegAdsAsStubs() {
        return isRegAdsAsStubs;
    }

    /**
     * Returns the flag unchanged; unlike the other boolean getters, it has neither an is nor a get
     * prefix.
     */
    public boolean shouldDropSimilarAds() {
        return shouldDropSimilarAds;
    }

    public String getReserved1() {
        return reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    @Override
    public String toString() {
        // Strings are quoted while numbers, booleans and lists are not; prerollDurationLimit and
        // pauserollDurationLimit are left out of this text.
        return "Configuration{" +
                "adOrigin='" + adOrigin + '\'' +
                ", stubOrigin='" + stubOrigin + '\'' +
                ", adsAsStub='" + adsAsStub + '\'' +
                ", tracker='" + tracker + '\'' +
                ", preroll=" + preroll +
                ", midrollFed=" + midrollFed +
                ", midrollReg=" + midrollReg +
                ", pauseroll=" + pauseroll +
                ", sdkMode=" + sdkMode +
                ", prerollFrequencyLimit=" + prerollFrequencyLimit +
                ", pauserollFrequencyLimit=" + pauserollFrequencyLimit +
                ", adStartDelay=" + adStartDelay +
                ", denyWrapper=" + denyWrapper +
                ", ssai=" + ssai +
                ", midrollDelay=" + midrollDelay +
                ", upidFed=" + upidFed +
                ", upidReg=" + upidReg +
                ", versionsDebug=" + versionsDebug +
                ", versionsDeny=" + versionsDeny +
                ", matchingLinks=" + matchingLinks +
                ", isFedAdsAsStubs=" + isFedAdsAsStubs +
                ", isRegAdsAsStubs=" + isRegAdsAsStubs +
                ", shouldDropSimilarAds=" + shouldDropSimilarAds +
                ", reserved1='" + reserved1 + '\'' +
                ", reserved2='" + reserved2 + '\'' +
                '}';
    }
}
