package nsk.ads.sdk.library.configurator.enums;

/**
 * Ad slot kinds of the SDK, with the spot type sent in tracker urls ({{SPOT_TYPE}}); shared by nsk
 * and dat.
 */
public enum AdType {
    PRE_ROLL("preroll"),
    MID_ROLL("midroll"),
    PAUSE_ROLL("pauseroll");

    /**
     * The lowercase spot type sent in tracker urls. It differs from name(): for example, PRE_ROLL
     * gives "preroll".
     */
    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
