/*
 * Shows, hides and reports two banners (a Google Mobile Ads AdView and a Yandex BannerAdView
 * inside a shared LinearLayout) and loads and shows two interstitials (Google and a Yandex-SDK
 * InterstitialAd called AdFox here). The caller must construct it with the banner container and
 * display metrics, call initializationAdvertManagerLogics, then loadingAdsAfterInitialization.
 * After that, visibleBanners, invisibleBanners and onScreenRotated toggle the banners, using a
 * private copy of the display size to decide whether the Yandex banner fits. Interstitials follow
 * a load-then-show cycle tracked by flags, with SDK callbacks forwarded to an
 * InterstitialInterface and logged through one shared parameter list. If the WebView probe fails,
 * no ad SDK is set up and banner slots are reported as bad.
 */
package alnera.ru.ctv.Advert.Managment;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alnera.ru.ctv.Advert.TestDevices;
import alnera.ru.ctv.Analystic.AnalysticMonitRequest;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.mathlibrary.Dimensions;
import alnera.ru.mathlibrary.SettingsManager;

public class AdvertManager {

    /**
     * Block labels passed to AdvertasingStatisticsReporter with every Google or Yandex banner
     * event so that reports can be told apart; they are public and static, so every instance
     * shares them.
     */
    public static String google_block_name = "admob_banner:YOUR_ADMOB_BANNER_UNIT_ID";
    public static String yandex_block_name = "yandex_banner:YOUR_YANDEX_BANNER_BLOCK_ID";

    private Activity activity;
    private Context context;
    /**
     * A private copy of the caller's metrics. visibleBanners and onScreenRotated overwrite its
     * width and height, and getLogicBanner and setUpBannersWeight read it, so it always holds the
     * last size passed in.
     */
    private final DisplayMetrics displayMetrics;
    private InterstitialInterface adFoxInterstitialInterface;
    private InterstitialInterface googleInterstitialInterface;

    private AdRequest adFoxAdRequest;
    private com.google.android.gms.ads.AdRequest googleAdRequest;
    private AdRequest yandexAdRequest;
    /**
     * The two flags mark an interstitial as ready or in flight. loadInterstitialGoogle starts a
     * load only when both are false, and every show, failure, impression or dismissal callback
     * sets both back to false.
     */
    private boolean isGoogleInterstitialLoaded = false;
    private boolean isGoogleInterstitialLoading = false;

    private AnalysticMonitRequest analysticMonitRequest;
    /**
     * One list serves every monitoring report. Each report clears it and then adds four key/value
     * pairs, so at any moment it holds only the pairs of the most recent report.
     */
    private ArrayList<String[]> analysticMonitParams = new ArrayList<>();

    /**
     * Set when an AdFox load starts and cleared by the listener's loaded or failed callback.
     * Together with isLoaded(), it stops a second request while one is in flight.
     */
    private boolean isAdFoxLoading = false;

    private RelativeLayout relativeLayoutGoogleBanner;
    private RelativeLayout relativeLayoutYandexBanner;

    private LinearLayout linearLayoutBannersView;

    private InterstitialAd adFoxInterstitial;
    private com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;

    private AdView googleBanner;
    private BannerAdView yandexBanner;
    private boolean tvMode;
    /**
     * Starts as true and is set to false only by initializationAds. Every banner entry point
     * checks it before it touches an SDK object.
     */
    private boolean is_webview_installed = true;

    public AdvertManager(LinearLayout linearLayoutBannersView, DisplayMetrics displayMetrics) {
        this.linearLayoutBannersView = linearLayoutBannersView;
        // The metrics are copied with setTo rather than kept as a reference, so later writes to
        // widthPixels and heightPixels never change the caller's object.
        this.displayMetrics = new DisplayMetrics();
        this.displayMetrics.setTo(displayMetrics);
    }

