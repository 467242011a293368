/*
 * Connects the Appodeal SDK to the shared interstitial flow by tracking the inherited
 * answerInterstitial state and forwarding SDK events to interstitialInterface. This object is
 * registered as both the SDK's interstitial callback and its initialization callback.
 * loadInterstitial starts only from Notloaded: it moves the state to Loading, initializes the SDK
 * with the given code and asks it to cache an interstitial. onInterstitialLoaded or
 * onInterstitialFailedToLoad then sets Loaded or Notloaded, and both a failed show and a close
 * pass through finishAppodealInterstitial, which returns the state to Notloaded so the next load
 * can start.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.managers;

import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.List;

import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent.BaseInterstitialManager;

import alnera.ru.domain.utils.LogD;

public class AppodealManager extends BaseInterstitialManager implements
        InterstitialCallbacks,
        ApdInitializationCallback {

    public AppodealManager(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void loadInterstitial(String adsCode) {
        // In Loading or Loaded the call does nothing and signals neither onInterstitialRequest nor
        // readyNextAdsQueue.
        if (answerInterstitial.equals(AnswerInterstitial.Notloaded)) {

            if (interstitialInterface != null) {
                interstitialInterface.onInterstitialRequest();
            }

            answerInterstitial = AnswerInterstitial.Loading;

            Appodeal.initialize(activity, adsCode, Appodeal.INTERSTITIAL, this);
            Appodeal.cache(activity, Appodeal.INTERSTITIAL);

        }
    }

    @Override
    protected void initInterstitial() {
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true);
        Appodeal.setTesting(false);
        Appodeal.muteVideosIfCallsMuted(true);
        // Without this registration none of the interstitial overrides below would receive SDK
        // events.
        Appodeal.setInterstitialCallbacks(this);
    }

    @Override
    protected void showInterstitial() {
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }

    /**
     * Post-roll ads end with callBackPressed; otherwise playback resumes first and the close is
     * reported after it.
     */
    private void finishAppodealInterstitial() {
        answerInterstitial = AnswerInterstitial.Notloaded;

        if (interstitialInterface != null) {
            if (interstitialInterface.isPostRollAds()) {
                interstitialInterface.callBackPressed();
            } else {
                interstitialInterface.resumePlayingAfterInterstitial();
                interstitialInterface.onInterstitialClosed();
            }
        }
    }

    private void notLoaded() {
        answerInterstitial = AnswerInterstitial.Notloaded;

        if (interstitialInterface != null) {
            interstitialInterface.onInterstitialLoader(AnswerInterstitial.Notloaded);
        }
    }

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
        answerInterstitial = AnswerInterstitial.Loaded;

        if (interstitialInterface != null) {
            interstitialInterface.onInterstitialLoader(AnswerInterstitial.Loaded);
        }
    }

    @Override
    public void onInterstitialFailedToLoad() {
        notLoaded();
    }

    @Override
    public void onInterstitialShown() {
        if (interstitialInterface != null) {
            interstitialInterface.onInterstitialOpened();
        }
    }

    @Override
    public void onInterstitialShowFailed() {
        finishAppodealInterstitial();
    }

    @Override
    public void onInterstitialClicked() {
        if (interstitialInterface != null) {
            interstitialInterface.onInterstitialClicked();
        }
    }

    @Override
    public void onInterstitialClosed() {
        finishAppodealInterstitial();
    }

    /**
     * Only logs, so answerInterstitial keeps its Loaded value after expiry.
     */
    @Override
    public void onInterstitialExpired() {
        LogD.e("logos","onInterstitialExpired");
    }

    /**
     * Only logs; the error list is not inspected, and the cache request in loadInterstitial has
     * already been issued.
     */
    @Override
    public void onInitializationFinished(List<ApdInitializationError> list) {
        LogD.e("logos","onInitializationFinished");
    }
}
