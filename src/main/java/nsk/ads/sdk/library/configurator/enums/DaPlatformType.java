package nsk.ads.sdk.library.configurator.enums;

/**
 * Application type of the DA (monitoring) trackers ({{DA_APP_TYPE}}).
 */
public enum DaPlatformType {
    /**
     * The text getPlatform returns; it is fixed per constant when declared.
     */
    DA_ANDROID("android"),
    DA_ANDROID_TV("android_tv");

    /**
     * Set once in the constructor and never changed.
     */
    private final String platform;

    DaPlatformType(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