    /**
     * Must run before any load, show or visibility method, because those use the context, the ad
     * requests and the banner views stored here. googleBanner may be null, and every Google banner
     * path checks for that.
     */
    public void initializationAdvertManagerLogics(Activity activity, Context context, boolean tvMode, AdView googleBanner,
                                                  BannerAdView yandexBanner, RelativeLayout relativeLayoutGoogleBanner,
                                                  RelativeLayout relativeLayoutYandexBanner) {
        this.activity = activity;
        this.context = context;
        this.tvMode = tvMode;

        // Built here and not in the constructor because it needs the context. Every interstitial
        // callback uses it to send monitoring reports.
        analysticMonitRequest = new AnalysticMonitRequest(context);
        this.googleBanner = googleBanner;
        this.yandexBanner = yandexBanner;
        this.relativeLayoutGoogleBanner = relativeLayoutGoogleBanner;
        this.relativeLayoutYandexBanner = relativeLayoutYandexBanner;


        // Called last because the banner listeners set up inside it read tvMode and the container
        // layouts assigned above.
        initializationAds(context);
    }

    private void initializationAds(Context context) {
        // Fails when no WebView is installed on the device
        try {
            // The returned user agent is discarded; the call only serves as a probe.
            WebSettings.getDefaultUserAgent(context);
        } catch (Exception ex) {
            is_webview_installed = false;
        }

        if (is_webview_installed) {
            initializationGoogleAds(context);
            initializationYandexAds();
            initializationAdFoxAds();
        } else {
            // Without WebView no SDK is initialized and the ad requests stay null. The banner
            // methods avoid them by checking is_webview_installed first.
            invisibleBanners();
        }
    }

