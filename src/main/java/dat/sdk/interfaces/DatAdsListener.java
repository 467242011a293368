package dat.sdk.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.enums.AdType;

/**
 * What the host app hears from DatAds: configuration, ad blocks of each kind, clicks and tracker
 * events.
 */
public interface DatAdsListener {
    void onConfigCompleted();

    void onConfigError(String errorMessage);

    void preRollBlockIsPlaying(boolean isPlaying);

    void midrollBlockIsPlaying(boolean isPlaying);

    void pauseRollBlockIsPlaying(boolean isPlaying);

    void onPauseRollBlockReadyToPlay();

    /**
     * adType tells which block the event is about: preroll, midroll or pauseroll.
     */
    void datAdsIsPlaying(boolean isPlaying, AdType adType);

    void datAdListEnded(AdType adType);

    void datAdBlockFailure(AdType adType);

    void onAdsClicked(AdType adType);

    /**
     * trackerEnum names the tracker event, and value is the string sent with it.
     */
    void onDatEvent(TrackerEnum trackerEnum, String value);
}
