package nsk.ads.sdk.library.configurator.enums;

/**
 * Platform names of the DA (monitoring) requests.
 */
public enum DaPlatformType {
    DA_ANDROID,
    DA_ANDROID_TV
}
