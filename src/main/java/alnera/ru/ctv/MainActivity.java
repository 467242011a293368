/*
 * Runs the main screen of the player app on TV and phone: it builds the views, the ad manager,
 * billing, analytics and the onboarding dialog chain, then serves as the host that player, sidebar
 * and navigation fragments call for ads, purchase screens, reports and navigation. MainViewModel
 * supplies config and onboarding steps, AndroidAdsManager runs ad slots and Billing shows purchase
 * dialogs. Ad-playing state lives in one boolean mirrored to a LiveData and shared flows that
 * fragments observe. Fragments fill in fragmentPlayer, sidebarFragment and statisticChannel later,
 * so most entry points check them for null first.
 */
package alnera.ru.ctv;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.os.BundleCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent;
import com.ralvofen.rmpvast.RmpVast;

import dagger.hilt.android.AndroidEntryPoint;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.profile.Attribute;
import io.appmetrica.analytics.profile.UserProfile;

import java.util.List;
import java.util.concurrent.CancellationException;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;

import alnera.ru.ctv.Advert.AndroidAdsFactory;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.Advert.Midrolls.AdCategory;
import alnera.ru.ctv.Advert.Midrolls.ParseManifest;
import alnera.ru.ctv.Advert.StandaloneAdInterface;
import alnera.ru.ctv.Advert.pauseRoll.PauseRollData;
import alnera.ru.ctv.Billing.mvvm.Billing;
import alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.ctv.Billing.mvvm.data.DataInitedBilling;
import alnera.ru.ctv.Billing.mvvm.data.LiveDataInitedBilling;
import alnera.ru.ctv.Constants.Enums.ProblemSource;
import alnera.ru.ctv.Constants.Enums.RateBarSource;
import alnera.ru.ctv.Constants.Enums.SideBarEvent;
import alnera.ru.ctv.Constants.Enums.SideBarSource;
import alnera.ru.ctv.Functionaly.Interfaces.SendProblemTVInterface;
import alnera.ru.ctv.Functionaly.SendProblemTV;
import alnera.ru.ctv.Menu.MenuClass;
import alnera.ru.ctv.Others.ChannelByNumberDialog.ChannelByNumberDialog;
import alnera.ru.ctv.Others.ReportDialog.BaseReportDialog;
import alnera.ru.ctv.Others.ReportDialog.ReportDialog;
import alnera.ru.ctv.Others.ReportDialog.ReportDialogTV;
import alnera.ru.ctv.Others.SimpleDialog;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Others.ViewExtKt;
import alnera.ru.ctv.Others.WebViewDialog;
import alnera.ru.ctv.Services.LimexFirebaseMessagingService;
import alnera.ru.ctv.Statitics.AdBlockEntryPointKt;
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter;
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.ctv.Statitics.ConnectStatisticReporter;
import alnera.ru.ctv.Statitics.CopyrightSource;
import alnera.ru.ctv.Statitics.OpenChannelPlace;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.Statitics.ProblemReporter;
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment;
import alnera.ru.ctv.banners.InfoBannerManager;
import alnera.ru.ctv.banners.internalVideo.InternalVideoBannerHost;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.ads.IsAdPlayingData;
import alnera.ru.ctv.Dialogs.DialogRegion;
import alnera.ru.ctv.Dialogs.LocationPermissionDialog;
import alnera.ru.ctv.Dialogs.VPNNotificationDialog;
import alnera.ru.ctv.ui.dialogs.VpnBlockingActivity;
import alnera.ru.ctv.ui.fragments.CopyrightFragment;
import alnera.ru.ctv.ui.fragments.channels.HostInterface;
import alnera.ru.ctv.ui.fragments.epg.EpgChannelsFragment;
import alnera.ru.ctv.ui.fragments.navigation.NavigationFragment;
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragment;
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragmentKt;
import alnera.ru.mathlibrary.TLoader;
import alnera.ru.ctv.ui.utils.PictureInPictureParamsFactory;
import alnera.ru.data.client.ApiClient;
import alnera.ru.domain.Trigger;
import alnera.ru.domain.models.DialogData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.Network;

import ru.alnera.ads.TvisListener;
import ru.alnera.ads.events.StandaloneEvent;
import ru.alnera.ads.events.typeslot.PropertySlotEvent;
import ru.alnera.ads.events.typeslot.TypeSlotEvent;

import tv.alnera.banners.presentation.BannersResult;
import tv.alnera.banners.presentation.inAppBanner.InAppBannerFragment;
import tv.alnera.banners.presentation.infoBannerActivity.InfoBannerActivity;
import tv.alnera.banners.presentation.utils.CloseReason;
import tv.alnera.hbb.utils.Time;
import tv.alnera.limemetrica.LimeMetrica;
import tv.alnera.limemetrica.base.BannerErrorType;
import tv.alnera.limemetrica.base.BannerPlace;
import tv.alnera.limemetrica.base.BannerScreenFormat;
import tv.alnera.limemetrica.base.BannerSizeFormat;
import tv.alnera.limemetrica.base.BannerType;
import tv.alnera.limemetrica.base.PurchaseEntryPoint;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum;

