package nsk.ads.sdk.library.configurator.enums;

/**
 * Platform the SDK reports in its requests; shared by nsk and dat.
 */
public enum PlatformType {
    ANDROID,
    ANDROID_TV
}
