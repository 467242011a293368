/*
 * Declares the callbacks an implementer supplies for interstitial ad events, plus hooks for the
 * surrounding playback, the ad queue and back-press handling.
 */
package alnera.ru.ctv.Advert.Managment;

public interface InterstitialInterface {

    void onInterstitialRequest();

    void onInterstitialLoader(AdvertManager.AnswerAds answerAds);

    void onInterstitialOpened();

    void onInterstitialClicked();

    void onInterstitialClosed();

    boolean isPostRollAds();

    void readyNextAdsQueue();

    void readyPlayingInterstitial();

    void resumePlayingAfterInterstitial();

    void callBackPressed();
}
