package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

/**
 * What the host app hears from NskAds: configuration, ad blocks of each kind.
 */
public interface NskAdsListener {
    /**
     * Only the configuration result and the preroll and midroll states must be implemented. All
     * other methods default to no-ops.
     */
    void onConfigurationDone();

    default void onConfigurationError(String message) {
    }

    void onPreRollBlockPlaying(boolean isPlaying);

    void onMidrollBlockPlaying(boolean isPlaying);

    default void onPauseRollBlockPlaying(boolean isPlaying) {
    }

    default void onPauseRollBlockReadyToPlay() {
    }

    default void onAdsPlaying(boolean isPlaying, AdType adType) {
    }

    default void adListEnded(AdType adType) {
    }

    default void adBlockFailure(AdType adType) {
    }
}
