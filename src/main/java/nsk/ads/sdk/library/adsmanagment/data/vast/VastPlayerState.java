package nsk.ads.sdk.library.adsmanagment.data.vast;

/**
 * State of the ad video player. Shared by nsk and dat.
 */
public enum VastPlayerState {
    STOPPED,
    PLAYING,
    PAUSED
}
