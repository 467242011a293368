package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

import dat.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;

/**
 * The midroll manager as seen by its VAST manager.
 */
public interface IMidrollPlaying extends IVastPlaying {
    void setIsVastPlaying(boolean isPlaying);

    void onVastAdReadyToPlay();

    void onYandexAdReadyToPlay();

    /**
     * There are two separate ways to close: the stub finished playing, or an error happened.
     */
    void closeMidrollBecauseStubIsPlayingEnd();

    void closeMidrollBecauseError();
}
