/*
 * Callbacks that report ad playback to an owner: block start and end for preroll, midroll and
 * pauseroll, midroll and pauseroll video readiness, playing state, failure and list end for each
 * AdType, first content play, volume, and the visibility of the player view.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IAdsBlockPlaying {
    void onPrerollBlockPlaying(boolean isShow);

    void onMidrollVideoReady();

    void onMidrollBlockPlaying(boolean isShow);

    void onPauserollVideoReady();

    void onPauseRollBlockPlaying(boolean isShow);

    void adsVideoPlaying(boolean isPlaying, AdType adType);

    void adBlockFailure(AdType adType);

    void adListEnded(AdType adType);

    void firstPlayingContent();

    void setVolume(float volume);

    void setExternalPlayerViewVisibility(int visibility);
}
