package alnera.ru.ctv.Advert.Managment.ManagmentInterfaces;

import alnera.ru.ctv.Advert.Managment.InterstitialManager;

/**
 * Callbacks around interstitial ads; readyPlayingInterstitial pauses the main stream and
 * resumePlayingAfterInterstitial restarts it.
 */
public interface InterstitialInterface {
    void onInterstitialClicked();

    void callBackPressed();

    /**
     * paused main stream
     * play interstitial
     */
    void readyPlayingInterstitial();

    void onInterstitialClosed();

    /**
     * play main stream
     */
    void resumePlayingAfterInterstitial();


    void onInterstitialRequest();

    /**
     * @param answerAds - result of loading
     */
    void onInterstitialLoader(InterstitialManager.AnswerAds answerAds);

    void onInterstitialOpened();

    void readyNextAdsQueue();

    boolean isPostRollAds();
}
