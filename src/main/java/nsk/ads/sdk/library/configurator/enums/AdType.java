package nsk.ads.sdk.library.configurator.enums;

/**
 * Ad slot kinds of the SDK; shared by nsk and dat.
 */
public enum AdType {
    PRE_ROLL,
    MID_ROLL,
    PAUSE_ROLL
}
