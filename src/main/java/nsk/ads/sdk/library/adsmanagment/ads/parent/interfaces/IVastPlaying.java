/*
 * Callbacks from VAST ad playback to its owner. Only isVastAdsPlaying,
 * notAvailableOnDownloadingAds, adListEnded and adBlockFailure must be implemented. Every other
 * method has an empty default, so an implementer overrides just the events it needs.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IVastPlaying {
    void isVastAdsPlaying(boolean isPlaying);

    default void isBlockPlaying(boolean isPlaying) {

    }

    default void vastAdsPlayingFinish() {

    }

    void notAvailableOnDownloadingAds();

    void adListEnded(AdType adType);

    void adBlockFailure(AdType pauserollAdType);

    default void forceCloseAds() {};

    default void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {

    }

    default void prerollVideoStarted(AdType pauserollAdType) {

    }

    default void midrollVideoReadyToPlay() {

    }

    default void pauserollVideoReadyToPlay() {

    }
}
