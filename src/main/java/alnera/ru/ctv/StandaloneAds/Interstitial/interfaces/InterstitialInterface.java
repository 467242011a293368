/*
 * Listener driven by the interstitial managers: load results through onInterstitialLoader, show,
 * click and close events, and isPostRollAds, which decides whether a finished ad leads to
 * callBackPressed or resumePlayingAfterInterstitial.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.interfaces;

import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;

public interface InterstitialInterface {

    void callBackPressed();
    void resumePlayingAfterInterstitial();
    void readyPlayingInterstitial();
    void onInterstitialClicked();
    void onInterstitialOpened();
    void onInterstitialClosed();
    void onInterstitialLoader(AnswerInterstitial answerInterstitial);
    void onInterstitialRequest();
    void readyNextAdsQueue();
    boolean isPostRollAds();
}
