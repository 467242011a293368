/*
 * Connects myTarget interstitials to the shared flow, reading the ad code as a numeric slot id.
 * Each loadInterstitial builds a new InterstitialAd whose listener updates the inherited
 * answerInterstitial state and stores the loaded ad in mytargetInterstitial, but the load itself
 * runs only from Notloaded. showInterstitial shows that ad and schedules a 2000 ms fallback that
 * treats the ad as dismissed; onDisplay cancels it. Both the fallback and onDismiss end in
 * onDismissMyTarget, which resets the state, drops the ad and resumes playback or goes back.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.managers;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent.BaseInterstitialManager;

public class MytargetManager extends BaseInterstitialManager {

    /**
     * Assigned only in onLoad and cleared on no-ad or dismiss, so showInterstitial needs a
     * successful load since the last dismissal.
     */
    private InterstitialAd mytargetInterstitial;
    /**
     * Handler and Runnable are created once and reused, so removeCallbacks in onDisplay matches
     * the exact Runnable instance that was posted.
     */
    private Handler handlerMyTarget;
    private Runnable runnableMyTarget;

    public MytargetManager(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void loadInterstitial(String adsCode) {
        int slot;

        try {
            // "12345" yields slot 12345; a non-numeric code such as "abc" skips this source and
            // signals readyNextAdsQueue.
            slot = Integer.parseInt(adsCode);
        } catch (Exception exception) {
            exception.printStackTrace();

            if (interstitialInterface != null) {
                interstitialInterface.readyNextAdsQueue();
            }

            return;
        }
        // The ad object is created before the state check, so the else branch leaves it unused and
        // not loaded.
        InterstitialAd ad = initializationMytargetInterstitial(slot);

        if (answerInterstitial.equals(AnswerInterstitial.Notloaded)) {
            answerInterstitial = AnswerInterstitial.Loading;

            if (interstitialInterface != null) {
                interstitialInterface.onInterstitialRequest();
            }

            ad.load();
        } else {
            if (interstitialInterface != null) {
                interstitialInterface.readyNextAdsQueue();
            }
        }
    }

    /**
     * Nothing to prepare here, since each load builds and configures its own ad object.
     */
    @Override
    protected void initInterstitial() {

    }

    @Override
    protected void showInterstitial() {
        mytargetInterstitial.show();

        if (handlerMyTarget == null) {
            // The no-argument Handler binds to the looper of the thread that first calls
            // showInterstitial, so the fallback later runs on that same thread.
            handlerMyTarget = new Handler();
        }

        if (runnableMyTarget == null) {
            runnableMyTarget = this::onDismissMyTarget;
        }

        // Treat the ad as dismissed if onDisplay has not cancelled this within the delay
        handlerMyTarget.postDelayed(runnableMyTarget, 2000);

        if (interstitialInterface != null) {
            interstitialInterface.readyPlayingInterstitial();
        }
    }

    /**
     * Clearing the ad means the next show needs a new load first.
     */
    private void onDismissMyTarget() {
        answerInterstitial = AnswerInterstitial.Notloaded;
        mytargetInterstitial = null;

        if (interstitialInterface != null) {
            if (interstitialInterface.isPostRollAds()) {
                interstitialInterface.callBackPressed();
            } else {
                interstitialInterface.resumePlayingAfterInterstitial();
                interstitialInterface.onInterstitialClosed();
            }
        }
    }

    private InterstitialAd initializationMytargetInterstitial(int slotId) {

        InterstitialAd interstitialAd = new InterstitialAd(slotId, activity);
        interstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(InterstitialAd ad) {
                mytargetInterstitial = ad;
                answerInterstitial = AnswerInterstitial.Loaded;

                if (interstitialInterface != null) {
                    interstitialInterface.onInterstitialLoader(AnswerInterstitial.Loaded);
                }
            }

            @Override
            public void onNoAd(IAdLoadingError reason, InterstitialAd ad) {
                answerInterstitial = AnswerInterstitial.Notloaded;

                if (interstitialInterface != null) {
                    interstitialInterface.onInterstitialLoader(AnswerInterstitial.Notloaded);
                }

                mytargetInterstitial = null;
            }

            @Override
            public void onClick(InterstitialAd ad) {
                if (interstitialInterface != null) {
                    interstitialInterface.onInterstitialClicked();
                }
            }

            @Override
            public void onDismiss(InterstitialAd ad) {
                onDismissMyTarget();
            }

            @Override
            public void onDisplay(InterstitialAd ad) {

                // The ad was displayed, so the timed fallback must not close it early.
                if (handlerMyTarget != null && runnableMyTarget != null) {
                    handlerMyTarget.removeCallbacks(runnableMyTarget);
                }

                if (interstitialInterface != null) {
                    interstitialInterface.onInterstitialOpened();
                }
            }

            @Override
            public void onVideoCompleted(InterstitialAd ad) {

            }
        });

        return interstitialAd;
    }
}
