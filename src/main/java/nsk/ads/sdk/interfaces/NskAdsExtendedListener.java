package nsk.ads.sdk.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * Listener of an app that drives the ads itself (SdkMode.EXTERNAL_CONTROL): tracker events,
 * volume and visibility of its player view, first media ready.
 */
public interface NskAdsExtendedListener extends NskAdsListener {
    void onEvent(TrackerEnum trackerEnum, String value);

    void setVolume(float volume);

    void setPlayerViewVisibility(int visibility);

    /**
     * A no-op by default, so implementations may leave it out.
     */
    default void onFirstMediaReady() {
    }
}