    private void initializationGoogleAds(Context context) {
        // The TestDevices array is copied into a list because the RequestConfiguration builder
        // takes a List.
        List<String> adsDeviceTestId = new ArrayList<>(Arrays.asList(TestDevices.ads_device_test_id));

        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(adsDeviceTestId).build();
        MobileAds.initialize(context);
        MobileAds.setRequestConfiguration(configuration);
        // Sets the relative volume the Google SDK uses for ads that play sound.
        MobileAds.setAppVolume(0.3f);
        googleAdRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        // In TV mode the banner gets no size, unit or listener. This matches
        // loadingAdsAfterInitialization and visibleBanners, which never load banners when tvMode
        // is set.
        if (!tvMode) {
            if (googleBanner != null) {
                googleBanner.setAdSize(AdSize.BANNER);
                googleBanner.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
                googleBanner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The container becomes visible only once an ad has arrived, and a failed
                        // load collapses it to GONE, so an empty slot takes up no space.
                        relativeLayoutGoogleBanner.setVisibility(View.VISIBLE);
                        AdvertasingStatisticsReporter.sendRecivied(tvMode, google_block_name);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        relativeLayoutGoogleBanner.setVisibility(View.GONE);
                        AdvertasingStatisticsReporter.sendBadRecivied(tvMode, google_block_name);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdvertasingStatisticsReporter.sendMoreDetails(tvMode, google_block_name);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Each impression is logged as a Channels banner show. Both extra fields
                        // are sent as empty strings.
                        AdvertasingStatisticsReporter.sendShowAds(tvMode,
                                AdvertasingStatisticsReporter.AdvertShowType.Channels,
                                AdvertasingStatisticsReporter.AdvertBlockType.Banner,
                                google_block_name, "", "");
                    }
                });
            }
        }
    }

    //Yandex
    private void initializationYandexAds() {
        // The whole Yandex setup sits in a try block. If anything throws, for example when
        // yandexBanner is null, the stack trace is printed, yandexAdRequest stays null, and the
        // rest of initialization goes on.
        try {
            yandexBanner.setBlockId("YOUR_YANDEX_BANNER_BLOCK_ID");
            yandexBanner.setAdSize(com.yandex.mobile.ads.banner.AdSize.BANNER_320x50);
            yandexAdRequest = new AdRequest.Builder().build();
            yandexBanner.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // A loaded Yandex banner is shown only if the screen is still wide enough and
                    // the shared container is not GONE. An ad that arrives after invisibleBanners
                    // or a narrowing rotation therefore stays hidden. Receipt is still reported in
                    // every case.
                    if (getLogicBanner() && linearLayoutBannersView.getVisibility() != View.GONE) {
                        yandexBanner.setVisibility(View.VISIBLE);
                        relativeLayoutYandexBanner.setVisibility(View.VISIBLE);
                    }
                    AdvertasingStatisticsReporter.sendRecivied(tvMode, yandex_block_name);
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    // Only the container is hidden here; the banner view's own visibility is left
                    // as it was.
                    relativeLayoutYandexBanner.setVisibility(View.GONE);
                    AdvertasingStatisticsReporter.sendBadRecivied(tvMode, yandex_block_name);
                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onLeftApplication() {
                    AdvertasingStatisticsReporter.sendMoreDetails(tvMode, yandex_block_name);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //AdFox
    private void initializationAdFoxAds() {
        // The listener passed below is a field initializer, so it already exists by the time this
        // runs.
        adFoxInterstitial = new InterstitialAd(context);
        adFoxInterstitial.setBlockId("YOUR_ADFOX_INTERSTITIAL_BLOCK_ID");
        adFoxAdRequest = new AdRequest.Builder().build();
        adFoxInterstitial.setInterstitialAdEventListener(adFoxInterstitialEventListener);
    }

    /**
     * Sends the first banner requests. In TV mode it only reports the slot as bad with cause
     * AndroidTv. Otherwise it reports the slot, requests the Google banner, and requests the
     * Yandex banner only when getLogicBanner passes, setting the layout weights first.
     */
    public void loadingAdsAfterInitialization(int currentChannelId) {
        if (is_webview_installed) {
            if (tvMode) {
                reportBadSlotPurchaise(currentChannelId, AdvertasingStatisticsReporter.BannerCause.AndroidTv);
            } else {
                AdvertasingStatisticsReporter.sendSlotBannerAds(currentChannelId,
                        AdvertasingStatisticsReporter.BannerPosition.ChannelList, tvMode);
                if (googleBanner != null) {
                    googleBanner.loadAd(googleAdRequest);
                    AdvertasingStatisticsReporter.sendRequestAdvertasing(this.tvMode, google_block_name);
                }
                if (yandexBanner != null && getLogicBanner()) {
                    setUpBannersWeight();
                    yandexBanner.loadAd(yandexAdRequest);
                    AdvertasingStatisticsReporter.sendRequestAdvertasing(this.tvMode, yandex_block_name);
                }
            }
        } else {
            AdvertasingStatisticsReporter.sendSlotBannerAdsBad(currentChannelId,
                    AdvertasingStatisticsReporter.BannerPosition.ChannelList,
                    AdvertasingStatisticsReporter.BannerCause.WebViewNotInstalled, tvMode);
        }
    }

    /**
     * Checks whether the stored width in pixels is at least 481 dp, converted by
     * Dimensions.pxFromDp against the same metrics and truncated to int. If the conversion returns
     * 962.5, the cast gives 962, so a width of exactly 962 px passes.
     */
    private boolean getLogicBanner() {
        return displayMetrics.widthPixels >= (int) Dimensions.pxFromDp(displayMetrics, 481);
    }

    /**
     * Changes the existing LinearLayout params of both containers in place. With a width of at
     * least 640 dp both get weight 1 and split the spare row width equally; below that both get
     * weight 0 and each keeps its own measured width.
     */
    private void setUpBannersWeight() {
        LinearLayout.LayoutParams paramsGoogle = (LinearLayout.LayoutParams) relativeLayoutGoogleBanner.getLayoutParams();
        LinearLayout.LayoutParams paramsYandex = (LinearLayout.LayoutParams) relativeLayoutYandexBanner.getLayoutParams();

        if (displayMetrics.widthPixels >= (int) Dimensions.pxFromDp(displayMetrics, 640)) {
            paramsGoogle.weight = 1;
            paramsYandex.weight = 1;
        } else {
            paramsGoogle.weight = 0;
            paramsYandex.weight = 0;
        }
    }

    /**
     * Stores the new size first so that getLogicBanner judges the Yandex banner against the
     * current screen. Every call resumes the Google banner and requests a fresh ad rather than
     * reusing the one already shown.
     */
    public void visibleBanners(int currentChannelId, int widthDisplay, int heightDisplay) {
        displayMetrics.heightPixels = heightDisplay;
        displayMetrics.widthPixels = widthDisplay;

        if (is_webview_installed) {
            if (linearLayoutBannersView != null) {
                linearLayoutBannersView.setVisibility(View.VISIBLE);
            }
            if (tvMode) {
                reportBadSlotPurchaise(currentChannelId, AdvertasingStatisticsReporter.BannerCause.AndroidTv);
            } else {
                AdvertasingStatisticsReporter.sendSlotBannerAds(currentChannelId,
                        AdvertasingStatisticsReporter.BannerPosition.ChannelList, tvMode);
                if (googleBanner != null) {
                    googleBanner.setVisibility(View.VISIBLE);
                    googleBanner.resume();
                    googleBanner.loadAd(googleAdRequest);
                    AdvertasingStatisticsReporter.sendRequestAdvertasing(this.tvMode, google_block_name);
                }
                // Unlike the first load, this path does not recompute the banner weights.
                if (yandexBanner != null && getLogicBanner()) {
                    yandexBanner.setVisibility(View.VISIBLE);
                    yandexBanner.loadAd(yandexAdRequest);
                    AdvertasingStatisticsReporter.sendRequestAdvertasing(this.tvMode, yandex_block_name);
                }
            }
        } else {
            AdvertasingStatisticsReporter.sendSlotBannerAdsBad(currentChannelId,
                    AdvertasingStatisticsReporter.BannerPosition.ChannelList,
                    AdvertasingStatisticsReporter.BannerCause.WebViewNotInstalled, tvMode);
        }
    }

    /**
     * The Google banner is paused as well as hidden, and visibleBanners resumes it. The Yandex
     * banner is only hidden, but hiding the shared container also stops its onAdLoaded callback
     * from making it visible again.
     */
    public void invisibleBanners() {
        if (linearLayoutBannersView != null)
            linearLayoutBannersView.setVisibility(View.GONE);
        if (googleBanner != null) {
            googleBanner.setVisibility(View.GONE);
            googleBanner.pause();
        }
        if (yandexBanner != null) {
            relativeLayoutYandexBanner.setVisibility(View.GONE);
            yandexBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the width has changed. Height alone never triggers anything. While
     * full-screen video or TV mode is active, the new size is stored but no banner is touched.
     */
    public void onScreenRotated(int widthDisplay, int heightDisplay, boolean isFullScreenVideoEnabled) {
        if (displayMetrics.widthPixels != widthDisplay) {
            displayMetrics.heightPixels = heightDisplay;
            displayMetrics.widthPixels = widthDisplay;

            if (is_webview_installed && !isFullScreenVideoEnabled && !tvMode) {
                if (googleBanner != null) {
                    googleBanner.setVisibility(View.VISIBLE);
                    googleBanner.resume();
                }
                if (yandexBanner != null) {
                    // Reconciles the Yandex banner with the new width. If it was showing and the
                    // screen is now narrower than 481 dp, it is hidden. If it was hidden and now
                    // fits, a new ad is requested, and its onAdLoaded callback makes it visible.
                    if (relativeLayoutYandexBanner.getVisibility() == View.VISIBLE && !getLogicBanner()) {
                        relativeLayoutYandexBanner.setVisibility(View.GONE);
                        yandexBanner.setVisibility(View.GONE);
                    } else if (relativeLayoutYandexBanner.getVisibility() != View.VISIBLE && getLogicBanner()) {
                        yandexBanner.loadAd(yandexAdRequest);
                        AdvertasingStatisticsReporter.sendRequestAdvertasing(this.tvMode, yandex_block_name);
                    }
                }
            }
        }
    }

    /**
     * Reports the channel-list banner slot as unfilled for the given cause; tvMode goes along with
     * it.
     */
    public void reportBadSlotPurchaise(int currentChannelId, AdvertasingStatisticsReporter.BannerCause cause) {
        AdvertasingStatisticsReporter.sendSlotBannerAdsBad(currentChannelId,
                AdvertasingStatisticsReporter.BannerPosition.ChannelList, cause, tvMode);
    }

    public void setGoogleInterstitialInterface(InterstitialInterface googleInterstitialInterface) {
        this.googleInterstitialInterface = googleInterstitialInterface;
    }

    public boolean isGoogleInterstitialLoaded() {
        return this.isGoogleInterstitialLoaded;
    }

    /**
     * Returns false when the ad is being shown and true when it is not, either because nothing is
     * loaded, there is no activity, or canShow is false. A true result means the caller should go
     * on without an interstitial.
     */
    public boolean showInterstitialGoogle(boolean canShow) {
        if (googleInterstitial != null && activity != null && isGoogleInterstitialLoaded && canShow) {
            // The callback is attached just before show, so it is in place for every event of this
            // display.
            googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing both flags here and on failure allows loadInterstitialGoogle to
                    // fetch the next ad. A shown ad cannot be shown again.
                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                }

                @Override
                public void onAdImpression() {
                    if (googleInterstitialInterface != null) {
                        googleInterstitialInterface.onInterstitialOpened();
                    }
                    if (analysticMonitParams.size() > 0) {
                        analysticMonitParams.clear();
                    }

                    analysticMonitParams.add(new String[]{"adsst", "show"});
                    analysticMonitParams.add(new String[]{"adstp", "google"});
                    analysticMonitParams.add(new String[]{"adsid", "googleinterstitial"});
                    analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

                    analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);

                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (googleInterstitialInterface != null) {
                        // For a post-roll ad the interface is told to go back instead of resuming
                        // playback. Only the non-post-roll branch calls onInterstitialClosed.
                        if (googleInterstitialInterface.isPostRollAds()) {
                            googleInterstitialInterface.callBackPressed();
                        } else {
                            googleInterstitialInterface.resumePlayingAfterInterstitial();
                            if (googleInterstitialInterface != null) {
                                googleInterstitialInterface.onInterstitialClosed();
                            }
                        }
                        // The complete report, the ad timestamp and the flag reset all sit inside
                        // the null check, so with no interface set a dismissal leaves the flags as
                        // they were.
                        if (analysticMonitParams.size() > 0) {
                            analysticMonitParams.clear();
                        }
                        analysticMonitParams.add(new String[]{"adsst", "complete"});
                        analysticMonitParams.add(new String[]{"adstp", "google"});
                        analysticMonitParams.add(new String[]{"adsid", "googleinterstitial"});
                        analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

                        analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
                        // Stores the dismissal time in settings, which presumably lets the next
                        // interstitial be spaced from this one.
                        SettingsManager.setAdsTime(context, System.currentTimeMillis());
                        isGoogleInterstitialLoaded = false;
                        isGoogleInterstitialLoading = false;
                    }
                }

                @Override
                public void onAdClicked() {
                    if (googleInterstitialInterface != null) {
                        googleInterstitialInterface.onInterstitialClicked();
                    }

                    if (analysticMonitParams.size() > 0) {
                        analysticMonitParams.clear();
                    }

                    analysticMonitParams.add(new String[]{"adsst", "complete_url"});
                    analysticMonitParams.add(new String[]{"adstp", "google"});
                    analysticMonitParams.add(new String[]{"adsid", "googleinterstitial"});
                    analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

                    analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
                }
            });

            // readyPlayingInterstitial fires right after show is called, before any of the
            // callbacks above.
            googleInterstitial.show(activity);
            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.readyPlayingInterstitial();
            }
            return false;
        } else {
            return true;
        }
    }

    public void loadInterstitialGoogle() {
        // Skips a new request while an ad is already loaded or in flight. In that case the
        // interface's readyNextAdsQueue is called instead, so the caller's ad sequence keeps
        // moving.
        if (!isGoogleInterstitialLoaded && !isGoogleInterstitialLoading) {

            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.onInterstitialRequest();
            }

            // Set before the asynchronous load starts, so a second call made before the callback
            // arrives takes the else branch.
            isGoogleInterstitialLoading = true;

            com.google.android.gms.ads.interstitial.InterstitialAd.load(context,
                    "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", googleAdRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            isGoogleInterstitialLoaded = true;
                            isGoogleInterstitialLoading = false;
                            // Stores the loaded ad for showInterstitialGoogle, whose
                            // isGoogleInterstitialLoaded check depends on this assignment.
                            googleInterstitial = interstitialAd;

                            if (googleInterstitialInterface != null) {
                                googleInterstitialInterface.onInterstitialLoader(AnswerAds.Yes);
                            }

                            if (analysticMonitParams.size() > 0) {
                                analysticMonitParams.clear();
                            }

                            analysticMonitParams.add(new String[]{"adsst", "answer"});
                            analysticMonitParams.add(new String[]{"adstp", "google"});
                            analysticMonitParams.add(new String[]{"adsid", "googleinterstitial"});
                            analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

                            analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load clears both flags, so the next call to
                            // loadInterstitialGoogle makes a new request. No monitoring report is
                            // sent for a failure.
                            super.onAdFailedToLoad(loadAdError);
                            isGoogleInterstitialLoaded = false;
                            isGoogleInterstitialLoading = false;
                            if (googleInterstitialInterface != null) {
                                googleInterstitialInterface.onInterstitialLoader(AnswerAds.No);
                            }
                        }
                    });
            if (analysticMonitParams.size() > 0) {
                analysticMonitParams.clear();
            }

            // The request report is built after load has been called and sends the time when this
            // code ran.
            analysticMonitParams.add(new String[]{"adsst", "request"});
            analysticMonitParams.add(new String[]{"adstp", "google"});
            analysticMonitParams.add(new String[]{"adsid", "googleinterstitial"});
            analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

            analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
        } else {
            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.readyNextAdsQueue();
            }
        }
    }

    public void loadInterstitialAdFox() {
        // Needs an existing AdFox ad that the SDK does not yet report as loaded, with no request
        // in flight. Otherwise the else branch calls readyNextAdsQueue on the Google interstitial
        // interface.
        if (adFoxInterstitial != null && !adFoxInterstitial.isLoaded() && !isAdFoxLoading) {
            isAdFoxLoading = true;

            if (adFoxInterstitialInterface != null)
                adFoxInterstitialInterface.onInterstitialRequest();

            adFoxInterstitial.loadAd(adFoxAdRequest);
            if (analysticMonitParams.size() > 0) {
                analysticMonitParams.clear();
            }

            analysticMonitParams.add(new String[]{"adsst", "request"});
            analysticMonitParams.add(new String[]{"adstp", "regionmedia"});
            analysticMonitParams.add(new String[]{"adsid", "regionmediainterstitial"});
            analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

            analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
        } else {
            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.readyNextAdsQueue();
            }
        }
    }

    /**
     * Uses the same return rule as showInterstitialGoogle: false means the ad is showing and true
     * means it was skipped. Readiness comes from the SDK's isLoaded rather than from a local flag.
     */
    public boolean showInterstitialAdFox(boolean canShow) {
        if (adFoxInterstitial != null && adFoxInterstitial.isLoaded() && canShow) {
            adFoxInterstitial.show();
            if (adFoxInterstitialInterface != null) {
                adFoxInterstitialInterface.readyPlayingInterstitial();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * A field initializer, so it exists as soon as the instance is built and can be registered in
     * initializationAdFoxAds. Its callbacks share analysticMonitParams with the Google callbacks.
     */
    private InterstitialAdEventListener adFoxInterstitialEventListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoaded() {
            isAdFoxLoading = false;

            if (adFoxInterstitialInterface != null) {
                adFoxInterstitialInterface.onInterstitialLoader(AnswerAds.Yes);
            }
            if (analysticMonitParams.size() > 0) {
                analysticMonitParams.clear();
            }

            analysticMonitParams.add(new String[]{"adsst", "answer"});
            analysticMonitParams.add(new String[]{"adstp", "regionmedia"});
            analysticMonitParams.add(new String[]{"adsid", "regionmediainterstitial"});
            analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

            analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            // Clearing the flag on failure lets the next loadInterstitialAdFox call retry. A
            // failure sends no monitoring report.
            isAdFoxLoading = false;
            if (adFoxInterstitialInterface != null) {
                adFoxInterstitialInterface.onInterstitialLoader(AnswerAds.No);
            }
        }

        @Override
        public void onAdShown() {
            if (adFoxInterstitialInterface != null)
                adFoxInterstitialInterface.onInterstitialOpened();
            if (analysticMonitParams.size() > 0) {
                analysticMonitParams.clear();
            }

            analysticMonitParams.add(new String[]{"adsst", "show"});
            analysticMonitParams.add(new String[]{"adstp", "regionmedia"});
            analysticMonitParams.add(new String[]{"adsid", "regionmediainterstitial"});
            analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

            analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
        }

        @Override
        public void onAdDismissed() {
            // All post-dismissal work goes through adFoxInterstitialFinishProcedure.
            adFoxInterstitialFinishProcedure();
        }

        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onReturnedToApplication() {

        }
    };

    /**
     * Runs only when an AdFox interface is set; without one, nothing is reported and no ad time is
     * stored. Unlike the Google path, onInterstitialClosed runs before
     * resumePlayingAfterInterstitial here.
     */
    private void adFoxInterstitialFinishProcedure() {
        if (adFoxInterstitialInterface != null) {
            if (adFoxInterstitialInterface.isPostRollAds()) {
                adFoxInterstitialInterface.callBackPressed();
            } else {
                adFoxInterstitialInterface.onInterstitialClosed();
                adFoxInterstitialInterface.resumePlayingAfterInterstitial();
            }
            if (analysticMonitParams.size() > 0) {
                analysticMonitParams.clear();
            }
            analysticMonitParams.add(new String[]{"adsst", "complete"});
            analysticMonitParams.add(new String[]{"adstp", "regionmedia"});
            analysticMonitParams.add(new String[]{"adsid", "regionmediainterstitial"});
            analysticMonitParams.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});

            analysticMonitRequest.requestMonit(0, 0, analysticMonitParams, "0", null);
            // Stores the dismissal time with SettingsManager.setAdsTime, as the Google dismissal
            // path does.
            SettingsManager.setAdsTime(context, System.currentTimeMillis());
        }
    }

    public void setAdFoxInterstitialInterface(InterstitialInterface adFoxInterstitialInterface) {
        this.adFoxInterstitialInterface = adFoxInterstitialInterface;
    }

    /**
     * The result passed to onInterstitialLoader: Yes when an interstitial has loaded, and No when
     * its load has failed.
     */
    public enum AnswerAds {
        Yes, No
    }
}
