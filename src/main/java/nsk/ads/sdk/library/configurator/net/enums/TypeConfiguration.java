package nsk.ads.sdk.library.configurator.net.enums;

/**
 * Which download a loader callback reports; shared by nsk and dat.
 */
public enum TypeConfiguration {
    GLOBAL_CONFIGURATION,
    ADS_CONFIGURATION,
    STUB_CONFIGURATION,
    TRACKER_CONFIGURATION,
    PBD_CONFIGURATION,
    DMP_CONFIGURATION,
    EPG_CONFIGURATION,
    /**
     * This is not a configuration file. It marks the ad break duration request.
     */
    DURATION_DOWNLOADER
}
