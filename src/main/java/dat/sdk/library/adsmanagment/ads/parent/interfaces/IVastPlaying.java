/*
 * Callbacks from a VAST player to its owner. Five methods must be implemented. The rest have empty
 * default bodies, so an implementer overrides only the finish, block, force-close, midroll,
 * pauseroll and preroll signals it needs.
 */
package dat.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IVastPlaying {

    void isVastAdsPlaying(boolean isAdsPlaying);

    void adListEnded(AdType adType);

    void adBlockFailure(AdType adType);

    void onAdClicked(AdType adType);

    void notAvailableOnDownloadingAds();

    default void vastAdsPlayingFinish(){}

    default void vastAdsPlayingFinish(boolean isCloseAds){}

    default void isBlockPlaying(boolean isBlocked){

    }

    default void forceCloseAds(){}

    // midroll
    default void midrollVideoReadyToPlay(){}

    // pauseroll
    default void pauserollVideoReadyToPlay(){}

    default void prerollVideoStarted(AdType adType){}
}
