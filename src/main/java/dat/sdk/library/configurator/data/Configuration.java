/*
 * Immutable value object holding SDK settings such as origins, roll counts, limits, delays and
 * flags, filled by one 28-argument constructor and read through one accessor per field. Equality
 * and hashing cover all 28 fields, primitives by == and references by Objects.equals, so two
 * instances built from equal arguments compare equal and hash alike. That holds only while the
 * three lists passed in stay unchanged, since the class keeps them by reference.
 */
package dat.sdk.library.configurator.data;


import dat.sdk.library.configurator.enums.DatSdkMode;

import java.io.Serializable;
import nsk.ads.sdk.library.configurator.data.MatchingLinksItem;
import java.util.List;
import java.util.Objects;

/**
 * Internal SDK configuration like links, ad param flags, services params
 */
public final class Configuration
        implements Serializable
{
    private final String adOrigin;
    private final String stubOrigin;
    private final String adsAsStub;
    private final String tracker;
    private final int preroll;
    private final boolean midrollFed;
    private final boolean midrollReg;
    private final int pauseroll;
    /**
     * Compared through Objects.equals like the other references, so a null mode is accepted and
     * equals only another null mode.
     */
    private final DatSdkMode datSdkMode;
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
     * The three lists are stored as passed in, not copied, so a caller that later changes one of
     * them changes this object's equals, hashCode and toString results too.
     */
    private final List<String> versionsDebug;
    private final List<String> versionsDeny;
    /**
     * Default serialization writes every field, so at run time each list object and its items must
     * be Serializable or writing an instance throws NotSerializableException; a null list is
     * simply written as null.
     */
    private final List<MatchingLinksItem> matchingLinks;
    private final boolean isFedAdsAsStubs;
    private final boolean isRegAdsAsStubs;
    private final boolean shouldDropSimilarAds;
    private final boolean useCueIn;
    /**
     * reserved1 and reserved2 take part in equals, hashCode and toString like any other field, so
     * differing reserved values make two configurations unequal.
     */
    private final String reserved1;
    private final String reserved2;

    /**
     * Takes all 28 values with no checks, so nulls, negative limits and empty lists are all
     * accepted; many neighbours share a type, for example midrollFed and midrollReg are both
     * boolean, so swapped arguments still compile.
     */
    public Configuration(String adOrigin, String stubOrigin, String adsAsStub,
                         String tracker, int preroll, boolean midrollFed, boolean midrollReg,
                         int pauseroll, DatSdkMode datSdkMode, int prerollFrequencyLimit,
                         int pauserollFrequencyLimit, int prerollDurationLimit, int pauserollDurationLimit,
                         int adStartDelay, boolean denyWrapper, boolean ssai, int midrollDelay,
                         int upidFed, int upidReg, List<String> versionsDebug,
                         List<String> versionsDeny, List<MatchingLinksItem> matchingLinks, boolean isFedAdsAsStubs,
                         boolean isRegAdsAsStubs, boolean shouldDropSimilarAds, boolean useCueIn,
                         String reserved1, String reserved2)
    {
        this.adOrigin = adOrigin;
        this.stubOrigin = stubOrigin;
        this.adsAsStub = adsAsStub;
        this.tracker = tracker;
        this.preroll = preroll;
        this.midrollFed = midrollFed;
        this.midrollReg = midrollReg;
        this.pauseroll = pauseroll;
        this.datSdkMode = datSdkMode;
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
        this.versionsDebug = versionsDebug;
        this.versionsDeny = versionsDeny;
        this.matchingLinks = matchingLinks;
        this.isFedAdsAsStubs = isFedAdsAsStubs;
        this.isRegAdsAsStubs = isRegAdsAsStubs;
        this.shouldDropSimilarAds = shouldDropSimilarAds;
        this.useCueIn = useCueIn;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
    }

    /**
     * Accessors use the bare field name without a get prefix, one per field.
     */
    public String adOrigin() {
        return adOrigin;
    }

    public int adStartDelay() {
        return adStartDelay;
    }

    public String adsAsStub() {
        return adsAsStub;
    }

    public DatSdkMode datSdkMode() {
        return datSdkMode;
    }

    public boolean denyWrapper() {
        return denyWrapper;
    }

    /**
     * Must stay consistent with hashCode: a field added to the class has to be added both to
     * $record$equals and to the Objects.hash call below, or equal instances may hash differently.
     */
    @Override
    public final boolean equals(final Object o) {
        return $record$equals(o);
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes each primitive into an array and combines them in argument order, so
        // reordering arguments changes hash values but not correctness, as long as the same 28
        // fields as in $record$equals stay listed.
        return Objects.hash(
                midrollFed,
                midrollReg,
                denyWrapper,
                ssai,
                isFedAdsAsStubs,
                isRegAdsAsStubs,
                shouldDropSimilarAds,
                useCueIn,
                preroll,
                pauseroll,
                prerollFrequencyLimit,
                pauserollFrequencyLimit,
                prerollDurationLimit,
                pauserollDurationLimit,
                adStartDelay,
                midrollDelay,
                upidFed,
                upidReg,
                adOrigin,
                stubOrigin,
                adsAsStub,
                tracker,
                datSdkMode,
                versionsDebug,
                versionsDeny,
                matchingLinks,
                reserved1,
                reserved2);
    }

    public boolean isFedAdsAsStubs() {
        return isFedAdsAsStubs;
    }

    public boolean isRegAdsAsStubs() {
        return isRegAdsAsStubs;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state and its
     * equality.
     */
    public List<MatchingLinksItem> matchingLinks() {
        return matchingLinks;
    }

    public int midrollDelay() {
        return midrollDelay;
    }

    public boolean midrollFed() {
        return midrollFed;
    }

    public boolean midrollReg() {
        return midrollReg;
    }

    public int pauseroll() {
        return pauseroll;
    }

    public int pauserollDurationLimit() {
        return pauserollDurationLimit;
    }

    public int pauserollFrequencyLimit() {
        return pauserollFrequencyLimit;
    }

    public int preroll() {
        return preroll;
    }

    public int prerollDurationLimit() {
        return prerollDurationLimit;
    }

    public int prerollFrequencyLimit() {
        return prerollFrequencyLimit;
    }

    public String reserved1() {
        return reserved1;
    }

    public String reserved2() {
        return reserved2;
    }

    public boolean shouldDropSimilarAds() {
        return shouldDropSimilarAds;
    }

    public boolean ssai() {
        return ssai;
    }

    public String stubOrigin() {
        return stubOrigin;
    }

    public String tracker() {
        return tracker;
    }

    public int upidFed() {
        return upidFed;
    }

    public int upidReg() {
        return upidReg;
    }

    public boolean useCueIn() {
        return useCueIn;
    }

    public List<String> versionsDebug() {
        return versionsDebug;
    }

    public List<String> versionsDeny() {
        return versionsDeny;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, so a null String field prints inside its quotes, for
        // example a null adOrigin appears as adOrigin='null'; lists print through their own
        // toString.
        return "Configuration{" +
                "adOrigin='" + adOrigin + '\'' +
                ", stubOrigin='" + stubOrigin + '\'' +
                ", adsAsStub='" + adsAsStub + '\'' +
                ", tracker='" + tracker + '\'' +
                ", preroll=" + preroll +
                ", midrollFed=" + midrollFed +
                ", midrollReg=" + midrollReg +
                ", pauseroll=" + pauseroll +
                ", datSdkMode=" + datSdkMode +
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
                ", useCueIn=" + useCueIn +
                ", reserved1='" + reserved1 + '\'' +
                ", reserved2='" + reserved2 + '\'' +
                '}';
    }

    private boolean $record$equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // because the class is final, no subclass can make this comparison asymmetric.
        if (o instanceof Configuration) {
            Configuration other = (Configuration) o;
            // Primitive fields are compared first with ==, and the chain stops at the first
            // difference; reference fields then go through Objects.equals, which treats two nulls
            // as equal and null against non-null as unequal, and compares lists element by element
            // through List.equals.
            return midrollFed == other.midrollFed
                    && midrollReg == other.midrollReg
                    && denyWrapper == other.denyWrapper
                    && ssai == other.ssai
                    && isFedAdsAsStubs == other.isFedAdsAsStubs
                    && isRegAdsAsStubs == other.isRegAdsAsStubs
                    && shouldDropSimilarAds == other.shouldDropSimilarAds
                    && useCueIn == other.useCueIn
                    && preroll == other.preroll
                    && pauseroll == other.pauseroll
                    && prerollFrequencyLimit == other.prerollFrequencyLimit
                    && pauserollFrequencyLimit == other.pauserollFrequencyLimit
                    && prerollDurationLimit == other.prerollDurationLimit
                    && pauserollDurationLimit == other.pauserollDurationLimit
                    && adStartDelay == other.adStartDelay
                    && midrollDelay == other.midrollDelay
                    && upidFed == other.upidFed
                    && upidReg == other.upidReg
                    && Objects.equals(adOrigin, other.adOrigin)
                    && Objects.equals(stubOrigin, other.stubOrigin)
                    && Objects.equals(adsAsStub, other.adsAsStub)
                    && Objects.equals(tracker, other.tracker)
                    && Objects.equals(datSdkMode, other.datSdkMode)
                    && Objects.equals(versionsDebug, other.versionsDebug)
                    && Objects.equals(versionsDeny, other.versionsDeny)
                    && Objects.equals(matchingLinks, other.matchingLinks)
                    && Objects.equals(reserved1, other.reserved1)
                    && Objects.equals(reserved2, other.reserved2);
        }
        // Reached for null and for any object that is not a Configuration.
        return false;
    }
}
