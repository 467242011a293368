package nsk.ads.sdk.library.configurator.enums;

/**
 * Platform the SDK reports in tracker urls ({{PLATFORM}}); shared by nsk and dat.
 */
public enum PlatformType {
    /**
     * The text getPlatform returns; it is fixed per constant when declared.
     */
    ANDROID("android"),
    ANDROID_TV("android_tv");

    /**
     * Set once in the constructor and never changed.
     */
    private final String platform;

    PlatformType(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
