/*
 * Connects Google Mobile Ads interstitials to the shared flow through the inherited
 * answerInterstitial state and interstitialInterface. initInterstitial must run first: it sets up
 * both the Google and Yandex ad SDKs and builds the AdRequest that every load reuses.
 * loadInterstitial requests an ad only from Notloaded and stores the result in googleInterstitial;
 * in any other state it passes the turn on with readyNextAdsQueue. showInterstitial attaches
 * full-screen callbacks that reset the state to Notloaded and send the close to either
 * callBackPressed or resumePlayingAfterInterstitial, depending on isPostRollAds.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.managers;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alnera.ru.ctv.Advert.TestDevices;
import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent.BaseInterstitialManager;

public class GoogleManager extends BaseInterstitialManager {

    /**
     * Set only in onAdLoaded; showInterstitial dereferences it, so showing before a successful
     * load throws.
     */
    private InterstitialAd googleInterstitial;
    /**
     * Built in initInterstitial and null until then, and the same request object is passed to
     * every load.
     */
    private AdRequest googleAdRequest;

    public GoogleManager(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void loadInterstitial(String adsCode) {
        if (answerInterstitial.equals(AnswerInterstitial.Notloaded)) {
            if (interstitialInterface != null) {
                interstitialInterface.onInterstitialRequest();
            }
            answerInterstitial = AnswerInterstitial.Loading;

            // The load callbacks update answerInterstitial to Loaded or Notloaded and report that
            // value to the listener.
            InterstitialAd.load(activity, adsCode, googleAdRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    googleInterstitial = interstitialAd;
                    answerInterstitial = AnswerInterstitial.Loaded;

                    if (interstitialInterface != null) {
                        interstitialInterface.onInterstitialLoader(AnswerInterstitial.Loaded);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    answerInterstitial = AnswerInterstitial.Notloaded;
                    if (interstitialInterface != null) {
                        interstitialInterface.onInterstitialLoader(AnswerInterstitial.Notloaded);
                    }
                }
            });
        } else {
            // A load that is already pending or finished does not block the queue; the next ad
            // source is signalled instead.
            if (interstitialInterface != null) {
                interstitialInterface.readyNextAdsQueue();
            }
        }
    }

    @Override
    protected void initInterstitial() {
        // Copies the TestDevices ids into a mutable list, because RequestConfiguration takes a
        // List.
        List<String> testDevices =  new ArrayList<>(Arrays.asList(TestDevices.ads_device_test_id));

        RequestConfiguration requestConfiguration = new RequestConfiguration
                .Builder()
                .setTestDeviceIds(testDevices)
                .build();

        MobileAds.initialize(activity);

        // The Yandex ad SDK is initialized here as well, with an empty completion callback, so
        // nothing waits for it.
        com.yandex.mobile.ads.common.MobileAds.initialize(activity, () -> {
        });

        MobileAds.setRequestConfiguration(requestConfiguration);
        // 0.3f plays ad audio at 30% of the app's volume.
        MobileAds.setAppVolume(0.3f);
        googleAdRequest = new AdRequest.Builder().build();
    }

    @Override
    protected void showInterstitial() {

        googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

            // A failed show reuses the dismiss handler, so the player still resumes or goes back
            // just as after a normal close.
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                answerInterstitial = AnswerInterstitial.Notloaded;
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Resetting as soon as the ad appears lets a new load start while the current ad
                // is still on screen.
                answerInterstitial = AnswerInterstitial.Notloaded;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (interstitialInterface != null) {
                    if (interstitialInterface.isPostRollAds()) {
                        interstitialInterface.callBackPressed();
                    } else {
                        interstitialInterface.resumePlayingAfterInterstitial();
                        interstitialInterface.onInterstitialClosed();
                    }
                    // This reset sits inside the listener check; when the listener is null, the
                    // state still reaches Notloaded through onAdShowedFullScreenContent or
                    // onAdImpression.
                    answerInterstitial = AnswerInterstitial.Notloaded;
                }
            }

            @Override
            public void onAdImpression() {
                if (interstitialInterface != null) {
                    interstitialInterface.onInterstitialOpened();
                }
                answerInterstitial = AnswerInterstitial.Notloaded;
            }

            @Override
            public void onAdClicked() {
                if (interstitialInterface != null) {
                    interstitialInterface.onInterstitialClicked();
                }
            }
        });

        googleInterstitial.show(activity);

        // Fired right after show() returns, without waiting for any of the full-screen callbacks
        // above.
        if (interstitialInterface != null) {
            interstitialInterface.readyPlayingInterstitial();
        }
    }
}
