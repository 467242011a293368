package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;

/**
 * The pauseroll manager as seen by its VAST manager.
 */
public interface IPauserollPlaying extends IVastPlaying {
    /**
     * A no-op by default, so pauseroll managers don't have to react to a ready VAST ad.
     */
    default void onVastAdReadyToPlay() {
    }
}
