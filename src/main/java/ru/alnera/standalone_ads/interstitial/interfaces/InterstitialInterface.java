/*
 * Callbacks from interstitial ad playback to the player, covering readiness, resuming, queueing,
 * clicks and closing.
 */
package ru.alnera.standalone_ads.interstitial.interfaces;

import com.yandex.mobile.ads.common.ImpressionData;

import ru.alnera.standalone_ads.interstitial.enums.AnswerInterstitial;

public interface InterstitialInterface {
    void readyPlayingInterstitial();

    void resumePlayingAfterInterstitial();

    void readyNextAdsQueue();

    void onInterstitialLoader(AnswerInterstitial answerInterstitial);

    void callBackPressed();

    boolean isPostRollAds();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialRequest();

    void onInterstitialOpened();

    /**
     * Error and impression reports default to no-ops.
     */
    default void onWatchError(String videoLink, String errorMessage){};

    default void onImpression(ImpressionData impressionData, String bannerCode, String bannerBlockName){};
}
