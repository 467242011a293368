/*
 * Immutable holder pairing a stub ad URL with a duration from start, which it keeps as text rather
 * than a number.
 */
package dat.sdk.library.configurator.data;

public class AdsAsStubLoadParam {

    private final String adsAsStubUrl;
    private final String durationFromStart;

    public AdsAsStubLoadParam(String adsAsStubUrl, int duration) {
        this.adsAsStubUrl = adsAsStubUrl;
        // A duration of 0 or -5 is stored as an empty string; 30 becomes "30".
        this.durationFromStart = duration <= 0 ? "" : String.valueOf(duration);
    }

    public String getAdsAsStubUrl() {
        return adsAsStubUrl;
    }

    public String getDurationFromStart() {
        return durationFromStart;
    }

}