@AndroidEntryPoint(AppCompatActivity.class)
public class MainActivity extends Hilt_MainActivity implements
        HostInterface,
        AdsManager,
        AdCategory,
        ParseManifest,
        InternalVideoBannerHost {
    /**
     * Static, so it is shared by all instances and outlives the activity; it holds the placeholder
     * until onCreate reads the real id.
     */
    public static String device_id = "device_id_null";

    /**
     * Registered during construction, because result launchers must be registered before the
     * activity starts; results go to onInfoBannerActivityResult.
     */
    private final ActivityResultLauncher<Intent> infoBannerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onInfoBannerActivityResult
    );

    @Inject
    InfoBannerManager infoBannerManager;

    @Inject
    PresetsRepository presetsRepository;

    @Inject
    Billing billing;

    private MainViewModel mainViewModel;

    /**
     * Tries to move playback into picture-in-picture when the user leaves the app. Every nested
     * condition must hold: a sidebar exists, the device has the PiP feature, onboarding is
     * complete, no location dialog is showing, no ad or midroll is playing, the player agrees to
     * enter, the app is not in TV mode, and Utils.isPipAvailable passes. If any check fails,
     * control falls through to onPipDenied. An IllegalStateException anywhere ends the method with
     * no further action.
     */
    @Override
    public void onUserLeaveHint() {
        try {
            if (sidebarFragment != null
                    && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && mainViewModel.isOnboardingComplete()) {
                if ((dialogLocation == null || !dialogLocation.isShowing()) && !isAdPlaying) {
                    if (fragmentPlayer != null && fragmentPlayer.entryThePictureInPictureMode()) {
                        if (fragmentPlayer == null || !fragmentPlayer.isMidrollPlaying()) {
                            if (!tv_mode && Utils.isPipAvailable(this)) {
                                // Dialogs, the menu dialog and purchase sheets are closed first so
                                // none is left over the small PiP window.
                                removeDialogFragments();
                                menuClass.closeDialog();
                                if (billing != null) {
                                    billing.closePurchaseDialogs();
                                }
                                // Ads and the player are changed only when the platform actually
                                // enters PiP; the return below is reached either way, so a refused
                                // entry does not reach onPipDenied.
                                if (enterPictureInPictureMode(PictureInPictureParamsFactory.create())) {
                                    if (androidAdsManager != null) {
                                        // The tvis ad is disposed and banners are hidden, because
                                        // the PiP window shows only the player.
                                        androidAdsManager.disposeTvis();
                                    }
                                    fragmentPlayer.onPipEntry();
                                    PlayerReporter.reportPip(tv_mode, UserAgent.getVersionName());
                                    if (androidAdsManager != null) {
                                        androidAdsManager.setVisibleBanners(View.GONE);
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
            if (fragmentPlayer != null) {
                fragmentPlayer.onPipDenied();
            }
        } catch (IllegalStateException exception) {
        }
    }

    /**
     * Keeps the player UI in step with PiP. Entering PiP hides the control overlay. Leaving it
     * either releases the player or restores normal playback. The bottom bar is shown only outside
     * PiP.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (fragmentPlayer != null) {
            if (isInPictureInPictureMode) {
                if (fragmentPlayer.isControlViewVisible()) {
                    fragmentPlayer.hideControlView();
                }
            } else {
                // A player fragment still in CREATED when PiP ends has been stopped rather than
                // resumed, as when the PiP window is dismissed instead of expanded, so the player
                // is released instead of restored.
                if (fragmentPlayer.getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                    fragmentPlayer.releasePlayer();
                } else {
                    fragmentPlayer.exitFromPictureInPictureMode();
                }
            }
        }
        if (navigationFragment != null) {
            navigationFragment.setBottomBarVisible(!isInPictureInPictureMode);
        }
    }

    /**
     * Passes the stream manifest and its fts value to the ad manager; both are dropped while ads
     * are not yet built.
     */
    @Override
    public void startParsingManifest(Object manifest, long fts) {
        if (androidAdsManager != null) {
            androidAdsManager.setManifest(manifest, fts);
        }
    }

    /**
     * A null category code is ignored, so the ad manager keeps its previous category.
     */
    @Override
    public void onAdCategoryChange(String adCategoryCode) {
        if (androidAdsManager != null && adCategoryCode != null) {
            androidAdsManager.setAdCategoryCode(adCategoryCode);
        }
    }


    private MenuClass menuClass;
    private BaseReportDialog reportDialog;

    private Toast toast;

    private FrameLayout fragmentContainer;
    private FrameLayout epgFragmentContainer;
    private RelativeLayout standaloneAdContainer;
    private ConstraintLayout mainRoot;

    /**
     * Built by initAds inside onCreate and published through androidAdsManagerMutableLiveData; it
     * is null before that, which is why the callbacks check it.
     */
    private AndroidAdsManager androidAdsManager;

    private ChannelByNumberDialog channelByNumberDialog;

    /**
     * Assigned by the NavigationFragment listener set in showChannelsFragment, not in this class
     * directly.
     */
    private SidebarFragment sidebarFragment;
    private NavigationFragment navigationFragment;
    /**
     * Set by the player fragment through setPlayerFragment; null while no player exists.
     */
    private VideoFragment fragmentPlayer;

    private boolean is_day_theme;
    /**
     * Only ever set to true, by getTvModeInfo in onCreate; it selects the TV or phone variants of
     * dialogs, ads, insets and focus handling.
     */
    boolean tv_mode = false;
    /**
     * Current channel, set by installChannel; midroll, pause roll and preroll openings use it as
     * their target.
     */
    private ChannelData statisticChannel;

    /**
     * Guards launchVpnBlockingScreen against launching the blocking screen twice, and is reset
     * when no block is needed.
     */
    private boolean isVpnBlockingScreenVisible = false;
    private NetworkChangeReceiver vpnStatusChangeReceiver;

    /**
     * Pending preroll start from showPreRoll, kept with its LiveData and observer so
     * cancelPrerollStartJob can undo all three together.
     */
    private Job prerollStartJob;
    private LiveData<String> prerollAdCategoryLiveData;
    private Observer<String> prerollAdCategoryObserver;

    /**
     * Entry point captured from the last DisableAdsClick event and used by showPremiumFromAds;
     * while null, the subscription screen entry is used instead.
     */
    private PurchaseEntryPoint.AdBlock adBlockEntryPoint;

    /**
     * Setup runs in a fixed order. The view model and analytics come before the views. The views
     * come before initAds, which needs the containers. initAds comes before initTvis, which uses
     * androidAdsManager. showChannelsFragment comes before setupOnboarding, whose observers call
     * into the sidebar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the launch intent is passed to clearDeeplink, so a deep link the first
        // instance already handled is not handled again.
        if (savedInstanceState != null) {
            LimexFirebaseMessagingService.clearDeeplink(getIntent());
        }

        //region logging focus changes
        getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            // Logs each focus change across the whole window through LogD.
            LogD.d("FocusDebugger", "oldFocus: " + oldFocus + " newFocus: " + newFocus);
        });
        //endregion

        warmUpWebView();

        // Receives whether this is a fresh start, whether the activity is the task root, and
        // whether it runs on TV. The boolean it returns decides further down whether a deep link
        // or the start banner is resolved.
        boolean canResolveBannerPlacement = infoBannerManager.prepareBannerCounters(savedInstanceState == null, isTaskRoot(), Utils.isRunOnTV(this));
        getTvModeInfo();
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        initAnalytics();

        // Dialog fragments that the fragment manager restored after recreation are dismissed
        // before any new UI is built.
        removeDialogFragments();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initViewModelObservers();
        mainViewModel.init();

        // The id is stored in the static device_id so other code can read it.
        device_id = UserAgent.getDeviceId(getApplicationContext());
        mainViewModel.sendFingerprint(this, tv_mode);
        FirebaseAnalytics.getInstance(this);
        is_day_theme = TLoader.getTheme(this);
        // A black window background shows while the layouts load.
        getWindow().getDecorView().setBackground(getResources().getDrawable(R.color.colorBlack));
        setContentView(R.layout.activity_main);

        mainRoot = findViewById(R.id.mainRoot);
        fragmentContainer = findViewById(R.id.fragment_container);
        epgFragmentContainer = findViewById(R.id.epg_fragment_container);
        standaloneAdContainer = findViewById(R.id.standalone_ad_container);

        installMenu();

        // Kept in a field because initBilling and showPremiumPurchaseDialog both observe it;
        // showPremiumPurchaseDialog returns early while it is null.
        liveDataInitedBilling = billing.getLiveDataInitedBilling(this);
        tryInitBilling();
        // Each single event is read once through get(), and an event already consumed yields null
        // and is skipped. With no connection the message becomes the offline text. Otherwise,
        // known billing codes map to localized strings and any other text is shown unchanged.
        billing.getToastLiveData().observe(this, booleanSingleEvent -> {
            String message = booleanSingleEvent.get();
            if (message == null) {
                return;
            }
            if (Network.getConnectivityStatusString(this) == 0) {
                message = getString(R.string.internet_unavailable);
            } else {
                if (message.equals(Billing.BILLING_UNAVAILABLE)) {
                    message = getString(R.string.billing_unavailable);
                } else if (message.equals(Billing.CANCEL_SUBSCRIPTION)) {
                    message = getString(R.string.canceled_subscription);
                } else if (message.contains(Billing.CANCEL_SUBSCRIPTION_PERIOD)) {
                    // The second colon-separated piece of the message is inserted into the period
                    // template, so for "<code>:<period>" only <period> appears.
                    message = String.format(getString(R.string.canceled_subscription_period), message.split(":")[1]);
                }
            }
            // Cancelling the previous toast keeps only one billing message on screen at a time.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.show();
        });
        initAds();
        initTvis();
        showChannelsFragment();
        setupOnboarding();
        // Banner navigation events are also one-shot; an event already consumed gives null and is
        // ignored.
        mainViewModel.getBannersNavEvent().observe(this, event -> {
            BannersResult bannersResult = event.get();
            if (bannersResult != null) {
                handleBannersResult(bannersResult);
            }
        });
        // Result sent when the in-app start banner closes. It is acted on only if it has a close
        // reason and a non-blank banner id. contentId stays null unless the bundle carries it, so
        // "absent" and "zero" stay distinct.
        getSupportFragmentManager().setFragmentResultListener("resultKey:InfoBanner", this, (requestKey, result) -> {
            if (result.containsKey("closeReasonKey:InfoBanner")
                    && !result.getString("bannerIdKey:InfoBanner", "").isBlank()) {
                int closeReason = result.getInt("closeReasonKey:InfoBanner");
                long openTime = result.getLong("watchedTimeKey:InfoBanner");
                String id = result.getString("bannerIdKey:InfoBanner", "");
                boolean isVideo = result.getBoolean("isVideoKey:InfoBanner");
                boolean isHorizontal = result.getBoolean("isHorizontalKey:InfoBanner");
                Long contentId = result.containsKey("contentIdKey:InfoBanner")
                        ? result.getLong("contentIdKey:InfoBanner")
                        : null;

                // Undoes the TV focus block that showInAppBanner set while the banner covered the
                // screen.
                if (tv_mode) {
                    setBackgroundFocusBlocked(false);
                }
                // Advancing onboarding here is what ends the Info step that showed the banner.
                mainViewModel.nextOnboardingEvent();
                sendBannerStats(closeReason, openTime, id, isVideo, isHorizontal, BannerPlace.Start, contentId);
            }
        });

        // A deep link in the launch intent wins over the start banner: the banner activity is
        // prefetched only when dispatchPushIntent finds no deep link.
        if (canResolveBannerPlacement) {
            if (!dispatchPushIntent(getIntent(), false)) {
                prefetchInfoBanner();
            }
        }

        // On phones the root view pads itself away from the system bars. A visible full-screen
        // player gets zero padding so the video fills the whole window.
        if (!tv_mode) {
            ViewCompat.setOnApplyWindowInsetsListener(mainRoot, (v, insets) -> {
                Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                if (fragmentPlayer != null && fragmentPlayer.isAdded() && fragmentPlayer.isFullScreenPlayer() && fragmentPlayer.isVisible()) {
                    v.setPadding(0, 0, 0, 0);
                } else {
                    // From API 30 the left and right sides fall back from system bars, to display
                    // cutout, to navigation bar. With systemBars.left 0, cutout.left 80 and
                    // navigationBars.left 0, the left padding is 80. Top and bottom always use
                    // system bars.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        v.setPadding(
                                systemBars.left > 0 ? systemBars.left : cutout.left > 0 ? cutout.left : navigationBars.left,
                                systemBars.top,
                                systemBars.right > 0 ? systemBars.right : cutout.right > 0 ? cutout.right : navigationBars.right,
                                systemBars.bottom
                        );
                    } else {
                        v.setPadding(
                                systemBars.left,
                                systemBars.top,
                                systemBars.right,
                                systemBars.bottom
                        );
                    }
                }
                // Returning CONSUMED stops the insets from reaching child views, which would
                // otherwise pad a second time.
                return WindowInsetsCompat.CONSUMED;
            });
        }
        Log.d("DEVICE_ID", UserAgent.getDeviceId(this));
    }

    /**
     * Creates the tvis ad with the mute state, HTTP client and user agent, then links its
     * lifecycle to the midroll flow through the listener.
     */
    private void initTvis() {
        androidAdsManager.initTvis(this,
                mainViewModel.isMuted(),
                mainViewModel.getOkHttpClient(),
                UserAgent.getBaseUserAgent(this)
        );
        androidAdsManager.setTvisListener(new TvisListener() {
            @Override
            public void onShow() {
                LogD.d("ctv_tvis", "tvis onShow");
            }

            @Override
            public void onClose() {
                // When tvis closes, D-pad focus returns to the player controls and a midroll is
                // tried for the current channel.
                LogD.d("ctv_tvis", "tvis onClose");
                if (fragmentPlayer != null) {
                    fragmentPlayer.restoreAtvControlsFocus();
                }
                openMidRoll();
            }

            @Override
            public void onExpanded() {
                // An expanded tvis must not compete with a midroll, so any midroll is closed.
                LogD.d("ctv_tvis", "tvis onExpanded");
                if (androidAdsManager != null) {
                    androidAdsManager.closeMidroll();
                }
            }

            @Override
            public void onError() {
                // A failing tvis falls back to a midroll, the same as a normal close.
                LogD.d("ctv_tvis", "tvis onError");
                openMidRoll();
            }
        });
    }

    /**
     * Builds the ad manager from request headers, view model state, localized labels and the
     * internal video banner factory, then attaches the standalone ad callback.
     */
    private void initAds() {
        // Elevation 0 for the ad container and 10 for the EPG container keeps the EPG drawn above
        // ads.
        standaloneAdContainer.setElevation(0);
        epgFragmentContainer.setElevation(10);
        androidAdsManager = new AndroidAdsFactory(this,
                standaloneAdContainer,
                ApiClient.getHeaderMap(UserAgent.getXLHDAgent(this), ApiClient.getDefaultUserAgent(this)),
                mainViewModel.getNskActivate(),
                getString(R.string.ads_title),
                getString(R.string.disable_ads),
                mainViewModel.isMuted(),
                mainViewModel.getInstallTs(),
                mainViewModel.getActivateStatus(),
                mainViewModel.getTimeDiffFlow(),
                infoBannerManager.buildInternalVideoFactory(this, R.id.fragment_container, tv_mode),
                true)
                .setUserTz(presetsRepository.getUserTimeZone())
                .setLanguage(mainViewModel.getLanguageCode())
                .setAppName(getString(R.string.app_name_ads))
                .setRegion(presetsRepository.getUserRegion())
                .setShowDisableAdsButton(true)
                .build();
        // Mode flags are applied after build; setMuteMod repeats the mute state already given to
        // the factory.
        androidAdsManager.setTvMode(tv_mode);
        androidAdsManager.setIsPremiumEnabled(true);
        androidAdsManager.setMuteMod(mainViewModel.isMuted());
        androidAdsManager.setStandaloneAdInterface(new StandaloneAdInterface() {

            // Acts only when the playing state changes, so repeated reports of the same state do
            // nothing. When an ad ends, the midroll changes to the player and backgrounds are
            // undone before setAdPlaying publishes the new state.
            @Override
            public void isPlayingAds(boolean isPlaying, TypeSlotEvent typeSlotEvent) {
                if (isAdPlaying != isPlaying) {
                    if (!isPlaying) {
                        if (fragmentPlayer != null) {
                            fragmentPlayer.resetChangesAfterMidrolls();
                        }
                        resetBackgroundsDuringMidrolls();
                    }
                    setAdPlaying(new IsAdPlayingData(isPlaying, typeSlotEvent));
                }
            }

            // Routes ad events. Midroll slot openings and every slot closing are re-emitted on
            // adSlotCloseOpenFlow. Enabled midrolls start one for the current channel. The
            // disable-ads button opens the purchase screen. A new advertising id is saved and
            // triggers analytics setup again.
            @Override
            public void onStandaloneEvent(StandaloneEvent standaloneEvent) {
                LogD.d("onStandaloneEvent", "event is:" + standaloneEvent);
                if (standaloneEvent instanceof StandaloneEvent.SlotHasOpened && ((StandaloneEvent.SlotHasOpened) standaloneEvent).getTypeSlotEvent() instanceof TypeSlotEvent.MidRoll) {
                    adSlotCloseOpenFlow.tryEmit(standaloneEvent);
                } else if (standaloneEvent instanceof StandaloneEvent.MidRollHasEnable) {
                    // Midrolls open only once a channel is installed; the player's auto-pause
                    // manager is also told whether ad blocks exist.
                    if (statisticChannel != null) {
                        openMidRoll();
                        if (fragmentPlayer != null) {
                            fragmentPlayer.setMidRollsInAutoPauseManager(((StandaloneEvent.MidRollHasEnable) standaloneEvent).getHasAdBlocks());
                        }
                    }
                } else {
                    if (standaloneEvent instanceof StandaloneEvent.DisableAdsClick) {
                        adBlockEntryPoint = AdBlockEntryPointKt.toAdBlockEntryPoint((StandaloneEvent.DisableAdsClick) standaloneEvent);
                        showPremiumFromAds();
                    } else if (standaloneEvent instanceof StandaloneEvent.OnAdvertisingInstall) {
                        // The id is saved first because initAnalytics reads it from
                        // presetsRepository and does nothing while it is null.
                        presetsRepository.saveUserGaid(((StandaloneEvent.OnAdvertisingInstall) standaloneEvent).getAdvertising());
                        initAnalytics();
                        initYandexMetricaUserProfile(((StandaloneEvent.OnAdvertisingInstall) standaloneEvent).getAdvertising());
                    } else if (standaloneEvent instanceof StandaloneEvent.SlotHasClosed) {
                        if (sidebarFragment != null) {
                            LogD.d("onStandaloneEvent", "fragment is visibile: " + sidebarFragment.isVisible() + " isAdded: " + sidebarFragment.isAdded());
                        } else {
                            LogD.d("onStandaloneEvent", "fragment is null");
                        }
                        adSlotCloseOpenFlow.tryEmit(standaloneEvent);
                        // When a preroll or postroll closes while the sidebar is visible and no
                        // player is visible, the sidebar restores its default orientation.
                        if ((((StandaloneEvent.SlotHasClosed) standaloneEvent).getTypeSlotEvent() instanceof TypeSlotEvent.PostRoll ||
                                ((StandaloneEvent.SlotHasClosed) standaloneEvent).getTypeSlotEvent() instanceof TypeSlotEvent.PreRoll) && sidebarFragment != null && sidebarFragment.isVisible() && sidebarFragment.isAdded() &&
                                (fragmentPlayer == null || !fragmentPlayer.isVisible())) {
                            sidebarFragment.setDefaultOrientation();
                        }
                    }
                }
            }
        });

        // The RMP setup and the LiveData post come last, so observers get a fully configured
        // manager; postValue delivers it on the main thread later.
        mainViewModel.configureRmp(this, tv_mode);
        androidAdsManagerMutableLiveData.postValue(androidAdsManager);
    }

    /**
     * Opens a default midroll only when a channel has been installed; several callbacks rely on
     * this guard.
     */
    private void openMidRoll() {
        if (statisticChannel != null) {
            androidAdsManager.openRoll(new TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), statisticChannel);
        }
    }

    /**
     * Reports an AppMetrica user profile keyed by device id, with the advertising id, region,
     * platform, notification permission, device info and install date. A null id, or any exception
     * while building or reporting, is recorded to Crashlytics instead of being thrown to the
     * caller.
     */
    private void initYandexMetricaUserProfile(String gaid) {
        if (gaid != null) {
            try {
                UserProfile userProfile = UserProfile.newBuilder()
                        .apply(
                                Attribute.customString("ads_id").withValue(gaid)
                        )
                        .apply(
                                Attribute.customString("device_id").withValue(UserAgent.getDeviceId(this))
                        )
                        .apply(
                                Attribute.customNumber("useRegion").withValue(presetsRepository.getUserRegion())
                        )
                        .apply(
                                Attribute.customString("platform").withValue(tv_mode ? "android_tv" : "android")
                        )
                        .apply(
                                Attribute.notificationsEnabled()
                                        .withValue(NotificationManagerCompat.from(this).areNotificationsEnabled())
                        )
                        .apply(
                                Attribute.customString("device").withValue(Utils.getDeviceForDebugInformation(this))
                        )
                        .apply(
                                Attribute.customString("install_date")
                                        .withValue(Utils.convertInstallTsInSecondToDate(mainViewModel.getInstallTs().invoke()))
                        )
                        .build();

                AppMetrica.setUserProfileID(UserAgent.getDeviceId(this));
                AppMetrica.reportUserProfile(userProfile);
            } catch (Exception exception) {
                LogD.e("initYandexMetricaUserProfile", "initYandexMetricaUserProfile failed: " + exception);
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        } else {
            LogD.e("initYandexMetricaUserProfile", "initYandexMetricaUserProfile: gaid is null");
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("initYandexMetricaUserProfile: gaid is null"));
        }
    }

    /**
     * Postroll and exit roll open with whatever channel is installed, even null; only a missing ad
     * manager stops them.
     */
    @Override
    public void showPostRoll() {
        if (androidAdsManager != null) {
            androidAdsManager.openRoll(new TypeSlotEvent.PostRoll(PropertySlotEvent.DEFAULT_SLOT), statisticChannel);
        }
    }

    @Override
    public void openExitRoll() {
        if (androidAdsManager != null) {
            androidAdsManager.openRoll(new TypeSlotEvent.ExitRoll(PropertySlotEvent.DEFAULT_SLOT), statisticChannel);
        }
    }

    /**
     * Cancels a pending preroll before closing ads, so a delayed preroll cannot open after the
     * release.
     */
    @Override
    public void forceAdsRelease() {
        if (androidAdsManager != null) {
            cancelPrerollStartJob();
            androidAdsManager.forceCloseAds();
        }
    }

    @Override
    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    /**
     * This LiveData, the two shared flows below and the isAdPlaying boolean all carry the state
     * written in setAdPlaying.
     */
    @NonNull
    @Override
    public MutableLiveData<Boolean> getAdsPlayingLiveData() {
        return adPlayingLiveData;
    }

    @Override
    public Flow<Boolean> getAdsPlayingFlow() {
        return adPlayingFlow;
    }

    @Override
    public Flow<StandaloneEvent> getAdsSlotCloseOpenFlow() {
        return adSlotCloseOpenFlow;
    }

    @Override
    public Flow<IsAdPlayingData> getIsAdPlyingDataFlow() {
        return isAdPlayingDataFlow;
    }

    @Override
    public AndroidAdsManager getAndroidAdsManager() {
        return androidAdsManager;
    }

    @Override
    public void setContainerSize(float x, float y, int width, int height) {
        // Sizes the standalone ad container in pixels and places it at x and y inside its parent,
        // so ads line up over the player.
        ViewGroup.LayoutParams layoutParams = standaloneAdContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        standaloneAdContainer.setLayoutParams(layoutParams);
        standaloneAdContainer.setX(x);
        standaloneAdContainer.setY(y);
        LogD.d("ContainerDebug", "setContainerSize params x: " + x + " y:" + y + " width:" + width + " height: " + height);
    }

    @Override
    public void setFullContainerSize() {
    }

    @Override
    public void openMidrollSlot() {
        openMidRoll();
    }

    @Override
    public void setPlayerFragment(VideoFragment fragment) {
        this.fragmentPlayer = fragment;
    }

    @Override
    public void installChannel(ChannelData channel) {
        // Kept as the channel for all later ad slot openings and statistics until the next call.
        statisticChannel = channel;
    }

    @Override
    public void pauseEnabled() {
        // Pausing records pause-roll data with false and the current time, then releases ads and
        // any pending preroll.
        androidAdsManager.setPauseRollData(new PauseRollData(false, System.currentTimeMillis()));
        forceAdsRelease();
    }

    @Override
    public void onAutoDropBitrate(boolean isKidsModeEnabled) {
        // A bitrate drop opens a midroll, using the kids slot when kids mode is on; both the
        // manager and a channel are required.
        if (androidAdsManager != null && statisticChannel != null) {
            androidAdsManager.openRoll(isKidsModeEnabled ? new TypeSlotEvent.MidRoll(PropertySlotEvent.KIDS_SLOT) : new TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), statisticChannel);
        }
    }

    @Override
    public void showPauseRoll(boolean isKidsModeEnabled) {
        // If a pause roll is available, the channel's ad category is fetched first and the roll
        // opens on the first value. Otherwise a midroll opens instead, but only if a channel
        // exists.
        if (androidAdsManager != null) {
            if (androidAdsManager.isPauseRollAvailable()) {
                LogD.e("ctv_pauseroll", "open pause roll");
                final LiveData<String> adCategoryLiveData = mainViewModel.getAdCategoryCode(statisticChannel);
                adCategoryLiveData.observe(MainActivity.this, new Observer<String>() {
                    @Override
                    public void onChanged(String adCategoryCode) {
                        // The observer removes itself on its first value, so the roll opens once
                        // per call; a null category leaves the manager's previous code in place.
                        adCategoryLiveData.removeObserver(this);
                        if (androidAdsManager != null) {
                            if (adCategoryLiveData.getValue() != null) {
                                androidAdsManager.setAdCategoryCode(adCategoryLiveData.getValue());
                            }
                            // Pause-roll data set by pauseEnabled is cleared just before the pause
                            // roll opens.
                            androidAdsManager.setPauseRollData(null);
                            androidAdsManager.openRoll(isKidsModeEnabled ? new TypeSlotEvent.PauseRoll(PropertySlotEvent.KIDS_SLOT) : new TypeSlotEvent.PauseRoll(PropertySlotEvent.DEFAULT_SLOT), statisticChannel);
                        }
                    }
                });
            } else {
                LogD.e("ctv_pauseroll", "pauseroll is not available");
                if (statisticChannel != null) {
                    androidAdsManager.openRoll(isKidsModeEnabled ? new TypeSlotEvent.MidRoll(PropertySlotEvent.KIDS_SLOT) : new TypeSlotEvent.MidRoll(PropertySlotEvent.DEFAULT_SLOT), statisticChannel);
                }
            }
        }
    }

    /**
     * Cancels the pending preroll job, detaches its category observer and forgets both; it does
     * nothing when no preroll is pending.
     */
    private void cancelPrerollStartJob() {
        if (prerollStartJob != null) {
            prerollStartJob.cancel(new CancellationException());
        }
        if (prerollAdCategoryLiveData != null && prerollAdCategoryObserver != null) {
            prerollAdCategoryLiveData.removeObserver(prerollAdCategoryObserver);
        }
        prerollAdCategoryLiveData = null;
        prerollAdCategoryObserver = null;
    }

    @Override
    public void showPreRoll(boolean isKidsModeEnabled) {
        // Each call cancels any earlier pending preroll first, so only the latest request can open
        // one. The work is passed to runByTimeout with 500 and its job is kept for cancellation.
        // Inside, it waits for the channel's ad category before opening the roll.
        cancelPrerollStartJob();
        prerollStartJob = ViewExtKt.runByTimeout(this, 500, () -> {
            final LiveData<String> adCategoryLiveData = mainViewModel.getAdCategoryCode(statisticChannel);
            prerollAdCategoryObserver = new Observer<String>() {
                @Override
                public void onChanged(String adCategoryCode) {
                    adCategoryLiveData.removeObserver(this);
                    if (androidAdsManager != null) {
                        if (adCategoryLiveData.getValue() != null) {
                            androidAdsManager.setAdCategoryCode(adCategoryLiveData.getValue());
                        }
                        // Passed into the preroll slot; when the ad manager invokes it with a
                        // channel id, the player is told it may start that stream.
                        Function1<Integer, Unit> action = channelId -> {
                            if (fragmentPlayer != null) {
                                fragmentPlayer.allowedToStartStream("" + channelId);
                            }
                            return Unit.INSTANCE;
                        };
                        androidAdsManager.openRoll(isKidsModeEnabled ? new TypeSlotEvent.PreRoll(PropertySlotEvent.KIDS_SLOT, action) : new TypeSlotEvent.PreRoll(PropertySlotEvent.DEFAULT_SLOT, action), statisticChannel);
                        // Clears the job and observer fields now that the roll has opened; the
                        // observer has already removed itself above.
                        cancelPrerollStartJob();
                    }
                }
            };
            prerollAdCategoryLiveData = adCategoryLiveData;
            adCategoryLiveData.observe(this, prerollAdCategoryObserver);
            return 0;
        });
    }

    @Override
    public void onPlayerFtsChange(long fts) {
        if (androidAdsManager != null) {
            // Keeps the ad manager in step with the player's current fts position.
            androidAdsManager.setPlayerFts(fts);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the deep link, then unregisters the VPN receiver (a no-op if onStop already did),
        // stops view model work and cancels any pending preroll.
        LimexFirebaseMessagingService.clearDeeplink(getIntent());
        unregisterVpnStatusChangeReceiver();
        super.onDestroy();
        mainViewModel.destroy();
        cancelPrerollStartJob();
    }

    /**
     * Billing starts only once payment data is non-empty. The observers are removed after the
     * first non-empty list, so initBilling runs a single time.
     */
    private void tryInitBilling() {
        final LiveData paymentData = mainViewModel.getPaymentData();
        paymentData.observe(this, (Observer<List>) paymentList -> {
            if (!paymentList.isEmpty()) {
                initBilling();
                paymentData.removeObservers(this);
            }
        });
    }

    private void initViewModelObservers() {
        // On each config update, analytics is rebuilt and the user's minute offset is stored as
        // Time.timeDiff in milliseconds: "180" gives 180 × 60 × 1000 = 10,800,000. parseLong
        // throws on a non-numeric string.
        mainViewModel.getConfigUpdate().observe(this, (Boolean isConfigUpdated) -> {
            if (isConfigUpdated) {
                initAnalytics();
                Time.timeDiff = Long.parseLong(presetsRepository.getUserMinutes()) * 60 * 1000;
                if (androidAdsManager != null) {
                    androidAdsManager.setTimeDiff(Time.timeDiff);
                }
            }
        });
    }

    /**
     * Shows the onboarding toast with a themed custom view 32 dp above the bottom, then advances
     * onboarding right away without waiting for the toast.
     */
    private void showSplashToast() {
        Toast splashToast = new Toast(MainActivity.this);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.splash_toast, null);
        TextView title = root.findViewById(R.id.splash_toast_title);
        title.setTextColor(getResources().getColor(is_day_theme ? R.color.colorDialogButtonTextBlack : R.color.colorWhite));
        root.setBackground(getResources().getDrawable(is_day_theme ? R.drawable.bg_splash_toast : R.drawable.bg_splash_toast_dark));
        splashToast.setView(root);
        splashToast.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, Utils.pxFromDp(this, 32));
        splashToast.setDuration(Toast.LENGTH_LONG);
        splashToast.show();
        mainViewModel.nextOnboardingEvent();
    }


    /**
     * Dismisses every DialogFragment attached directly to the activity's fragment manager, leaving
     * child fragments alone. It also drops the location dialog reference so onUserLeaveHint no
     * longer treats it as showing.
     */
    private void removeDialogFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
        dialogLocation = null;
    }

    @Override
    public void switchToTab(String rawPageName, String returnMenuPath) {
        if (navigationFragment != null) {
            navigationFragment.switchToTab(rawPageName, returnMenuPath);
        }
    }

    @Override
    public void openKinolentaContent(int contentId) {
        // Opens the content through navigation with a deep-link source; the call is ignored before
        // navigationFragment exists.
        if (navigationFragment != null) {
            navigationFragment.openKinolentaContent(contentId, StartWatchEvent.Source.DeepLink.INSTANCE);
        }
    }

    /**
     * All four purchase entry points (push, quality dialog, ads, sidebar icon) share one callback
     * shape: once the dialog opens, ads are released and banners hidden; onClose does nothing.
     */
    @Override
    public void showPremiumFromPush(String source) {
        // The deep-link source string is mapped to a purchase entry point for statistics.
        showPremiumPurchaseDialog(
                AdsPurchaiseReporter.entryPointFromDeepLinkSource(source),

                new Billing.ShowPurchaseCallback() {
                    @Override
                    public void onOpen() {
                        if (androidAdsManager != null) {
                            forceAdsRelease();
                            androidAdsManager.setVisibleBanners(View.GONE);
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                });
    }

    @Override
    public void showPremiumFromQualityDialog() {
        // The entry point carries the Full HD quality size label shown with the offer.
        showPremiumPurchaseDialog(
                new PurchaseEntryPoint.Quality(getString(R.string.full_hd_quality_size)),

                new Billing.ShowPurchaseCallback() {
                    @Override
                    public void onOpen() {
                        if (androidAdsManager != null) {
                            forceAdsRelease();
                            androidAdsManager.setVisibleBanners(View.GONE);
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                });
    }

    @Override
    public void showPremiumFromAds() {
        // Before the dialog opens, reports a sidebar purchase event with the ADS source and a
        // Mediascope creative-stop event.
        ApplicationStatisticsReporter.sendSideBarEvent(
                SideBarEvent.PURCHASE_SCREEN,
                SideBarSource.ADS,
                Utils.isRunOnTV(this),
                UserAgent.getVersionName());

        TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        // Uses the entry point stored by the last DisableAdsClick, or the subscription screen if
        // none was stored.
        showPremiumPurchaseDialog(adBlockEntryPoint == null ? PurchaseEntryPoint.SubsScreen.INSTANCE : adBlockEntryPoint, new Billing.ShowPurchaseCallback() {
            @Override
            public void onOpen() {
                if (androidAdsManager != null) {
                    forceAdsRelease();
                    androidAdsManager.setVisibleBanners(View.GONE);
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public void onTvisShowing(boolean isShowing) {
        // A visible tvis closes any midroll; once it hides, midrolls may open again for the
        // current channel.
        if (androidAdsManager != null) {
            if (isShowing) {
                androidAdsManager.closeMidroll();
            } else {
                androidAdsManager.tryToOpenMidrolls(false, statisticChannel);
            }
        }
    }

    @Override
    protected void onPause() {
        // Cancels an open channel-number dialog so it does not stay up while the activity is
        // paused.
        if (channelByNumberDialog != null && channelByNumberDialog.getDialog() != null) {
            channelByNumberDialog.getDialog().cancel();
        }
        AppMetrica.pauseSession(this);
        mainViewModel.onPause();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers the VPN receiver for the visible period; onStop unregisters it.
        registerVpnStatusChangeReceiver();

        TechAnalytics.onStart();

        // A report dialog that the fragment manager restored has no matching reportDialog field
        // after recreation, so it is dismissed.
        Fragment f = getSupportFragmentManager().findFragmentByTag("ReportDialog");
        if (f instanceof BottomSheetDialogFragment && reportDialog == null) {
            ((BottomSheetDialogFragment) f).dismiss();
        }
    }

    @Override
    protected void onStop() {
        unregisterVpnStatusChangeReceiver();
        TechAnalytics.onStop();

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mainViewModel.onResume();
        AppMetrica.resumeSession(this);
        // Reads the theme again in case it changed while paused, and checks the VPN block each
        // time the activity returns to the foreground.
        this.is_day_theme = TLoader.getTheme(this);
        themeLoad();
        showVpnBlockingScreenIfNeeded();
    }

    private boolean isVideoFragmentAvailable() {
        return fragmentPlayer != null && fragmentPlayer.isVisible();
    }

    private void installMenu() {
        // MenuClass receives the activity both as context and as host, along with the view model.
        menuClass = new MenuClass(this, this, mainViewModel);
    }

    @Override
    public void openAppInfo(boolean isDaytimeModeEnabled) {
        LimeMetrica.SettingsEvents.reportOpenDialogInfo();
        menuClass.showFromMenuCtvInfo(isDaytimeModeEnabled);
    }

    @Override
    public void openEstimate(RateBarSource rateBarSource) {
        // Records where the rating request came from before showing it.
        ApplicationStatisticsReporter.sendRateAppSource(rateBarSource);
        menuClass.showFromMenuEstimate(is_day_theme);
    }

    @Override
    public void openPurchase() {
        ApplicationStatisticsReporter.sendSideBarEvent(
                SideBarEvent.PURCHASE_SCREEN,
                SideBarSource.ICON,
                Utils.isRunOnTV(this),
                UserAgent.getVersionName());

        showPremiumPurchaseDialog(PurchaseEntryPoint.SubsScreen.INSTANCE, new Billing.ShowPurchaseCallback() {
            @Override
            public void onOpen() {
                if (androidAdsManager != null) {
                    forceAdsRelease();
                    androidAdsManager.setVisibleBanners(View.GONE);
                }
            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public void openSettings() {
        menuClass.showFromMenuSettings(getSupportFragmentManager());
        if (androidAdsManager != null) {
            forceAdsRelease();
            androidAdsManager.setVisibleBanners(View.GONE);
        }
    }

    @Override
    public void openCopyright() {
        // Replaces the navigation screen and pushes a back stack entry so Back returns to it;
        // commitAllowingStateLoss lets the commit run even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, CopyrightFragment.newInstance(CopyrightSource.SIDEBAR))
                .addToBackStack(null)
                .commitAllowingStateLoss();
        if (androidAdsManager != null) {
            forceAdsRelease();
            androidAdsManager.setVisibleBanners(View.GONE);
        }
    }

    @Override
    public void openEpgScreen(ChannelData channel) {
        // Adds the EPG screen in its own container on top, with no back stack entry. A one-shot
        // result listener opens the channel picked in the EPG through the sidebar and then clears
        // itself, so each EPG opening installs a fresh one.
        EpgChannelsFragment fragment = EpgChannelsFragment.newInstance(channel);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.setFragmentResultListener(SidebarFragmentKt.EPG_REQUEST_KEY, this, (key, result) -> {
            fragmentManager.clearFragmentResultListener(SidebarFragmentKt.EPG_REQUEST_KEY);
            // BundleCompat reads the serializable channel in a type-checked way on every API
            // level.
            ChannelData channelData = BundleCompat.getSerializable(result, SidebarFragmentKt.EPG_REQUEST_CHANNEL, ChannelData.class);
            if (channelData != null) {
                if (sidebarFragment != null) {
                    sidebarFragment.openChannel(channelData, OpenChannelPlace.Epg.INSTANCE, false, null);
                }
            }
        });
        fragmentManager
                .beginTransaction()
                .add(R.id.epg_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void shareApp() {
        menuClass.showFromMenuShare();
    }

    @Override
    public void openTelegram() {
        menuClass.openTelegram();
    }

    /**
     * Holds the ad manager once initAds posts it, so observers can wait for it to exist.
     */
    private MutableLiveData<AndroidAdsManager> androidAdsManagerMutableLiveData = new MutableLiveData<>();

    @Override
    public LiveData<AndroidAdsManager> getStandaloneAdsManager() {
        return androidAdsManagerMutableLiveData;
    }

    @Override
    public void openReportDialogFromMenu() {
        // The source is set after opening, because openReportDialog is what assigns reportDialog.
        MainActivity.this.openReportDialog(true, false);
        reportDialog.setReportSource(ProblemSource.SIDE_BAR);
    }

    private LiveDataInitedBilling liveDataInitedBilling;

    /**
     * Subscription state controls ads. A subscriber gets tvis disposed and denied, and a
     * non-subscriber gets it allowed. The view model caches the state and has ads enabled exactly
     * when there is no subscription. A pending QUALITY trigger completes once a subscription is
     * active.
     */
    private void initBilling() {
        this.liveDataInitedBilling.observe(this, new Observer<DataInitedBilling>() {
            @Override
            public void onChanged(DataInitedBilling dataInitedBilling) {
                boolean isSubActive = dataInitedBilling.isHasSubsribed();
                mainViewModel.setHasSubscriptionCache(isSubActive);
                if (isSubActive && mainViewModel.getTrigger(Trigger.QUALITY)) {
                    mainViewModel.completeTrigger(Trigger.QUALITY);
                }
                mainViewModel.setAdv(!isSubActive);
                if (androidAdsManager != null) {
                    if (isSubActive) {
                        androidAdsManager.disposeTvis();
                        androidAdsManager.denyTvis();
                    } else {
                        androidAdsManager.allowTvis();
                    }

                    androidAdsManager.setSubscription(isSubActive);
                }
            }
        });
    }

    private void getTvModeInfo() {
        LogD.d("orientation", "getTvModeInfo");
        if (Utils.isRunOnTV(this)) {
            tv_mode = true;
        }
    }

    private void themeLoad() {
        // Returns until setContentView has bound the views.
        if (mainRoot == null) return;
        updateBackgrounds();
    }

    /**
     * Only the main fragment container follows the day or dark theme.
     */
    private void updateBackgrounds() {
        if (is_day_theme) {
            fragmentContainer.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDefault));
        } else {
            fragmentContainer.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDark));
        }
    }

    private void showChannelsFragment() {
        // Creates the navigation fragment once and reuses it. Its listener hands over the
        // SidebarFragment, which is how sidebarFragment gets set. The back stack entry is named
        // "navigation" because dispatchPushIntent pops back to that name.
        if (navigationFragment == null) {
            navigationFragment = NavigationFragment.newInstance(mainViewModel.isSplitPlayer());
            navigationFragment.setListener(sidebarFragment -> this.sidebarFragment = sidebarFragment);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, navigationFragment)
                .setPrimaryNavigationFragment(navigationFragment)
                .addToBackStack("navigation")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commitAllowingStateLoss();

        fragmentContainer.setVisibility(View.VISIBLE);
    }

    //region InApp banner

    private void prefetchInfoBanner() {
        // With zero launches after install, nothing is prefetched.
        if (infoBannerManager.getLaunchesAfterInstall() == 0) return;

        Intent intent = InfoBannerActivity.newIntent(this, tv_mode, getRequestedOrientation(), true);
        // The banner activity starts with zero enter and exit animations.
        infoBannerLauncher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(this, 0, 0));
    }

    /**
     * Handles two result types only. "video" reports a shown video banner and remembers it;
     * "video_error" reports a loading or display error. Results without data or type, and any
     * other type, are ignored.
     */
    private void onInfoBannerActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data == null) return;

        String resultType = data.getStringExtra("info_banner:result_type");
        if (resultType == null) return;

        switch (resultType) {
            case "video":
                String bannerId = data.getStringExtra("info_banner:video_banner_id");
                int closeReasonVideo = data.getIntExtra("info_banner:video_close_reason", 0);
                // The watched time is sent as a string; a missing extra counts as 0.
                long durationSec = data.getLongExtra("info_banner:video_watched_time", 0);
                boolean isHorizontal = data.getBooleanExtra("info_banner:video_horizontal", false);
                LimeMetrica.BannerEvents.INSTANCE.bannerShowed(
                        BannerType.Video,
                        bannerId != null ? bannerId : "",
                        BannerPlace.Start,
                        Utils.bannerCloseReasonMapToMetricaReason(closeReasonVideo),
                        String.valueOf(durationSec),
                        BannerSizeFormat.Full,
                        isHorizontal ? BannerScreenFormat.Horizontal : BannerScreenFormat.Vertical,
                        getBannerContentId(data)
                );
                infoBannerManager.rememberLastViewedBanner(BannerType.Video, BannerPlace.Start, bannerId, getBannerContentId(data));
                break;
            case "video_error":
                String errorBannerId = data.getStringExtra("info_banner:video_banner_id");
                boolean isLoadingError = data.getBooleanExtra("info_banner:video_error_is_loading", false);
                LimeMetrica.BannerEvents.INSTANCE.bannerError(
                        BannerType.Video,
                        errorBannerId != null ? errorBannerId : "",
                        BannerPlace.Start,
                        isLoadingError ? BannerErrorType.LoadingError : BannerErrorType.DisplayingError,
                        getBannerContentId(data)
                );
                break;
        }
    }

    private void showInAppBanner() {
        // The banner fragment is added over the main container under a tag. On TV the content
        // behind it is blocked from focus until the banner result listener in onCreate unblocks
        // it.
        InAppBannerFragment fragment = InAppBannerFragment.newInstance(tv_mode, getRequestedOrientation());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment, "IN_APP_BANNER_FRAGMENT")
                .commitAllowingStateLoss();
        if (tv_mode) {
            setBackgroundFocusBlocked(true);
        }
    }

    /**
     * Blocking sets FOCUS_BLOCK_DESCENDANTS on the navigation root view and the EPG container, so
     * D-pad focus cannot leave the banner. Unblocking restores FOCUS_AFTER_DESCENDANTS. A
     * navigation fragment with no view is skipped.
     */
    private void setBackgroundFocusBlocked(boolean isFocusBlocked) {
        final int focusBlockedState = ViewGroup.FOCUS_BLOCK_DESCENDANTS;
        final int focusDefaultState = ViewGroup.FOCUS_AFTER_DESCENDANTS;
        int value = isFocusBlocked ? focusBlockedState : focusDefaultState;

        View rootView = navigationFragment != null ? navigationFragment.getView() : null;

        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).setDescendantFocusability(value);
        }

        if (epgFragmentContainer != null) {
            epgFragmentContainer.setDescendantFocusability(value);
        }
    }

    @Nullable
    private Long getBannerContentId(Intent data) {
        // Returns null, not 0, when the content id extra is absent, so metrics can tell "no
        // content" from content 0.
        if (data.hasExtra("info_banner:video_content_id")) {
            return data.getLongExtra("info_banner:video_content_id", 0);
        }
        return null;
    }

    /**
     * Error close reasons are reported as banner errors. Every other reason counts as a shown
     * banner and is remembered as the last one viewed. Non-video banners are Picture type, and the
     * size format is always Full.
     */
    @Override
    public void sendBannerStats(int closeReason, long watchedTime, String id, boolean isVideo, boolean isHorizontal, BannerPlace place, @Nullable Long contentId) {
        BannerType type = isVideo ? BannerType.Video : BannerType.Picture;
        BannerPlace bannerPlace = place;

        if (closeReason == CloseReason.LoadingError.getValue() ||
                closeReason == CloseReason.DisplayingError.getValue()) {
            BannerErrorType errorType = closeReason == CloseReason.LoadingError.getValue()
                    ? BannerErrorType.LoadingError
                    : BannerErrorType.DisplayingError;
            LimeMetrica.BannerEvents.INSTANCE.bannerError(type, id, bannerPlace, errorType, contentId);
        } else {
            LimeMetrica.BannerEvents.INSTANCE.bannerShowed(
                    type,
                    id,
                    bannerPlace,
                    Utils.bannerCloseReasonMapToMetricaReason(closeReason),
                    String.valueOf(watchedTime),
                    BannerSizeFormat.Full,
                    isHorizontal ? BannerScreenFormat.Horizontal : BannerScreenFormat.Vertical,
                    contentId
            );
            infoBannerManager.rememberLastViewedBanner(type, bannerPlace, id, contentId);
        }
    }

    //endregion

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public LifecycleOwner getHostLifecycleOwner() {
        return this;
    }

    @Override
    public int getHostOrientation() {
        return getRequestedOrientation();
    }

    @Override
    public long getCurrentChannelId() {
        // Parses the playing channel's string id. No player, no channel or a non-numeric id all
        // give 0: "123" returns 123 and "abc" returns 0.
        ChannelData channel = fragmentPlayer != null ? fragmentPlayer.getCurrentChannel() : null;
        if (channel == null) return 0;
        try {
            return Long.parseLong(channel.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void setBannerFocusBlocked(boolean blocked) {
        setBackgroundFocusBlocked(blocked);
    }


    //region Push

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity is checked for a deep link too.
        dispatchPushIntent(intent, false);
    }

    /**
     * Handles a deep link from the intent and returns whether one was found, even if no fragment
     * could take it. With navigation present, the back stack is popped to the "navigation" entry.
     * If nothing was popped and navigation is hidden, it is re-added and
     * executePendingTransactions attaches it before the link is passed on. Without navigation, the
     * sidebar receives the link if one exists.
     */
    private boolean dispatchPushIntent(@Nullable Intent intent, boolean isFromBanner) {
        Uri deeplink = LimexFirebaseMessagingService.parseIntent(intent);
        Log.e("lhd_fcm", "" + (deeplink != null ? deeplink.toString() : "null"));
        if (deeplink == null) return false;
        if (navigationFragment != null) {
            if (!getSupportFragmentManager().popBackStackImmediate("navigation", 0)) {
                if (!navigationFragment.isVisible()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_container, navigationFragment)
                            .setPrimaryNavigationFragment(navigationFragment)
                            .addToBackStack("navigation")
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commitAllowingStateLoss();
                    getSupportFragmentManager().executePendingTransactions();
                }
            }
            // Links that came from banners are counted as TvPreroll and all others as DeepLink in
            // watch statistics.
            StartWatchEvent.Source source = isFromBanner
                    ? StartWatchEvent.Source.TvPreroll.INSTANCE
                    : StartWatchEvent.Source.DeepLink.INSTANCE;
            navigationFragment.handlePushIntent(deeplink, source);
        } else if (sidebarFragment != null) {
            sidebarFragment.onNewIntent(deeplink);
        }
        return true;
    }

    private void handleBannersResult(BannersResult result) {
        if (result instanceof BannersResult.ShowSubscription || result instanceof BannersResult.ShowSubscriptions) {
            dispatchPushIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("lhd://" + getPackageName() + ".video/subscription?source=banner")), true);
        } else if (result instanceof BannersResult.ShowChannel) {
            long channelId = ((BannersResult.ShowChannel) result).getChannelId();
            dispatchPushIntent(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("lhd://" + getPackageName() + ".video/" + channelId)), true);
        } else if (result instanceof BannersResult.InternalUrl) {
            String deepLink = ((BannersResult.InternalUrl) result).getDeepLink();
            dispatchPushIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)), true);
        } else if (result instanceof BannersResult.ShowUrl) {
            openExternalLink(((BannersResult.ShowUrl) result).getUrl());
        }
    }

    /**
     * Prefers an installed browser and falls back to the in-app WebView dialog if starting it
     * throws. Without a browser it uses the WebView directly, and with neither it shows a dialog
     * containing the URL.
     */
    private void openExternalLink(String url) {
        if (Utils.checkBrowser(this)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                new WebViewDialog().show(this, url, "");
            }
        } else if (Utils.isWebViewAvailable(this)) {
            new WebViewDialog().show(this, url, "");
        } else {
            SimpleDialog.show(this, "", String.format(getString(R.string.no_browser_description_about), url),
                    Utils.checkBrowser(this));
        }
    }

    @Override
    public void openReportDialogFromChannelsFragment() {
        MainActivity.this.openReportDialog(false, false);
        // Reports from the channels list are tagged as playlist errors.
        reportDialog.setReportSource(ProblemSource.PLAYLIST_ERROR);
    }
    //endregion

    private void logicRateDialog() {
        if (tv_mode || presetsRepository == null || presetsRepository.isDialogEstimateShowing()) {
            return;
        }
        long rateOffer = presetsRepository.getRateTimeOut();
        long rateOfferSeconds = rateOffer * 1000;
        long firstStatrtTime = presetsRepository.getFirstStartAppTime();
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(firstStatrtTime - currentTime);
        boolean is_need_show_estimate = diff >= rateOfferSeconds;

        if (is_need_show_estimate && presetsRepository.getVideoIsGoodOrNot()) {
            ApplicationStatisticsReporter.sendSideBarEvent(
                    SideBarEvent.RATE,
                    SideBarSource.SECOND_LAUNCH,
                    Utils.isRunOnTV(this),
                    UserAgent.getVersionName());

            ApplicationStatisticsReporter.sendRateAppSource(RateBarSource.OFFER);
            if (menuClass != null) {
                menuClass.showFromMenuEstimate(is_day_theme);
            }
            presetsRepository.setDialogEstimateShowing(true);
        }
    }

    @Override
    public void onPlayerReady(@Nullable String stream, @Nullable String ip) {
        // Connection statistics are sent only when a stream address exists; ip may be null.
        if (stream != null) {
            ConnectStatisticReporter.sendConnectStream(stream, ip, true, null);
        }
    }

    /**
     * Reference to the location dialog on screen, or null when none; onUserLeaveHint checks it
     * before entering PiP.
     */
    private LocationPermissionDialog dialogLocation;

    private void showLocationDialog() {
        // A dialog with the same tag left from earlier is dismissed before a new one is added, so
        // at most one is attached.
        Fragment f = getSupportFragmentManager().findFragmentByTag("LocationPermissionDialog");
        if (f instanceof LocationPermissionDialog) {
            ((LocationPermissionDialog) f).dismiss();
        }
        dialogLocation = new LocationPermissionDialog();
        dialogLocation.setListener(locationPermissionDialogListener);
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialogLocation, "LocationPermissionDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Receives the user's choice. It closes the dialog, stores the choice and the fact that the
     * dialog was shown, advances onboarding, and sets AppMetrica location tracking to match.
     */
    private final Function1<Boolean, Unit> locationPermissionDialogListener = (Boolean isLocationAllow) -> {
        if (dialogLocation != null) {
            dialogLocation.dismiss();
            dialogLocation = null;
        }

        presetsRepository.setLocationAllow(isLocationAllow);
        presetsRepository.setLocationDialogWasShown();
        mainViewModel.nextOnboardingEvent();
        AppMetrica.setLocationTracking(isLocationAllow);
        return Unit.INSTANCE;
    };

    @Override
    public void resetParamsToDefault() {
        // When muted, everything is rebuilt: jobs are cleared, mute is reset, config and playlist
        // are refetched, the view model and analytics are reinitialized, and ads reload unmuted.
        // Otherwise only the disable-mute setting is applied.
        if (this.mainViewModel == null || this.androidAdsManager == null) {
            return;
        }
        if (this.mainViewModel.isMuted()) {
            this.mainViewModel.clearJobs();
            this.mainViewModel.resetMuteStatus();
            this.mainViewModel.forceUpdateConfigAndPlaylist();
            this.mainViewModel.init();
            initAnalytics();
            this.androidAdsManager.setMuteMod(false);
            this.androidAdsManager.forceUpdateAds(null);
            return;
        }
        this.mainViewModel.setDisableMute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes go to the menu and billing dialogs. With the adaptive theme on, the
        // theme is read again and backgrounds are redrawn only when it actually flipped.
        super.onConfigurationChanged(newConfig);
        presetsRepository.validateAdaptiveTheme();
        if (this.menuClass != null) {
            this.menuClass.onConfigurationChanged(newConfig.orientation, getApplicationContext());
        }
        this.billing.onConfigurationChanged(newConfig.orientation, getApplicationContext());

        if (TLoader.getAdaptiveTheme(this)) {
            boolean swapped = TLoader.getTheme(this);
            if (swapped != is_day_theme) {
                is_day_theme = swapped;
                themeLoad();
            }
        }
    }

    /**
     * Static flag that stops a second report dialog from opening; it is set on opening and cleared
     * after a successful TV send.
     */
    public static boolean isReportDialogShown;

    /**
     * Picks the TV or phone dialog and attaches the send handler, which first disables the send
     * button. Offline, it shows a toast. On TV the report goes through SendProblemTV, whose
     * callbacks switch to the UI thread. On phone it logs the event, opens email through the menu
     * and dismisses the dialog at once.
     */
    private void openReportDialog(boolean isListLoaded, boolean isFromPlayer) {
        if (!isReportDialogShown) {
            isReportDialogShown = true;

            if (tv_mode) {
                reportDialog = new ReportDialogTV(isListLoaded);
            } else {
                reportDialog = new ReportDialog(isListLoaded, isFromPlayer);
            }
            reportDialog.setReportDialogInterface((title, types, text) -> {
                reportDialog.disableClickSendButton();
                if (Utils.checkInternetConnection(this)) {
                    if (tv_mode) {
                        SendProblemTV sendProblemTV = new SendProblemTV();
                        sendProblemTV.setSendProblemTVInterface(new SendProblemTVInterface() {

                            @Override
                            public void onSuccess() {
                                ProblemReporter.sendEvent(reportDialog.getReportSource(), types, tv_mode);
                                runOnUiThread(() -> {
                                    reportDialog.showToast(Toast.makeText(MainActivity.this, R.string.report_dialog_success, Toast.LENGTH_SHORT));
                                    isReportDialogShown = false;
                                    // The dialog is dismissed only while it is still visible,
                                    // since the user may have closed it during the send.
                                    if (reportDialog != null && reportDialog.isVisible()) {
                                        reportDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                runOnUiThread(() -> {
                                    reportDialog.showToast(Toast.makeText(MainActivity.this, R.string.report_dialog_failure, Toast.LENGTH_SHORT));
                                    // On failure the send button is enabled again so the report
                                    // can be retried.
                                    reportDialog.enableClickSendButton();
                                });
                            }
                        });
                        sendProblemTV.sendReport(this, text, title, mainViewModel);
                    } else {
                        ProblemReporter.sendEvent(reportDialog.getReportSource(), types, tv_mode);
                        menuClass.sendEmail(title, reportDialog.getReportSource());
                        reportDialog.dismiss();
                    }
                } else {
                    reportDialog.showToast(Toast.makeText(MainActivity.this, R.string.report_no_internet, Toast.LENGTH_SHORT));
                }
            });
            reportDialog.show(getSupportFragmentManager(), "ReportDialog");
        } else {
            return;
        }
    }

    @Override
    public void reportIssue(ChannelData channelData) {
        openReportDialog(true, true);
        reportDialog.setReportSource(ProblemSource.PLAYER);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key restarts the player's auto-pause timer while the player is visible; dispatch
        // then continues as normal.
        if (isVideoFragmentAvailable()) {
            fragmentPlayer.restartAutoPause();
        }

        return super.dispatchKeyEvent(event);
    }

    private boolean is_channel_by_number_dialog_create = false;

    /**
     * Digit keys 1 to 9 on the visible sidebar open the channel-number dialog:
     * keyCodeToNumberOfButton gives -1 for non-digits, and 0 is excluded. Held keys with repeat
     * count 1 or more are ignored. The flag allows one dialog at a time until
     * channelByNumberDialogWasDismissed resets it. The key always reaches super.onKeyDown in the
     * end.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the subscription screen is showing, keys go straight to normal handling.
        if (billing != null && billing.isFragmentSubscriptionShow()) {
            return super.onKeyDown(keyCode, event);
        }

        if (sidebarFragment != null
                && sidebarFragment.isVisible()
                && !is_channel_by_number_dialog_create
                && Utils.keyCodeToNumberOfButton(keyCode) != -1
                && Utils.keyCodeToNumberOfButton(keyCode) != 0
                && event.getRepeatCount() < 1
                && !isAdPlaying() // если идёт предрол, то нельзя открывать диалог смены каналов, чтобы не прервать плейбек рекламы
        ) {

            // An ad playing inside the visible player also prevents the dialog.
            if (fragmentPlayer != null && fragmentPlayer.isVisible() && fragmentPlayer.getAdPlaying()) {
                return super.onKeyDown(keyCode, event);
            }

            is_channel_by_number_dialog_create = true;
            channelByNumberDialog = new ChannelByNumberDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(ChannelByNumberDialog.KEY_CODE, Utils.keyCodeToNumberOfButton(keyCode));
            bundle.putBoolean(ChannelByNumberDialog.IS_VIDEO_FRAGMENT_OPEN, fragmentPlayer != null && fragmentPlayer.isAdded());
            channelByNumberDialog.setArguments(bundle);
            channelByNumberDialog.show(getSupportFragmentManager(), "searchChannelByNumberDialog");
            channelByNumberDialog.setChannelByNumberInterface(new ChannelByNumberDialog.ChannelByNumberInterface() {
                @Override
                public void openChannel(ChannelData channel) {
                    if (sidebarFragment != null) {
                        sidebarFragment.openChannel(channel, OpenChannelPlace.TvRemoteSearch.INSTANCE, false, null);
                    }
                }
            });


            // The player controls and its EPG panel are hidden while the dialog is open, and the
            // dialog receives the player's interface.
            if (fragmentPlayer != null && !fragmentPlayer.getAdPlaying()) { // прячем контролы плеера, пока открыт диалог
                fragmentPlayer.hideControlView();
                fragmentPlayer.hideRelativeLayoutFragmentEpg();
                channelByNumberDialog.setVideoFragmentInterface(fragmentPlayer.getVideoFragmentInterface());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called when the dialog closes, so the next digit key can open a new one.
     */
    public void channelByNumberDialogWasDismissed() {
        is_channel_by_number_dialog_create = false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On touch release (action 1, ACTION_UP) the keyboard is hidden and the auto-pause timer
        // restarts.
        if (ev.getAction() == 1) {
            hideKeyboard();
            if (isVideoFragmentAvailable()) {
                fragmentPlayer.restartAutoPause();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard() {
        // The keyboard is hidden only while no player is visible.
        if (!isVideoFragmentAvailable()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Main ad-playing state; setAdPlaying is the only writer.
     */
    private boolean isAdPlaying;


    /**
     * LiveData для хранения информации о том, воспроизводится ли в данный момент реклама.
     * <p>
     * Этот объект инициализируется со значением `false`, указывающим на то, что реклама изначально не воспроизводится.
     * Он используется для передачи состояния воспроизведения рекламы в другие компоненты или представления,
     * чтобы они могли соответствующим образом отреагировать.
     */
    private final MutableLiveData<Boolean> adPlayingLiveData = new MutableLiveData<>(isAdPlaying);

    /**
     * SharedFlow с информацией о том, воспроизводится ли в данный момент реклама.
     */
    private final MutableSharedFlow<Boolean> adPlayingFlow = ViewExtKt.createSharedFlow();
    /**
     * Carries the slot open and close events re-emitted from onStandaloneEvent.
     */
    private final MutableSharedFlow<StandaloneEvent> adSlotCloseOpenFlow = ViewExtKt.createSlotCloseSharedFlow();
    private final MutableSharedFlow<IsAdPlayingData> isAdPlayingDataFlow = ViewExtKt.createIsAdPlayingSharedFlow();

    /**
     * Publishes one state change to all four holders. postValue may be called from any thread;
     * tryEmit never suspends and returns false instead when a flow cannot accept the value. A
     * starting ad also dismisses the channel-number dialog.
     */
    private void setAdPlaying(IsAdPlayingData isPlayingData) {
        isAdPlaying = isPlayingData.isAdPlaying();
        adPlayingLiveData.postValue(isAdPlaying);
        isAdPlayingDataFlow.tryEmit(isPlayingData);
        adPlayingFlow.tryEmit(isAdPlaying);
        if (channelByNumberDialog != null && isAdPlaying) {
            channelByNumberDialog.dismiss();
        }
    }

    /**
     * Builds TechAnalytics only once an advertising id is stored. It runs again after config
     * updates, after the id arrives and in resetParamsToDefault. The device id is passed for both
     * id arguments.
     */
    private void initAnalytics() {
        String gaid = presetsRepository.getUserGaid();
        if (gaid != null) {
            TechAnalytics.build(this, gaid, UserAgent.getDeviceId(this), UserAgent.getDeviceId(this),
                    mainViewModel.getIsoRegion(), ApiClient.getDefaultUserAgent(this), UserAgent.getXLHDAgent(this),
                    String.valueOf(presetsRepository.getTimeDiffMs()), tv_mode, presetsRepository.isSubtitlesOn(),
                    !mainViewModel.isMuted(), true, true,
                    mainViewModel.getReplaceMonitoringPackageName(), Utils.isTablet(this),
                    mainViewModel.getMediaHillsCounterUrl()
            );
        }
    }

    /**
     * Waits for billing to be ready before showing the purchase dialog, but never longer than 5
     * seconds. Whichever comes first, the first LiveData value or the timer, calls showPurchase,
     * which cancels the timer and removes the observer so the dialog shows once. If the LiveData
     * already holds a value, observeForever delivers it at once.
     */
    public void showPremiumPurchaseDialog(PurchaseEntryPoint entryPoint, Billing.ShowPurchaseCallback pCallback) {
        LogD.d("MainActivityDebug", "showPremiumPurchaseDialog (liveDataInitedBilling = " + liveDataInitedBilling + ")");
        if (liveDataInitedBilling == null) {
            return;
        }

        liveDataInitedBilling.observeForever(new Observer<DataInitedBilling>() {
            // Created with the no-argument constructor, so it posts to the looper of the thread
            // that calls this method.
            private final Handler handler = new Handler();

            {
                // if billing doesn't emit within 5 seconds, show the purchase dialog anyway
                handler.postDelayed(this::removeObserver, 5000L);
            }

            private void removeObserver() {
                showPurchase();
            }

            @Override
            public void onChanged(DataInitedBilling libraryWrapper) {
                showPurchase();
            }

            private void showPurchase() {
                handler.removeCallbacksAndMessages(null);

                if (liveDataInitedBilling != null) {
                    liveDataInitedBilling.removeObserver(this);
                }
                // Other dialogs are closed first so the purchase dialog is the only one on screen.
                removeDialogFragments();
                if (menuClass != null) {
                    menuClass.closeDialog();
                }
                if (billing != null) {
                    billing.showPremiumPurchaseDialog(
                            MainActivity.this,
                            entryPoint,
                            getResources().getConfiguration().orientation,
                            pCallback,
                            mainViewModel.isRtl());
                }
            }
        });
    }

    ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Runs whether or not permission was granted: onboarding advances and the request
                // is recorded as made.
                mainViewModel.nextOnboardingEvent();
                presetsRepository.setPushPermissionRequested(true);
            });

    /**
     * Skips the system prompt when notifications are already allowed; both paths advance
     * onboarding.
     */
    private void requestPushPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {
            mainViewModel.nextOnboardingEvent();
        } else {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing sees every activity result before the framework does.
        if (billing != null) {
            billing.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two observers drive onboarding. The first opens the popular first channel through the
     * sidebar. The second maps each DialogData step to its UI; most branches end in
     * nextOnboardingEvent, either directly or through that UI's callback. An unknown or null step
     * is skipped rather than stalling the chain.
     */
    private void setupOnboarding() {
        mainViewModel.getFirstChannel().observe(this, channel -> {
            if (channel != null) {
                sidebarFragment.openChannel(channel, OpenChannelPlace.ChannelPopular.INSTANCE, true, null);
                mainViewModel.channelShowed();
            }
        });
        mainViewModel.getOnboardEvent().observe(this, event -> {
            DialogData data = event.get();

            if (data instanceof DialogData.Region) {
                mainViewModel.regionDialogWasShown();
                DialogRegion dialog = new DialogRegion();
                dialog.setDialogRegionInterface((region, tz) -> {
                    // Compared before updateUserRegion stores the new value, so ads reload only
                    // when the region actually changed.
                    boolean isRegionChanged = presetsRepository.getUserRegion() != region;
                    sidebarFragment.updateUserRegion();
                    mainViewModel.updateUserRegion(region, tz);

                    if (isRegionChanged) {
                        forceUpdateAds(region);
                    }
                    mainViewModel.nextOnboardingEvent();
                });
                dialog.showDialogRegion(this, is_day_theme, ((DialogData.Region) data).getUserRegionData(), tv_mode);
            } else if (data instanceof DialogData.Push) {
                requestPushPermission();
            } else if (data instanceof DialogData.Geo) {
                showLocationDialog();
            } else if (data instanceof DialogData.Toast) {
                showSplashToast();
            } else if (data instanceof DialogData.Vpn) {
                showVpnDialog((DialogData.Vpn) data);
            } else if (data instanceof DialogData.Info) {
                if (infoBannerManager.haveSavedBanner()) {
                    showInAppBanner();
                } else {
                    mainViewModel.nextOnboardingEvent();
                }
            } else if (data instanceof DialogData.Gdpr) {
                showGdprDialogIfNeeded();
            } else {
                mainViewModel.nextOnboardingEvent();
            }
        });
    }

    private void showVpnDialog(DialogData.Vpn dialogData) {
        // A blocking VPN step leaves this activity for the blocking screen; a non-blocking one
        // shows a notice whose callback continues onboarding.
        if (dialogData.isBlocking()) {
            launchVpnBlockingScreen();
        } else {
            VPNNotificationDialog dialog = VPNNotificationDialog.newInstance();
            dialog.setCallback(() -> mainViewModel.nextOnboardingEvent());
            dialog.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Launches the blocking screen only when the feature is enabled and a VPN is active. Otherwise
     * it resets the visible flag so a later check can launch again.
     */
    private void showVpnBlockingScreenIfNeeded() {
        if (!presetsRepository.isBlockingVpnDialogEnabled()) {
            isVpnBlockingScreenVisible = false;
            return;
        }

        if (!Utils.isVpnActive(this)) {
            isVpnBlockingScreenVisible = false;
            return;
        }

        launchVpnBlockingScreen();
    }

    /**
     * Closes dialogs and the keyboard and stops playback, then starts the blocking activity and
     * finishes this one. The flag prevents a second launch in the meantime.
     */
    private void launchVpnBlockingScreen() {
        if (isVpnBlockingScreenVisible) return;
        dismissTransientUiBeforeVpnBlockingScreen();
        if (fragmentPlayer != null) {
            fragmentPlayer.stopPlaybackForVpnBlockingScreen();
        }
        isVpnBlockingScreenVisible = true;
        startActivity(VpnBlockingActivity.newIntent(this));
        finish();
    }

    private void dismissTransientUiBeforeVpnBlockingScreen() {
        if (channelByNumberDialog != null && channelByNumberDialog.getDialog() != null) {
            channelByNumberDialog.dismiss();
        }
        hideKeyboard();
        removeDialogFragments();
        if (menuClass != null) {
            menuClass.closeDialog();
        }
    }

    /**
     * Registers only once. Its callback checks for a VPN only while resumed, so connectivity
     * changes in the background wait for the check in onResume.
     */
    private void registerVpnStatusChangeReceiver() {
        if (vpnStatusChangeReceiver != null) return;
        vpnStatusChangeReceiver = new NetworkChangeReceiver();
        vpnStatusChangeReceiver.setNetworkChangeReceiverInterface(type -> {
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                showVpnBlockingScreenIfNeeded();
            }
        });
        registerReceiver(vpnStatusChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * A failure to unregister is ignored. The callback is then detached and the field cleared, so
     * the next onStart registers a new receiver.
     */
    private void unregisterVpnStatusChangeReceiver() {
        if (vpnStatusChangeReceiver == null) return;
        try {
            unregisterReceiver(vpnStatusChangeReceiver);
        } catch (Exception ignored) {
        }
        vpnStatusChangeReceiver.setNetworkChangeReceiverInterface(null);
        vpnStatusChangeReceiver = null;
    }

    /**
     * Requests consent status through the UMP SDK. The privacy options requirement becomes 1 or 0;
     * if it differs from the cached value, or nothing is cached, it is saved and the player
     * reloads its HLS address. After the consent form step, whether shown, skipped or failed, the
     * address is reloaded again and onboarding continues. A failed status request only continues
     * onboarding.
     */
    private void showGdprDialogIfNeeded() {
        ConsentRequestParameters consentRequestParameters = new ConsentRequestParameters.Builder()
                .build();

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                consentRequestParameters,
                () -> {
                    int usPrivacyOptionsRequirement = consentInformation.getPrivacyOptionsRequirementStatus() ==
                            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                            ? 1
                            : 0;

                    Integer cachedRequirement = mainViewModel.getLastGdprValue();
                    if (cachedRequirement == null || usPrivacyOptionsRequirement != cachedRequirement) {
                        mainViewModel.saveLastGdprValue(usPrivacyOptionsRequirement);
                        updatePlayerHlsUri();
                    }

                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                updatePlayerHlsUri();
                                mainViewModel.nextOnboardingEvent();
                            }
                    );
                },
                requestConsentError -> {
                    mainViewModel.nextOnboardingEvent();
                }
        );
    }

    private void updatePlayerHlsUri() {
        if (fragmentPlayer != null) {
            fragmentPlayer.updateHlsUriAndPlay();
        }
    }

    @Override
    public void resetBackgroundsDuringMidrolls() {
        // Restores the theme backgrounds and the sidebar after midrolls, then raises the ad
        // container and the EPG container in that order, so the EPG ends up on top.
        updateBackgrounds();
        if (sidebarFragment != null) {
            sidebarFragment.setBackgroundDuringMidrolls(false);
        }

        standaloneAdContainer.bringToFront();
        epgFragmentContainer.bringToFront();
    }

    @Override
    public void forceUpdateAds(int region) {
        if (androidAdsManager != null) {
            // Region-specific ads reload only once the ad manager exists.
            androidAdsManager.forceUpdateAds(region);
        }
    }

    @Override
    public boolean isMidrollPlaying() {
        // Reports false until the ad manager exists.
        return androidAdsManager != null ? androidAdsManager.isMidrollPlaying() : false;
    }

    @Override
    public void setLastVideoFormat(@NonNull String videoMimeType, int bitdepth) {
        if (androidAdsManager != null) {
            // The latest video MIME type and bit depth go to the ad manager.
            androidAdsManager.setLastVideoFormat(videoMimeType, bitdepth);
        }
    }

    @Override
    public void onValvoroEpgChange(int valvoroChannelId, long epgId) {
        if (androidAdsManager != null) {
            // EPG changes are passed to the ad manager together with the channel id.
            androidAdsManager.onValvoroEpgChange(valvoroChannelId, epgId);
        }
    }

    /**
     * Waits for the window's first pre-draw and then posts RmpVast.warmUp, so the warm-up runs
     * after the first frame's work instead of delaying it.
     */
    private void warmUpWebView() {
        ViewKt.doOnPreDraw(getWindow().getDecorView(), (decorView) -> {
            decorView.post(() -> RmpVast.warmUp(getApplicationContext()));
            return Unit.INSTANCE;
        });
    }
}
