/*
 * Callbacks an ad block reports through: playback, list end and failure per ad type, clicks,
 * preroll, midroll and pauseroll block state and readiness, first content playback, external
 * player visibility and volume.
 */
package dat.sdk.library.adsmanagment.ads.parent.interfaces;

import nsk.ads.sdk.library.configurator.enums.AdType;

public interface IAdsBlockPlaying {
    void adsVideoPlaying(boolean isPlaying, AdType adType);

    void adListEnded(AdType adType);

    void adBlockFailure(AdType adType);

    void onVastAdClicked(AdType adType);

    void firstPlayingContent();
    void setExternalPlayerViewVisibility(int visibility);

    void onPrerollBlockPlaying(boolean isPlaying);

    void onMidrollVideoReady();
    void onMidrollBlockPlaying(boolean isPlaying);

    void onPauseRollBlockPlaying(boolean isPlaying);
    void onPauserollVideoReady();

    void setVolume(float volume);
}
