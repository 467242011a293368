/*
 * Loads and plays one ad block from a queue of ad entries. It uses two alternating slots, "first"
 * and "second", so one ad can load while the other plays. loadAds reads the entry at
 * queuePositionAds from dataAds. DEFAULT entries go to an IMA-based VastLoader and YANDEX entries
 * go to an InstreamAdLoader. The loader callbacks either flip the slot flags, wrap the result in a
 * VastAdsManager or YandexAdsManager and prepare it, or zero the entry's available count and
 * schedule another loadAds. Subclasses supply the ad URL, the listeners, showAds and the end and
 * failure hooks, and drive prepare, start, pause and resume. Tracking and monitoring events are
 * built from per-slot AdvertisingEventParams and sent through NskConfiguration.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollVastManager;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastView;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastViewInterface;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.adsmanagment.loader.VastInterface;
import nsk.ads.sdk.library.adsmanagment.loader.VastLoader;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdCreativeData;
import dat.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.AdvertisingEventParams;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * Receives load results from both VastLoaders through VastInterface, Yandex instream load results
 * through InstreamAdLoadListener, and creative-saving and duplicate-creative notifications from
 * VastView through VastViewInterface. All of its state lives in plain fields that handler posts
 * and these callbacks change without locking. The only exceptions are the atomic queue position
 * and the start flags.
 */
public abstract class BaseVastManager implements VastInterface, InstreamAdLoadListener, VastViewInterface {

    /**
     * Passed to setBitrateKbps in initVastVideo, so IMA is asked for media of about 800 kbps.
     */
    public static final int VAST_MEDIA_BITRATE_LIMITER = 800;
    /**
     * Passed to setLoadVideoTimeout in initVastVideo for every subclass, not only preroll, so each
     * VAST media load gets 6000 ms.
     */
    public static final int PREROLL_TIMEOUT_FOR_VAST_MEDIA_LOAD = 6000;
    public static final int DEFAULT_TIMEOUT_FOR_VAST_MEDIA_LOAD = 6000;

    /**
     * Delay in milliseconds before attemptLoadAdsAfterShow calls loadAds.
     */
    private static final int DEFAULT_TIME_ATTEMPT_LOAD_NEXT_VAST_ADS = 1000;
    /**
     * Interval in milliseconds at which runnableStartAds calls showAds again while showAds keeps
     * returning false.
     */
    protected static final int TIMER_DEFAULT_NEXT_ATTEMPT = 100;
    /**
     * Delay in milliseconds before failLoadedAds retries loadAds for the next available entry.
     */
    private static final int ADS_LOADER_HANDLER_DELAY = 100;

    /**
     * Retry cap, used two ways. In reLoadAds it is checked with <=, so reloadAttemptCounter values
     * 0, 1 and 2 each allow a load: three attempts per entry. In matchedAdFound the counter is
     * incremented before a < check. The first duplicate (counter 1) reloads; the second (counter
     * 2) fails the entry.
     */
    protected static final double BAD_ATTEMPT_COUNTER = 2.0;

    /**
     * Lower bound on availableAdTime in timeLimitCheck. Below it, a freshly loaded ad is dropped
     * and no further load is started. The bound is in the same units as adDuration.
     */
    protected static final double MIN_AD_LENGTH = 5.0;

    /**
     * Prefix for the error_code parameter sent with ADSERROR; the IMA error number is appended to
     * it.
     */
    protected static final String IMA_ERROR_PART = "IMAerror_";
    /**
     * Prefix for the error_code sent when a creative repeats one already shown; it is followed by
     * "<adId>_<creativeId>".
     */
    protected static final String SIMILAR_ADS_ERROR_PART = "Similar_ads_error_";
    protected static final String TOO_LONG_AD_ERROR_PART = "Too_long_ad_error_";

    /**
     * Added to positionSec to form the PST placeholder in loadAdsAsStub. For example, positionSec
     * 10 gives PST 15, and positionSec -8 gives max(-3, 0) = 0.
     */
    private static final int LIMIT_FOR_ADS_AS_STUB = 5;
    protected static final int ADS_AS_STUB_FAKE_ID = -222;
    /**
     * Used as the insertion point for stub requests. vastPlayingError compares the failed loader's
     * block id with it and, on a match, returns without failing any queue entry.
     */
    protected static final int ADS_AS_STUB_FAKE_BLOCK_ID = -111;

    /**
     * Supplies the two instream views that the first and second Yandex players are built on in
     * setYandexManager.
     */
    protected final YandexViews yandexViews;
    /**
     * One loader per slot. destroyLoaders nulls both, and checkFirstVastLoader and
     * checkSecondVastLoader rebuild them before the next load.
     */
    protected VastLoader firstVastLoader;
    protected VastLoader secondVastLoader;
    /**
     * One manager per slot. setVastManager reuses an existing manager by swapping its IMA
     * AdsManager instead of creating a new one.
     */
    protected VastAdsManager firstVastAdsManager;
    protected VastAdsManager secondVastAdsManager;
    /**
     * Request-time details per slot, such as VAST id, URL, seller, insertion point and upid. They
     * feed the placeholders of every tracking event for that slot. dropValues sets them to null,
     * and initDataAds sets them to defaults.
     */
    protected AdvertisingEventParams firstAdvertisingEventParams;
    protected AdvertisingEventParams secondAdvertisingEventParams;
    protected YandexAdsManager firstPlayYandex;
    protected YandexAdsManager secondPlayYandex;
    protected AdvertisingEventParams firstYandexAdvertisingEventParams;
    protected AdvertisingEventParams secondYandexAdvertisingEventParams;
    /**
     * Holds the details of the Yandex request in flight until onInstreamAdLoaded copies them into
     * whichever Yandex slot received the ad.
     */
    protected AdvertisingEventParams startingYandexAdvertisingParams;
    /**
     * Set when a Yandex ad loads. While it is true, loadAds refuses to start another request.
     */
    protected boolean isYandexManagerLoaded = false;
    /**
     * Mark which Yandex slot received the most recent load. onInstreamAdLoaded toggles them so
     * that consecutive loads alternate between slots.
     */
    private boolean firstYandexLoaded = false;
    private boolean secondYandexLoaded = false;
    /**
     * Mark which Yandex slot has a prepared player. They choose the slot for tracking params and
     * for initYandexVideo, and the two are always set as a pair.
     */
    protected boolean firstYandexReady = false;
    protected boolean secondYandexReady = false;
    /**
     * Set by vastLoadedSuccess and blocks further loadAds calls. It is cleared when an ad is
     * rejected by timeLimitCheck, fails during play, or duplicates an earlier creative.
     */
    protected boolean isVastManagerLoaded = false;
    /**
     * Slot flags for VAST loads. A new request goes to first if it is false, otherwise to second
     * if that is false. If both are true, no request is issued.
     */
    protected boolean firstVastLoaded = false;
    protected boolean secondVastLoaded = false;
    /**
     * Mark which VastAdsManager setVastManager prepared last. initVastVideo, setVastListener,
     * showViewAfterAdResumed and vastPlayingError pick their slot from these flags, with first
     * taking priority.
     */
    protected boolean firstVastPlayManagerReady = false;
    protected boolean secondVastPlayManagerReady = false;
    /**
     * Makes CLIENT_AD_BLOCK_END go out at most once. dropValues does not reset it.
     */
    protected boolean finishingEventWasSent;
    protected boolean isAdStarted = false;
    /**
     * Index into dataAds' list for adType. Requests report it as the 1-based ad position (value +
     * 1), and dropValues resets it to 0.
     */
    protected final AtomicInteger queuePositionAds = new AtomicInteger();
    /**
     * When false, startVastManager still resumes the ad but does not set isAdStarted.
     */
    protected boolean adsIsNowAllow = true;
    /**
     * Master switch for loading. loadAds and reLoadAds do nothing while it is false, and every
     * load or play callback routes to vastAdsHasFinished instead of continuing.
     */
    protected boolean isAllowPlayAds = false;
    protected boolean isAdsLoaded;
    /**
     * True from the moment a request is issued until its success or failure callback runs. The
     * error callbacks return early when it is already false, so one failure is reported once.
     */
    protected boolean adsIsProcessLoading = false;
    private boolean isVastManagerLoading = false;
    private boolean isVastBlocksAvailableFromLoading;
    protected boolean isFirstAdsPlaying;
    protected AdType adType;
    /**
     * Base spot number, starting at 1; see getSpotIdForRequest for how it is adjusted per request.
     */
    protected int spotId = 1;
    /**
     * Summed into the third MonitoringParams field by getAdsManagerCurrentAdParams.
     */
    protected int firstLoadedCreativesCounter = 0;
    protected int secondLoadedCreativesCounter = 0;
    /**
     * Incremented on every vastAdsRequest notification and reported as the second field of all
     * MonitoringParams built here.
     */
    protected int adReqCounter = 0;
    /**
     * Substituted for the UPID placeholder in stub URLs and copied into every
     * AdvertisingEventParams.
     */
    protected String currentUpid = "";
    /**
     * isFirstStartIma combined with shortMode selects the short loader timeout in loadVastAds and
     * reloadVastAds. Both flags are reset to true by dropValues.
     */
    protected final AtomicBoolean isFirstStartAd = new AtomicBoolean(true);
    protected final AtomicBoolean isFirstStartIma = new AtomicBoolean(true);
    /**
     * Records which player type was last started: DEFAULT by startVastManager, YANDEX by
     * startYandexManager.
     */
    protected AdCategory playAdCategory = AdCategory.DEFAULT;
    protected DataAds dataAds;
    protected int adsCount = 0;
    /**
     * Number of reLoadAds attempts made for the current queue entry. It is reset when reLoadAds
     * moves to the next entry and when timeLimitCheck accepts an ad.
     */
    protected int reloadAttemptCounter = 0;
    /**
     * Remaining time budget for the block. timeLimitCheck subtracts each accepted ad's duration
     * and rejects ads that do not fit.
     */
    protected double availableAdTime = 0;
    /**
     * Stub load in progress and stub load completed. vastLoadedSuccess moves the state from the
     * first to the second.
     */
    protected boolean adsAsStubLoading = false;
    protected boolean adsAsStubIsLoaded = false;
    protected Context context;
    protected RelativeLayout vastContainer;
    /**
     * Inner containers for the two slots. prepareVastManager finds them lazily and adds them to
     * vastContainer once. clearAllViewsInVastContainer empties and nulls them so the next prepare
     * adds them again.
     */
    protected ViewGroup firstInVastContainer;
    protected ViewGroup secondInVastContainer;
    /**
     * Main-looper handler and runnable that keep calling showAds until it accepts. They are
     * created once by initializationHandlerAndRunnableAds.
     */
    protected Handler handlerStartAds;
    protected Runnable runnableStartAds;
    /**
     * Created only by initializationHandlers. While it is null, failLoadedAds cannot retry and
     * ends the list instead.
     */
    private Handler adsLoaderHandler;
    protected String firstCurrentMediaUrl = "";
    protected String secondCurrentMediaUrl = "";
    /**
     * Creative ids of the ad currently in each slot. vastViewOnNewMediaToSave copies the media URL
     * into them and appends them to adCreativeStorage.
     */
    protected AdCreativeData firstAdCreative = new AdCreativeData("", "");
    protected AdCreativeData secondAdCreative = new AdCreativeData("", "");
    /**
     * Creatives already shown in this block, used by adStorageContainsThisAdId to detect repeats.
     * The same list object is handed to every VastAdsManager, and dropValues clears it.
     */
    protected List<AdCreativeData> adCreativeStorage = new ArrayList<>();
    /**
     * Consecutive duplicate-creative hits. It is reset whenever a new creative is saved, and it is
     * compared with BAD_ATTEMPT_COUNTER in matchedAdFound.
     */
    protected int matchedCreativesCounter = 0;
    /**
     * Block identifier. It is generated lazily by getBlockUid and cleared by dropValues, so each
     * new block gets a fresh UUID.
     */
    private String blockUid = "";
    private boolean shortMode = false;

    /**
     * Creates both VastLoaders up front, named from the first and second string resources, and
     * registers this object as their callback. The handlers are not created here;
     * initializationHandlers must run before failLoadedAds can schedule retries.
     */
    public BaseVastManager(Context activityContext, RelativeLayout vastContainer, AdType adType, final YandexViews yandexViews) {

        this.context = activityContext;
        this.vastContainer = vastContainer;
        this.adType = adType;
        this.yandexViews = yandexViews;

        firstVastLoader = new VastLoader(this.context, this.context.getString(R.string.first));
        firstVastLoader.setVastInterface(this);
        secondVastLoader = new VastLoader(this.context, this.context.getString(R.string.second));
        secondVastLoader.setVastInterface(this);

        finishingEventWasSent = false;
    }


    public void setVastAdsIsNowAllow(boolean adsIsNowAllow) {
        this.adsIsNowAllow = adsIsNowAllow;
    }

    /**
     * Builds the event from the first slot's params, so it carries defaults until a first-slot
     * request has been made.
     */
    public void sendAdBlockStartEvent () {
        ExtendedEventParams extendedEventParams = getExtendedParamsForBaseAdvertisingEvent(true);
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extendedEventParams, null);
    }

    /**
     * Subclass entry point for receiving the ad list. It is expected to call initDataAds and
     * initializationHandlers.
     */
    protected abstract void initializationAds(DataAds dataAds);

    /**
     * Stores the list and resets the available counts for adType. It fills all four per-slot param
     * fields with defaults so that event building works before any request has been made.
     */
    protected void initDataAds(DataAds dataAds) {
        NLog.printAdsLog("BaseVastManager.initDataAds(DataAds dataAds) time=" + System.currentTimeMillis());

        this.dataAds = dataAds;
        this.dataAds.resetAdTypeCountAvailable(adType);

        firstAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        secondAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();

        firstYandexAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        secondYandexAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
    }

    /**
     * Both handlers run on the main looper, so the retries they post run on the UI thread.
     */
    protected void initializationHandlers() {
        NLog.printAdsLog("BaseVastManager.initializationHandlers() time=" + System.currentTimeMillis());
        adsLoaderHandler = new Handler(Looper.getMainLooper());
        initializationHandlerAndRunnableAds();
    }

    /**
     * Each object is created only if absent, so repeated initialization keeps the same runnable
     * and removeCallbacks can still find it.
     */
    private void initializationHandlerAndRunnableAds() {
        if (handlerStartAds == null) {
            handlerStartAds = new Handler(Looper.getMainLooper());
        }

        if (runnableStartAds == null) {
            // Once isAllowPlayAds is false, the runnable stops without reposting. Otherwise it
            // reposts every TIMER_DEFAULT_NEXT_ATTEMPT ms until showAds returns true.
            runnableStartAds = () -> {

                if (isAllowPlayAds) {
                    boolean allowToPlay = showAds();
                    if (!allowToPlay) {
                        handlerStartAds.postDelayed(runnableStartAds, TIMER_DEFAULT_NEXT_ATTEMPT);
                    }
                }

            };
        }
    }

    /**
     * Starts a block. It records shortMode for timeout selection, enables playback, restores the
     * available counts, and then enters loadAds at the current queue position.
     */
    public void loadFirstAds(boolean shortMode) {

        this.shortMode = shortMode;

        if (dataAds != null) {
            isAllowPlayAds = true;
            isFirstAdsPlaying = true;

            dataAds.resetAdTypeCountAvailable(adType);

            loadAds();

        } else {
            // Without an ad list nothing loads. An ADSERROR event is sent with the spot number and
            // spot type filled in, so the failure is still reported.
            NLog.printAdsLog("BaseVastManager.loadFirstAds() with NULL dataAds!");
            ExtendedEventParams extendedEventParams = new ExtendedEventParams();
            extendedEventParams.setParamsForAppend(Map.of("error_message", "NULL dataAds"));
            extendedEventParams.setParamsForPlaceholder(
                    Map.of("\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                            "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType())
            );
            NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedEventParams, null);
        }
    }

    /**
     * Issues the request for the entry at queuePositionAds. It does nothing while a VAST or Yandex
     * ad is already loaded, a request is in flight, or playback is disallowed. When the position
     * is past the end of the list or no entry has count left, it calls adListEnded.
     */
    protected void loadAds() {
        NLog.printAdsLog("BaseVastManager.loadAds() time=" + System.currentTimeMillis() + ", queuePositionAds = " + queuePositionAds.get());
        NLog.printAdsLog("isVastManagerLoaded = " + isVastManagerLoaded +
                ", isYandexManagerLoaded = " + isYandexManagerLoaded +
                ", isVastManagerLoading = " + isVastManagerLoading +
                ", isAllowPlayAds = " + isAllowPlayAds +
                ", adsIsProcessLoading = " + adsIsProcessLoading);

        if ( dataAds != null
                && !isVastManagerLoaded
                && !isYandexManagerLoaded
                && !isVastManagerLoading
                && isAllowPlayAds
                && !adsIsProcessLoading) {

            // For example, with 3 entries and position 3 the check fails and the list is reported
            // as ended. With position 1 and count left, entry 1 is requested.
            int adListSize = dataAds.getAdListSize(adType);
            if (adListSize > 0 && queuePositionAds.get() < adListSize && isAdArrayHaveAvailableAds()) {

                DataAds.Ad nextAd = dataAds.getAd(adType, queuePositionAds.get());

                if (nextAd != null) {
                    // An entry whose provideOneCall is false is skipped by advancing the position
                    // and recursing. When no entry has count left after the skip, the method
                    // returns without calling adListEnded.
                    if (nextAd.provideOneCall()) {
                        switch (nextAd.getCategory()) {
                            case DEFAULT:
                                loadVastAds(getAdsUrl(nextAd), nextAd.getVastId(), nextAd.getBlockId(), nextAd.getSellerId());
                                break;
                            case YANDEX:
                                loadYandexInstream(getAdsUrl(nextAd), nextAd.getVastId(), nextAd.getBlockId(), nextAd.getSellerId());
                                break;
                            default:
                                loadAds();
                                break;
                        }
                    } else {
                        queuePositionAds.getAndIncrement();
                        if (isAdArrayHaveAvailableAds()) {
                            loadAds();
                        }
                    }

                }

            } else {
                adListEnded();
            }

        }

    }

    /**
     * Returns the request URL for a queue entry, with placeholders filled in as the subclass
     * requires.
     */
    protected abstract String getAdsUrl(DataAds.Ad ad);

    /**
     * Registers the subclass's IMA event listeners on the manager that initVastVideo is about to
     * initialise.
     */
    protected abstract void setVastListener(VastAdsManager vastAdsManager);

    /**
     * Registers the subclass's listeners on the Yandex manager that initYandexVideo is about to
     * prepare.
     */
    protected abstract void setYandexListener(YandexAdsManager yandexAdsManager);

    public abstract void setIsBlockPlaying(boolean blockPlaying);
    public abstract void requestResumeVastManager(boolean firstManager);

    public abstract void requestPauseVastManager(boolean firstManager);

    /**
     * Called whenever a load or play callback arrives after isAllowPlayAds was cleared, when a
     * duplicate cannot be replaced, and by stopAds.
     */
    protected abstract void vastAdsHasFinished();

    protected abstract void vastAdsIsPlayingNow(boolean vastAdsIsPlayingNow);

    /**
     * Called after adListEnded when failLoadedAds finds no further entry to try.
     */
    protected abstract void adBlockFailure(AdType adType);

    protected abstract void adListEnded();

    /**
     * Requires dataAds to be non-null; loadAds checks this before calling it.
     */
    public boolean isAdArrayHaveAvailableAds() {
        boolean haveAds = dataAds.isAdTypeHaveAvailableAds(adType);
        NLog.printAdsLog("isHaveAdsHadAvailableCount() => " + haveAds);
        return haveAds;
    }

    public boolean isAdStarted() {
        return isAdStarted;
    }

    /**
     * Subclass decides whether the prepared ad may start now. A false result makes
     * runnableStartAds try again after TIMER_DEFAULT_NEXT_ATTEMPT ms.
     */
    protected abstract boolean showAds();

    /**
     * The Yandex request is sent with the plain URL. The AdLoadParam built here is used only for
     * the request-tracking event. A new InstreamAdLoader is created for each request, with this
     * object as its listener.
     */
    protected void loadYandexInstream(String linkToYandexVastDocument,
                                      int vastBlockId,
                                      int insertionPointNumber,
                                      int sellerId) {

        NLog.printAdsLog("BaseVastManager.loadYandexInstream(" + linkToYandexVastDocument + ") time=" + System.currentTimeMillis());

        AdLoadParam vastParams = new AdLoadParam(
                vastBlockId,
                linkToYandexVastDocument,
                getBlockUid(),
                insertionPointNumber,
                adType,
                getSpotIdForRequest(),
                sellerId,
                queuePositionAds.get() + 1,
                currentUpid,
                NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(),
                getPstSec(),
                getDurationSec(),
                NskConfiguration.getDefaultVastLoaderTimeout()
        );

        // Marking the request in flight before loading keeps loadAds from issuing a second
        // request, and lets one failure callback be handled.
        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;

        InstreamAdLoader yandexAdLoader = new InstreamAdLoader(context);
        yandexAdLoader.setInstreamAdLoadListener(this);

        yandexAdLoader.loadInstreamAd(context, new InstreamAdRequestConfiguration.Builder(linkToYandexVastDocument).build());

        NskConfiguration.sendAdRequestNoWrapperEvent(vastParams);

        // These params wait in startingYandexAdvertisingParams because the receiving slot is known
        // only once onInstreamAdLoaded toggles the slot flags.
        startingYandexAdvertisingParams = new AdvertisingEventParams(
                vastBlockId,
                linkToYandexVastDocument,
                getBlockUid(),
                getSpotIdForRequest(),
                sellerId,
                insertionPointNumber,
                currentUpid,
                getDurationSec(),
                getPstSec()
        );
    }

    /**
     * The current queue position is passed to failLoadedAds, which zeroes that entry's count and
     * tries the next entry.
     */
    @Override
    public void onInstreamAdFailedToLoad(String reason) {
        NLog.printAdsLog("BaseVastManager.onInstreamAdFailedToLoad(), reason = " + reason);
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            failLoadedAds(queuePositionAds.get());
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * Slot choice alternates. From both false, the first slot gets the ad. With first true, the
     * second slot gets it and first is cleared. The next load then goes to first again. The
     * matching pending params are moved into that slot before the player is built.
     */
    @Override
    public void onInstreamAdLoaded(InstreamAd instreamAd) {
        NLog.printAdsLog("BaseVastManager.onInstreamAdLoaded( " + instreamAd.getAdBreaks().size() + " ) time=" + System.currentTimeMillis());

        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isYandexManagerLoaded = true;

            if (!firstYandexLoaded) {
                firstYandexLoaded = true;
                secondYandexLoaded = false;
                firstYandexAdvertisingEventParams = startingYandexAdvertisingParams;
            } else {
                if (!secondYandexLoaded) {
                    firstYandexLoaded = false;
                    secondYandexLoaded = true;
                    secondYandexAdvertisingEventParams = startingYandexAdvertisingParams;
                }
            }

            preloadYandexAds(instreamAd);

        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * Sends a VAST request through whichever loader slot is free, after rebuilding any loader that
     * destroyLoaders removed. The success or failure arrives later through vastLoadedSuccess,
     * vastLoadedError or vastTimeoutError.
     */
    protected void loadVastAds(String linkToVastDocument, int vastBlockId, int insertionPointNumber, int sellerId) {

        checkFirstVastLoader();

        checkSecondVastLoader();

        NLog.printAdsLog("BaseVastManager.loadVastAds(" + linkToVastDocument + ", " + insertionPointNumber + ", " + sellerId + ") time=" + System.currentTimeMillis());

        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;

        // The short timeout applies only on the first IMA start of a block loaded in short mode.
        // Every other request uses the default timeout.
        long timeoutLimit;
        if (isFirstStartIma.get() && shortMode) {
            timeoutLimit = NskConfiguration.getShortVastLoaderTimeout();
        } else {
            timeoutLimit = NskConfiguration.getDefaultVastLoaderTimeout();
        }

        AdLoadParam vastParams = new AdLoadParam(
                vastBlockId,
                linkToVastDocument,
                getBlockUid(),
                insertionPointNumber,
                adType,
                getSpotIdForRequest(),
                sellerId,
                queuePositionAds.get() + 1,
                currentUpid,
                NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(),
                getPstSec(),
                getDurationSec(),
                timeoutLimit
        );

        try {

            // Both loaders reporting busy is only logged; the request below still goes ahead.
            if (firstVastLoader.vastViewPlayerBusy() && secondVastLoader.vastViewPlayerBusy()) {
                NLog.printAdsLog(">>> ALARM !!! Both VastLoaders are BUSY!");
            }

            // The slot's event params are replaced before loadAd, so failure callbacks for this
            // request report this VAST URL and ids.
            if (!firstVastLoaded) {
                NLog.printAdsLog("firstVastLoader started, time = " + System.currentTimeMillis());
                firstAdvertisingEventParams = new AdvertisingEventParams(
                        vastBlockId,
                        linkToVastDocument,
                        getBlockUid(),
                        getSpotIdForRequest(),
                        sellerId,
                        insertionPointNumber,
                        currentUpid,
                        getDurationSec(),
                        getPstSec()
                );
                firstVastLoader.loadAd(vastParams);
            } else {
                if (!secondVastLoaded) {
                    NLog.printAdsLog("secondVastLoader started, time = " + System.currentTimeMillis());
                    secondAdvertisingEventParams = new AdvertisingEventParams(
                            vastBlockId,
                            linkToVastDocument,
                            getBlockUid(),
                            getSpotIdForRequest(),
                            sellerId,
                            insertionPointNumber,
                            currentUpid,
                            getDurationSec(),
                            getPstSec()
                    );
                    secondVastLoader.loadAd(vastParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Spot number sent with a request. It stays at spotId only while spotId is 1 and no ad has
     * started or loaded through Yandex. For example, spotId 1 with nothing started gives 1, after
     * the first ad starts gives 2, and spotId 3 always gives 4.
     */
    private int getSpotIdForRequest() {
        int idForRequest = spotId;

        if (spotId != 1 ||
                isAdStarted ||
                firstYandexLoaded ||
                secondYandexLoaded) {

            idForRequest ++;
        }

        return idForRequest;
    }

    /**
     * Default position of 0. Subclasses override it to fill the PST value in requests and events.
     */
    protected int getPstSec() {
        return 0;
    }

    /**
     * Default duration of 0. Subclasses override it to fill the DUR value in requests and events.
     */
    protected int getDurationSec() {
        return 0;
    }

    /**
     * Rebuilds a loader nulled by destroyLoaders, with the same name and callback the constructor
     * gives it.
     */
    private void checkSecondVastLoader() {
        if (secondVastLoader == null) {
            secondVastLoader = new VastLoader(context, context.getString(R.string.second));
            secondVastLoader.setVastInterface(this);
            NLog.printAdsLog("BaseVastManager.loadVastAds() ReCreate secondVastLoader");
        }
    }

    private void checkFirstVastLoader() {
        if (firstVastLoader == null) {
            firstVastLoader = new VastLoader(context, context.getString(R.string.first));
            firstVastLoader.setVastInterface(this);
            NLog.printAdsLog("BaseVastManager.loadVastAds() ReCreate firstVastLoader");
        }
    }

    /**
     * Loads a fallback VAST list with its own placeholders filled in, using the stub insertion
     * point and a zero VAST and seller id. A later play error on this load is recognised by that
     * stub id.
     */
    protected void loadAdsAsStub(String linkToVastDocumentList,
                                 long createdMapRequest,
                                 int positionSec,
                                 int availAdsNumber) {

        NLog.printAdsLog("BaseVastManager.loadAdsAsStub(" + linkToVastDocumentList + ") time=" + System.currentTimeMillis());

        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;
        adsAsStubLoading = true;

        checkFirstVastLoader();

        checkSecondVastLoader();

        int pst;
        String duration;
        String availAdsNum;

        // The offset can push a negative position to a non-negative one. For example, -3 + 5 = 2;
        // below -5 the value is clamped to 0.
        pst = Math.max(positionSec + LIMIT_FOR_ADS_AS_STUB, 0);

        // A createdMapRequest of 0 leaves the DUR placeholder empty; any other value is inserted
        // as its decimal text.
        if (createdMapRequest == 0) {
            duration = "";
        } else {
            duration = String.valueOf(createdMapRequest);
        }

        if (availAdsNumber > 0) {
            availAdsNum = String.valueOf(availAdsNumber);
        } else {
            availAdsNum = "";
        }

        // replaceAll takes a regular expression, so the braces are escaped. Each placeholder is
        // replaced everywhere it occurs.
        String replaceNameTag = linkToVastDocumentList.replaceAll("\\{\\{UPID\\}\\}", currentUpid);
        replaceNameTag = replaceNameTag.replaceAll("\\{\\{DUR\\}\\}", duration);
        replaceNameTag = replaceNameTag.replaceAll("\\{\\{PST\\}\\}", String.valueOf(pst));
        replaceNameTag = replaceNameTag.replaceAll("\\{\\{AVAIL_NUM\\}\\}", availAdsNum);

        final String linkToVastDocument = replaceNameTag;

        // The request param carries an empty upid, while the event params below still carry
        // currentUpid.
        AdLoadParam vastParams = new AdLoadParam(
                0,
                linkToVastDocument,
                getBlockUid(),
                ADS_AS_STUB_FAKE_BLOCK_ID,
                adType,
                getSpotIdForRequest(),
                0,
                queuePositionAds.get() + 1,
                "",
                NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(),
                pst,
                getDurationSec(),
                NskConfiguration.getDefaultVastLoaderTimeout()
        );

        try {
            if (firstVastLoader.vastViewPlayerBusy() && secondVastLoader.vastViewPlayerBusy()) {
                NLog.printAdsLog(">>> ALARM !!! Both VastLoaders are BUSY!");
            }

            if (!firstVastLoaded) {
                NLog.printAdsLog("firstVastLoader loadAdsAsStub started, time = " + System.currentTimeMillis());
                firstAdvertisingEventParams = new AdvertisingEventParams(
                        0,
                        linkToVastDocument,
                        getBlockUid(),
                        getSpotIdForRequest(),
                        0,
                        ADS_AS_STUB_FAKE_BLOCK_ID,
                        currentUpid,
                        getDurationSec(),
                        getPstSec()
                );
                firstVastLoader.loadAdsAsStub(vastParams);
            } else {
                if (!secondVastLoaded) {
                    NLog.printAdsLog("secondVastLoader loadAdsAsStub started, time = " + System.currentTimeMillis());
                    secondAdvertisingEventParams = new AdvertisingEventParams(
                            0,
                            linkToVastDocument,
                            getBlockUid(),
                            getSpotIdForRequest(),
                            0,
                            ADS_AS_STUB_FAKE_BLOCK_ID,
                            currentUpid,
                            getDurationSec(),
                            getPstSec()
                    );
                    secondVastLoader.loadAdsAsStub(vastParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts or rejects a freshly loaded VAST ad against the remaining block time. For example,
     * with 30 available and a 20-long ad, 10 is left and the ad is prepared. A following 15-long
     * ad exceeds 10, so that slot is freed and reLoadAds tries again. With less than MIN_AD_LENGTH
     * left, the ad is simply dropped and nothing more loads.
     */
    protected void timeLimitCheck(boolean firstVastLoaded, boolean secondVastLoaded, double adDuration) {

        if (availableAdTime < MIN_AD_LENGTH) {
            isVastManagerLoaded = false;
        } else {
            if (adDuration > availableAdTime) {
                isVastManagerLoaded = false;
                // Swapping the flags frees the slot that holds the rejected ad, so the next
                // request loads into that same slot.
                invertVastLoadersState();
                reLoadAds();
            } else {
                reloadAttemptCounter = 0;
                availableAdTime = availableAdTime - adDuration;
                prepareVastManager(firstVastLoaded, secondVastLoaded);
            }
        }
    }

    /**
     * Swaps which slot counts as loaded. For example, first true and second false becomes first
     * false and second true. With both false it changes nothing.
     */
    protected void invertVastLoadersState() {
        if (firstVastLoaded) {
            firstVastLoaded = false;
            secondVastLoaded = true;
        } else {
            if (secondVastLoaded) {
                firstVastLoaded = true;
                secondVastLoaded = false;
            }
        }
    }

    /**
     * Retries the current queue entry after an ad was rejected for length. Unlike loadAds it
     * ignores the loaded flags and caps attempts per entry with reloadAttemptCounter. After three
     * failed attempts it moves to the next entry and resets the counter.
     */
    protected void reLoadAds() {
        NLog.printAdsLog("BaseVastManager.reLoadAds() time=" + System.currentTimeMillis());
        NLog.printAdsLog("isAllowPlayAds = " + isAllowPlayAds +
                ", adsIsProcessLoading = " + adsIsProcessLoading);

        if (isAllowPlayAds && !adsIsProcessLoading) {

            int adListSize = dataAds.getAdListSize(adType);
            if (adListSize > 0 && queuePositionAds.get() < adListSize && isAdArrayHaveAvailableAds()) {

                DataAds.Ad nextAd = dataAds.getAd(adType, queuePositionAds.get());

                if (nextAd != null) {
                    // Reaching the cap, or an entry with provideOneCall false, advances the
                    // position. The counter is cleared only when another entry still has count
                    // left.
                    if (nextAd.provideOneCall() && reloadAttemptCounter <= BAD_ATTEMPT_COUNTER) {
                        reloadAttemptCounter++;
                        switch (nextAd.getCategory()) {
                            case DEFAULT:
                                loadVastAds(getAdsUrl(nextAd), nextAd.getVastId(), nextAd.getBlockId(), nextAd.getSellerId());
                                break;
                            case YANDEX:
                                loadYandexInstream(getAdsUrl(nextAd), nextAd.getVastId(), nextAd.getBlockId(), nextAd.getSellerId());
                                break;
                            default:
                                break;
                        }
                    } else {
                        queuePositionAds.getAndIncrement();
                        if (isAdArrayHaveAvailableAds()) {
                            reloadAttemptCounter = 0;
                            reLoadAds();
                        }
                    }
                }
            } else {
                adListEnded();
            }

        }
    }

    /**
     * Reissues a request for a given entry after a duplicate creative. It uses spotId directly
     * rather than getSpotIdForRequest. The loaders are not rebuilt here, so both must still exist.
     */
    protected void reloadVastAds(int adsId, String linkToVastDocument, int vastBlockId, int sellerId) {

        NLog.printAdsLog("BaseVastManager.reloadVastAds(" + linkToVastDocument + ", " + vastBlockId + ", " + sellerId + ") time=" + System.currentTimeMillis());

        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;

        long timeoutLimit;
        if (isFirstStartIma.get() && shortMode) {
            timeoutLimit = NskConfiguration.getShortVastLoaderTimeout();
        } else {
            timeoutLimit = NskConfiguration.getDefaultVastLoaderTimeout();
        }

        AdLoadParam vastParams = new AdLoadParam(
                adsId,
                linkToVastDocument,
                getBlockUid(),
                vastBlockId,
                adType,
                spotId,
                sellerId,
                queuePositionAds.get() + 1,
                currentUpid,
                NskConfiguration.getContentCategory(),
                NskConfiguration.getContentTheme(),
                getPstSec(),
                getDurationSec(),
                timeoutLimit
        );

        try {

            if (!firstVastLoaded) {
                NLog.printAdsLog("firstVastLoader started again, time = " + System.currentTimeMillis());
                firstAdvertisingEventParams = new AdvertisingEventParams(
                        adsId,
                        linkToVastDocument,
                        getBlockUid(),
                        spotId,
                        sellerId,
                        vastBlockId,
                        currentUpid,
                        getDurationSec(),
                        getPstSec()
                );
                firstVastLoader.loadAd(vastParams);
            } else {
                if (!secondVastLoaded) {
                    NLog.printAdsLog("secondVastLoader started again, time = " + System.currentTimeMillis());
                    secondAdvertisingEventParams = new AdvertisingEventParams(
                            adsId,
                            linkToVastDocument,
                            getBlockUid(),
                            spotId,
                            sellerId,
                            vastBlockId,
                            currentUpid,
                            getDurationSec(),
                            getPstSec()
                    );
                    secondVastLoader.loadAd(vastParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports a VAST load failure as ADSERROR with the IMA error number. It also sends a
     * monitoring callback with one found block: two specific error numbers go to the VAST_LOADED
     * callback and all others to the error callback. Then it moves on through afterLoadingError.
     */
    @Override
    public void vastLoadedError(AdLoadParam vastBlockId, AdErrorEvent adErrorEvent, boolean blockTypeFirst) {
        NLog.printAdsLog("BaseVastManager.vastLoadedError(), vastBlockId = " + vastBlockId.getVastBlockId());
        // проверяем что ошибка была еще не зарегистрирована
        if (!adsIsProcessLoading) {
            NLog.printAdsLog("### Error already registered!");
            return;
        }

        ExtendedEventParams eventParams = getExtendedParamsForBaseAdvertisingEvent(blockTypeFirst);
        AdError.AdErrorCode adErrorCode = adErrorEvent.getError().getErrorCode();
        eventParams.setParamsForAppend(Map.of("error_code", IMA_ERROR_PART + adErrorCode.getErrorNumber()));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, eventParams, null);
        MonitoringParams monitoringParams;
        if (blockTypeFirst) {
            monitoringParams = getParamsForVastLoaded(firstAdvertisingEventParams.getVastUrl(), 1);
        } else {
            monitoringParams = getParamsForVastLoaded(secondAdvertisingEventParams.getVastUrl(), 1);
        }

        if (adErrorCode.getErrorNumber() == 1010 ||
                adErrorCode.getErrorNumber() == 303) {
            NskConfiguration.makeMonitoringCallback(TrackerEnum.VAST_LOADED, monitoringParams);
        } else {
            MonitoringError monitoringError = new MonitoringError(adErrorEvent.getError().getErrorCode().name(),
                    String.valueOf(adErrorCode.getErrorNumber()));
            NskConfiguration.makeMonitoringErrorCallback(monitoringParams, monitoringError);
        }

        afterLoadingError(vastBlockId);
    }

    /**
     * After a load failure it fails the entry whose number comes from the request param, if
     * playback is still allowed. Otherwise it ends the ads.
     */
    protected void afterLoadingError(AdLoadParam vastBlockId) {
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            failLoadedAds(vastBlockId.getVastBlockId());
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * Timeouts send only an ADSERROR with a fixed message. No monitoring callback is made, unlike
     * vastLoadedError.
     */
    @Override
    public void vastTimeoutError(AdLoadParam vastBlockId, boolean blockTypeFirst) {
        NLog.printAdsLog("BaseVastManager.vastTimeoutError(), vastBlockId = " + vastBlockId.getVastBlockId());
        // проверяем что ошибка была еще не зарегистрирована
        if (!adsIsProcessLoading) {
            NLog.printAdsLog("### Error already registered!");
            return;
        }

        ExtendedEventParams eventParams = getExtendedParamsForBaseAdvertisingEvent(blockTypeFirst);
        eventParams.setParamsForAppend(Map.of("error_message", "Timeout Error"));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, eventParams, null);

        afterLoadingError(vastBlockId);
    }

    /**
     * Marks the stub as loaded when one was pending. It assigns the ad to a slot with the same
     * alternation used for Yandex loads. It then builds or updates that slot's VastAdsManager and
     * initialises it.
     */
    @Override
    public void vastLoadedSuccess(VastView vastView, AdsManager adsManager, AdLoadParam vastBlockId) {
        NLog.printAdsLog(">>> vastLoadedSuccess(), " + vastView.getName());
        isVastManagerLoading = false;
        if (adsAsStubLoading) {
            adsAsStubLoading = false;
            adsAsStubIsLoaded = true;
        }

        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = true;

            if (!firstVastLoaded) {
                firstVastLoaded = true;
                secondVastLoaded = false;
                NLog.printAdsLog("BaseVastManager.vastLoadedSuccess(), FIRST");
            } else {
                if (!secondVastLoaded) {
                    firstVastLoaded = false;
                    secondVastLoaded = true;
                    NLog.printAdsLog("BaseVastManager.vastLoadedSuccess(), SECOND");
                }
            }

            preloadVastAds(vastView, adsManager, vastBlockId.getVastBlockId());

        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    public void sayLoadStarted() {
        NLog.printAdsLog(">>> BaseVastManager, says: LoadStarted!!!");
    }

    /**
     * Counts every VAST request the loaders report. The count goes out with this callback and with
     * all later monitoring params.
     */
    @Override
    public void vastAdsRequest(String linkToVastDocument) {
        adReqCounter = adReqCounter + 1;
        NskConfiguration.makeMonitoringCallback(TrackerEnum.AD_REQUEST_NO_WRAPPER, new MonitoringParams("", String.valueOf(adReqCounter), "", "", "", linkToVastDocument, ""));
    }

    /**
     * Zeroes the available count of the entry at the given position, so isAdArrayHaveAvailableAds
     * eventually turns false. If another entry has count left and the handler exists, loadAds is
     * retried after 100 ms. Otherwise the subclass gets adListEnded followed by adBlockFailure.
     */
    protected void failLoadedAds(int vastBlockId) {
        NLog.printAdsLog("BaseVastManager.failLoadedAds(" + vastBlockId + ") time=" + System.currentTimeMillis());

        DataAds.Ad nextAd = dataAds.getAd(adType, vastBlockId);
        if (nextAd != null) {
            nextAd.zeroCountAvailable();
        }

        if (adsLoaderHandler != null && isAdArrayHaveAvailableAds()) {
            adsLoaderHandler.postDelayed(this::loadAds, ADS_LOADER_HANDLER_DELAY);
        } else {
            adListEnded();
            adBlockFailure(adType);
        }

    }

    /**
     * setVastManager must run first, because it sets the ready flags that initVastVideo reads to
     * pick the manager to initialise.
     */
    private void preloadVastAds(VastView vastView, AdsManager adsManager, int vastBlockId) {
        NLog.printAdsLog("BaseVastManager.preloadVastAds(VastView " +
                vastView.getName() + ", " +
                "AdsManager, " +
                vastBlockId + ") " +
                "time=" + System.currentTimeMillis());

        setVastManager(vastView, adsManager, vastBlockId);

        initVastVideo(vastView.getName());
    }

    /**
     * setYandexManager must run first, because it builds the manager and sets the ready flags that
     * initYandexVideo uses.
     */
    private void preloadYandexAds(InstreamAd instreamAd) {
        NLog.printAdsLog("BaseVastManager.preloadYandexAds(InstreamAd instreamAd) time=" + System.currentTimeMillis());

        setYandexManager(instreamAd);

        initYandexVideo();
    }

    /**
     * Attaches the chosen slot's inner container to vastContainer on first use and then starts
     * that slot's manager. The first slot is shown visible; the second is added invisible until
     * showViewAfterAdResumed reveals it. An IllegalStateException is thrown when the inner
     * container cannot be found under the manager's UI container.
     */
    protected void prepareVastManager(boolean firstVastLoaded, boolean secondVastLoaded) {
        NLog.printAdsLog("BaseVastManager.prepareVastManager(" + firstVastLoaded + ", " + secondVastLoaded + ") time=" + System.currentTimeMillis());
        NLog.printAdsLog("### CHILDREN in MAIN container --> " + vastContainer.getChildCount());

        if (firstVastLoaded) {

            if (firstInVastContainer == null) {
                NLog.printAdsLog(">>> firstInVastContainer == null");
                firstInVastContainer = firstVastAdsManager.getVastUiContainer().findViewById(R.id.first_container);
                if (firstInVastContainer == null) {
                    NLog.printAdsLog(">>> ERROR: firstInVastContainer not ready!");
                    throw new IllegalStateException("initializationsAdsLogic first");
                }
                firstInVastContainer.setVisibility(View.VISIBLE);
                // Without layout params of its own, the inner container gets vastContainer's
                // layout params, cast to RelativeLayout.LayoutParams, with CENTER_IN_PARENT set
                // (-1 is RelativeLayout.TRUE).
                if (firstInVastContainer.getLayoutParams() == null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vastContainer.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    vastContainer.addView(firstInVastContainer, params);
                } else {
                    vastContainer.addView(firstInVastContainer);
                }
            }

            // The manager starts only after its container is in the view hierarchy, including when
            // the container was attached earlier.
            firstVastAdsManager.start();

        } else {

            if (secondVastLoaded) {
                if (secondInVastContainer == null) {
                    // The second container is searched for from the root view rather than from the
                    // manager's UI container directly.
                    secondInVastContainer = secondVastAdsManager.getVastUiContainer().getRootView().findViewById(R.id.second_container);
                    if (secondInVastContainer == null) {
                        NLog.printAdsLog(">>> ERROR: secondInVastContainer not ready!");
                        throw new IllegalStateException("initializationsAdsLogic first");
                    }
                    secondInVastContainer.setVisibility(View.INVISIBLE);
                    if (secondInVastContainer.getLayoutParams() == null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vastContainer.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        vastContainer.addView(secondInVastContainer, params);
                    } else {
                        vastContainer.addView(secondInVastContainer);
                    }
                } else {
                    if (vastContainer.getChildCount() == 1) {
                        NLog.printAdsLog(">>> secondInVastContainer NOT null");
                    }
                }

                secondVastAdsManager.start();
            }


        }
    }

    /**
     * Nulling the references makes the next prepareVastManager find and add the containers again.
     */
    protected void clearAllViewsInVastContainer() {

        if (firstInVastContainer != null) {
            firstInVastContainer.removeAllViews();
            firstInVastContainer = null;
        }

        if (secondInVastContainer != null) {
            secondInVastContainer.removeAllViews();
            secondInVastContainer = null;
        }
    }

    /**
     * Shows the slot marked ready and hides the other one. Each step checks for null, so a missing
     * manager or container only skips that step. In the first-slot case the root view is also
     * brought to the front and redrawn.
     */
    protected void showViewAfterAdResumed() {

        NLog.printAdsLog("BaseVastManager.showViewAfterAdResumed() time=" + System.currentTimeMillis());

        if (firstVastPlayManagerReady && secondVastPlayManagerReady) {
            NLog.printAdsLog(">>> ALARM!!! BOTH VAST are ready!");
        }

        if (firstVastPlayManagerReady) {
            if (secondVastAdsManager != null) {
                if (secondInVastContainer != null) {
                    NLog.printAdsLog("Second child counter = " + secondInVastContainer.getChildCount());
                    secondInVastContainer.setVisibility(View.INVISIBLE);
                    NLog.printAdsLog("Second - INVISIBLE");
                }
            }

            if (firstVastAdsManager != null) {
                if (firstInVastContainer != null) {
                    NLog.printAdsLog("First child counter = " + firstInVastContainer.getChildCount());
                    NLog.printAdsLog("First - VISIBLE");
                    firstInVastContainer.setVisibility(View.VISIBLE);
                    // findViewWithTag returns null when no child has the tag. The resulting
                    // exception is swallowed, so the visibility change above still takes effect.
                    try {
                        firstInVastContainer.findViewWithTag("FirstPLAY").bringToFront();
                        firstInVastContainer.getRootView().bringToFront();
                        firstInVastContainer.getRootView().invalidate();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            if (secondVastPlayManagerReady) {
                if (secondVastAdsManager != null) {

                    if (secondInVastContainer != null) {
                        NLog.printAdsLog("Second child = " + secondInVastContainer.getChildCount());
                        NLog.printAdsLog("Second - VISIBLE");
                        secondInVastContainer.setVisibility(View.VISIBLE);
                        try {
                            secondInVastContainer.findViewWithTag("SecondPLAY").bringToFront();
                            secondInVastContainer.invalidate();
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (firstVastAdsManager != null) {
                    if (firstInVastContainer != null) {
                        NLog.printAdsLog("First child = " + firstInVastContainer.getChildCount());
                        firstInVastContainer.setVisibility(View.INVISIBLE);
                        NLog.printAdsLog("First - INVISIBLE");
                    }
                }

            }

        }

    }

    protected void setAdsNowPlaying(VastAdsManager vastAdsManager, boolean value) {
        if (vastAdsManager != null) {
            NLog.printAdsLog("### Set AdsManager.nowPlaying to " + value + ", ID = " + vastAdsManager.getAdsManagerId());
            vastAdsManager.setAdsNowPlaying(value);
        }
    }

    protected void setYandexAdsNowPlaying(YandexAdsManager yandexAdsManager, boolean value) {
        if (yandexAdsManager != null) {
            yandexAdsManager.setAdsNowPlaying(value);
        }
    }

    /**
     * Null-safe checks of the playing state each manager keeps. They are false once
     * destroyManagers has nulled the manager.
     */
    protected boolean firstVastAdsManagerPlaying() {
        return firstVastAdsManager != null && firstVastAdsManager.isAdsNowPlaying();
    }

    protected boolean secondVastAdsManagerPlaying() {
        return secondVastAdsManager != null && secondVastAdsManager.isAdsNowPlaying();
    }

    protected boolean firstYandexAdsManagerPlaying() {
        return firstPlayYandex != null && firstPlayYandex.isAdsNowPlaying();
    }

    protected boolean secondYandexAdsManagerPlaying() {
        return secondPlayYandex != null && secondPlayYandex.isAdsNowPlaying();
    }

    /**
     * Both pause and resume events take the first slot's params when firstVastPlay is true, and
     * the second slot's otherwise. When neither flag is true, the params are built but nothing is
     * sent.
     */
    protected void sendEventAboutResume(boolean firstVastPlay, boolean secondVastPlay) {

        ExtendedEventParams eventParams = getExtendedParamsForBaseAdvertisingEvent(firstVastPlay);

        if (firstVastPlay) {
            MonitoringParams monitoringParams = getParamsForVastLoaded(firstAdvertisingEventParams.getVastUrl(), 0);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_RESUME, eventParams, monitoringParams);
        } else {
            if (secondVastPlay) {
                MonitoringParams monitoringParams = getParamsForVastLoaded(secondAdvertisingEventParams.getVastUrl(), 0);
                NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_RESUME, eventParams, monitoringParams);
            }
        }
    }

    protected void sendEventAboutPause(boolean firstVastPlay, boolean secondVastPlay) {

        ExtendedEventParams eventParams = getExtendedParamsForBaseAdvertisingEvent(firstVastPlay);

        // обновляем параметры Pause - статус
        if (firstVastPlay) {
            MonitoringParams monitoringParams = getParamsForVastLoaded(firstAdvertisingEventParams.getVastUrl(), 0);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_PAUSE, eventParams, monitoringParams);
        } else {
            if (secondVastPlay) {
                MonitoringParams monitoringParams = getParamsForVastLoaded(secondAdvertisingEventParams.getVastUrl(), 0);
                NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_PAUSE, eventParams, monitoringParams);
            }
        }

    }

    /**
     * Resumes the prepared manager in the chosen slot, preferring first. Setting isAdStarted
     * affects later spot numbers and allows sendFinishingEvent. The manager for the chosen slot
     * must exist.
     */
    protected void startVastManager(boolean startFirstVast, boolean startSecondVast) {
        NLog.printAdsLog("BaseVastManager.startVastManager(" + startFirstVast + ", " + startSecondVast + ") time=" + System.currentTimeMillis());

        playAdCategory = AdCategory.DEFAULT;

        if (startFirstVast) {
            firstVastAdsManager.resume();
            if (adsIsNowAllow) {
                isAdStarted = true;
            }
        } else {
            if (startSecondVast) {
                secondVastAdsManager.resume();
                if (adsIsNowAllow) {
                    isAdStarted = true;
                }
            }
        }

    }

    /**
     * Marks the manager as playing before playback starts, so the playing checks already report
     * true while playVideo runs.
     */
    protected void startYandexManager(boolean startFirst, boolean startSecond) {
        NLog.printAdsLog("BaseVastManager.startYandexManager(" + startFirst + ", " + startSecond + ") time=" + System.currentTimeMillis());

        playAdCategory = AdCategory.YANDEX;

        if (startFirst) {
            setYandexAdsNowPlaying(firstPlayYandex, true);
            firstPlayYandex.playVideo();
        } else {
            if (startSecond) {
                setYandexAdsNowPlaying(secondPlayYandex, true);
                secondPlayYandex.playVideo();
            }
        }

    }

    /**
     * After resuming, the subclass is told through vastAdsIsPlayingNow that an ad is playing.
     */
    protected void resumeYandexManager(boolean resumeFirst, boolean resumeSecond) {
        if (resumeFirst) {
            firstPlayYandex.resumeVideo();
            vastAdsIsPlayingNow(true);
        } else {
            if (resumeSecond) {
                secondPlayYandex.resumeVideo();
                vastAdsIsPlayingNow(true);
            }
        }
    }

    /**
     * The first slot wins when both flags are true. The managers are not null-checked, so callers
     * must pass a flag only for a slot that exists.
     */
    protected void pauseVastManager(boolean pauseFirst, boolean pauseSecond) {

        if (pauseFirst) {
            firstVastAdsManager.pause();
        } else {
            if (pauseSecond) {
                secondVastAdsManager.pause();
            }
        }
    }

    protected void pauseYandexManager(boolean pauseFirst, boolean pauseSecond) {
        if (pauseFirst) {
            firstPlayYandex.pauseVideo();
        } else {
            if (pauseSecond) {
                secondPlayYandex.pauseVideo();
            }
        }
    }

    /**
     * Puts the freshly loaded IMA AdsManager into the manager of the slot marked loaded. An
     * existing VastAdsManager is kept, and its old AdsManager is removed before the new one is
     * set. Exactly one ready flag ends up true. The view callback is registered even when no slot
     * is set up.
     */
    private void setVastManager(VastView vastPlayer, AdsManager adsManager, int vastBlockId) {

        NLog.printAdsLog("### is isVastManagerLoaded ? " + isVastManagerLoaded +
                ", is firstVastLoaded ? " + firstVastLoaded +
                ", is secondVastLoaded ? " + secondVastLoaded);

        if (adsManager == null) {
            NLog.printAdsLog(">>> ALARM!!! AdsManager == null !!!");
        }

        if (isVastManagerLoaded) {

            if (firstVastLoaded) {

                if (firstVastAdsManager == null) {
                    firstVastAdsManager = new VastAdsManager(vastPlayer, adsManager, vastBlockId, adCreativeStorage);
                } else {
                    firstVastAdsManager.removeAdsManager();
                    firstVastAdsManager.setAdsManager(adsManager);
                    firstVastAdsManager.setAdsManagerId(vastBlockId);
                    firstVastAdsManager.updateSavedAds(vastPlayer, adCreativeStorage);
                }

                firstVastPlayManagerReady = true;
                secondVastPlayManagerReady = false;
                NLog.printAdsLog(">>> setVastManager: firstVastPlayManagerReady");

            } else {

                if (secondVastLoaded) {

                    if (secondVastAdsManager == null) {
                        secondVastAdsManager = new VastAdsManager(vastPlayer, adsManager, vastBlockId, adCreativeStorage);
                    } else {
                        secondVastAdsManager.removeAdsManager();
                        secondVastAdsManager.setAdsManager(adsManager);
                        secondVastAdsManager.setAdsManagerId(vastBlockId);
                        secondVastAdsManager.updateSavedAds(vastPlayer, adCreativeStorage);
                    }
                    firstVastPlayManagerReady = false;
                    secondVastPlayManagerReady = true;
                    NLog.printAdsLog(">>> setVastManager: secondVastPlayManagerReady");

                } else {
                    NLog.printAdsLog(">>> ALARM!!! Nobody is ready!");
                }
            }

        } else {
            NLog.printAdsLog(">>> ALARM!!! VastManager NOT Loaded!");
        }

        setVastViewInterface(vastPlayer);
    }

    protected void setVastViewInterface(VastView vastPlayer) {
        vastPlayer.setVastViewInterface(this);
    }

    /**
     * Unlike the VAST path, a new player and YandexAdsManager are built on every load. They use
     * the slot's own instream view, with id 0 for first and 1 for second.
     */
    private void setYandexManager(InstreamAd instreamAd) {
        NLog.printAdsLog("BaseVastManager.setYandexManager(InstreamAd instreamAd) time=" + System.currentTimeMillis());

        if (isYandexManagerLoaded) {
            if (firstYandexLoaded) {
                YPlayerEasy firstYPlayer = new YPlayerEasy(context, yandexViews.getFirstYandexInstreamView(), context.getString(R.string.first));
                firstYPlayer.createYandexAdPlayer();
                firstPlayYandex = new YandexAdsManager(firstYPlayer, instreamAd, 0);
                firstYandexReady = true;
                secondYandexReady = false;
            } else {
                if (secondYandexLoaded) {
                    YPlayerEasy secondYPlayer = new YPlayerEasy(context, yandexViews.getSecondYandexInstreamView(), context.getString(R.string.second));
                    secondYPlayer.createYandexAdPlayer();
                    secondPlayYandex = new YandexAdsManager(secondYPlayer, instreamAd, 1);
                    firstYandexReady = false;
                    secondYandexReady = true;
                }
            }
        }
    }

    /**
     * Handles an IMA playback error. It reports ADSERROR with monitoring data for the current ad
     * in the ready slot. It then frees the failed slot by swapping the loaded flags and fails the
     * queue entry that slot's loader was loading. Stub loads stop there without failing any entry.
     */
    protected void vastPlayingError(AdErrorEvent errorEvent, boolean vastBlockFirst) {
        NLog.printAdsLog("BaseVastManager.vastPlayingError(" + errorEvent.getError() + ")");

        // Получаем точку показа с ошибкой:
        MonitoringParams monitoringParams = null;
        Ad imaAd = null;

        if (firstVastPlayManagerReady && firstVastAdsManager != null) {
            imaAd = firstVastAdsManager.getCurrentAdFromManager();
            monitoringParams = getAdsManagerCurrentAdParams(imaAd, true);
        } else {
            if (secondVastPlayManagerReady && secondVastAdsManager != null) {
                imaAd = secondVastAdsManager.getCurrentAdFromManager();
                monitoringParams = getAdsManagerCurrentAdParams(imaAd, false);
            }
        }
        // сохраняем ошибку
        AdError.AdErrorCode adErrorCode = errorEvent.getError().getErrorCode();
        ExtendedEventParams eventParams = getExtendedParamsForBaseAdvertisingEvent(vastBlockFirst);
        eventParams.setParamsForAppend(Map.of("error_code", IMA_ERROR_PART + adErrorCode.getErrorNumber()));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, eventParams, monitoringParams);

        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = false;
            int vastBlockId;

            // The block id is read from the loader of the slot being freed. When neither slot is
            // marked loaded, 0 is used.
            if (firstVastLoaded) {
                firstVastLoaded = false;
                secondVastLoaded = true;
                vastBlockId = firstVastLoader.getVastBlockId();
                NLog.printAdsLog("BaseVastManager.vastPlayingError(), FIRST");
            } else {
                if (secondVastLoaded) {
                    firstVastLoaded = true;
                    secondVastLoaded = false;
                    vastBlockId = secondVastLoader.getVastBlockId();
                    NLog.printAdsLog("BaseVastManager.vastPlayingError(), SECOND");
                } else {
                    // игнорирую случай, когда обе загрузки помечены как неактивные
                    vastBlockId = 0;
                }
            }

            if (vastBlockId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                NLog.printAdsLog(">>> AdsAsStub vastPlayingError ERROR!!!");
                return;
            }

            failLoadedAds(vastBlockId);

        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * Configures IMA rendering for the ready slot: no preloading, no custom tabs, the 800 kbps
     * bitrate limit, only "video/mp4" media, and a 6000 ms media timeout. The subclass listeners
     * are attached before init, so events raised by init reach them.
     */
    private void initVastVideo(String vastPlayerName) {
        boolean autoPlay = this instanceof PrerollVastManager; // false for all exclude PrerollVastManager

        NLog.printAdsLog("BaseVastManager.initVastVideo() time=" + System.currentTimeMillis());

        setVastListener();

        AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();

        adsRenderingSettings.setEnablePreloading(false);
        adsRenderingSettings.setEnableCustomTabs(false);
        adsRenderingSettings.setBitrateKbps(VAST_MEDIA_BITRATE_LIMITER);

        List<String> types = new ArrayList<>();
        types.add("video/mp4");

        adsRenderingSettings.setMimeTypes(types);
        adsRenderingSettings.setLoadVideoTimeout(PREROLL_TIMEOUT_FOR_VAST_MEDIA_LOAD);

        if (firstVastPlayManagerReady) {
            firstVastAdsManager.init(adsRenderingSettings);
        } else {
            if (secondVastPlayManagerReady) {
                secondVastAdsManager.init(adsRenderingSettings);
            }
        }

    }

    /**
     * Attaches the subclass listeners before prepareVideo, so preparation events reach them.
     */
    private void initYandexVideo() {
        NLog.printAdsLog("BaseVastManager.initYandexVideo() time=" + System.currentTimeMillis());

        setYandexListener();

        if (firstYandexReady) {
            firstPlayYandex.prepareVideo();
        } else {
            if (secondYandexReady) {
                secondPlayYandex.prepareVideo();
            }
        }
    }

    /**
     * The first slot takes priority when both ready flags are set.
     */
    private void setVastListener() {
        if (firstVastPlayManagerReady) {
            setVastListener(firstVastAdsManager);
        } else {
            if (secondVastPlayManagerReady) {
                setVastListener(secondVastAdsManager);
            }
        }
    }

    /**
     * Picks the slot by the loaded flags rather than the ready flags; setYandexManager sets the
     * two in step.
     */
    private void setYandexListener() {

        if (firstYandexLoaded) {
            setYandexListener(firstPlayYandex);
        } else {
            if (secondYandexLoaded) {
                setYandexListener(secondPlayYandex);
            }
        }
    }


    /**
     * Uses a new handler for each call, and removeHandlerAndRunnableAds does not cancel this post.
     * After dropValues, the isAllowPlayAds check in loadAds makes a late run do nothing.
     */
    protected void attemptLoadAdsAfterShow() {
        NLog.printAdsLog("BaseVastManager.attemptLoadAdsAfterShow() time=" + System.currentTimeMillis());
        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(this::loadAds, DEFAULT_TIME_ATTEMPT_LOAD_NEXT_VAST_ADS);
    }

    /**
     * Takes its placeholders from the Yandex slot that is ready, preferring first.
     */
    protected void sendYandexTrackerEvent(TrackerEnum trackerName) {
        NskConfiguration.sendAdvertisingEvent(trackerName, getExtendedYandexParamsForBaseAdvertisingEvent(), null);
    }

    /**
     * dropValues runs first, so isAllowPlayAds is already false and any callback during teardown
     * goes to vastAdsHasFinished. The loaders are nulled and rebuilt lazily by the next load, and
     * the pending showAds retry is removed.
     */
    public void destroyAds() {
        dropValues();
        destroyLoaders();
        destroyManagers();
        removeHandlerAndRunnableAds();
    }

    // Обрываем все показы/загрузки, но не трогаем лоадеры
    public void stopAds() {
        // runnableStartAds is not removed here, but it stops on its next run because dropValues
        // has cleared isAllowPlayAds.
        dropValues();
        destroyManagers();
        vastAdsHasFinished();
    }

    /**
     * Resets per-block state to the start of a new block, including the queue position, the slot
     * flags, the counters, the block UUID and the shown-creative list. finishingEventWasSent,
     * availableAdTime, reloadAttemptCounter, currentUpid and dataAds are left unchanged. The event
     * params become null, so events built before the next request fall back to defaults.
     */
    private void dropValues() {
        NLog.printAdsLog("BaseVastManager.dropValues() time=" + System.currentTimeMillis());

        queuePositionAds.set(0);
        isFirstStartAd.set(true);
        isFirstStartIma.set(true);

        isVastManagerLoaded = false;
        isVastManagerLoading = false;
        isVastBlocksAvailableFromLoading = false;
        adsIsNowAllow = true;
        isAllowPlayAds = false;
        isFirstAdsPlaying = true;
        isAdStarted = false;
        isAdsLoaded = false;
        firstVastLoaded = false;
        secondVastLoaded = false;
        firstVastPlayManagerReady = false;
        secondVastPlayManagerReady = false;
        adsIsProcessLoading = false;
        isYandexManagerLoaded = false;
        firstYandexLoaded = false;
        secondYandexLoaded = false;
        firstYandexReady = false;
        secondYandexReady = false;

        adsCount = 0;

        spotId = 1;
        firstLoadedCreativesCounter = 0;
        secondLoadedCreativesCounter = 0;

        adReqCounter = 0;

        firstAdvertisingEventParams = null;
        secondAdvertisingEventParams = null;

        firstCurrentMediaUrl = "";
        secondCurrentMediaUrl = "";

        blockUid = "";

        adCreativeStorage.clear();
        matchedCreativesCounter = 0;
    }

    /**
     * Listeners are removed before pause and destroy, so events raised by teardown are not
     * delivered to the listeners set in setVastListener. Each manager field is nulled so the next
     * load builds new ones.
     */
    private void destroyManagers() {
        NLog.printAdsLog("BaseVastManager.destroyManagers() time=" + System.currentTimeMillis());

        isAllowPlayAds = false;

        if (firstVastAdsManager != null) {
            firstVastAdsManager.removeListeners();
            firstVastAdsManager.pause();
            firstVastAdsManager.destroy();
            firstVastAdsManager = null;
        } else {
            NLog.printAdsLog("### FirstVastAdsManager already killed!");
        }

        if (secondVastAdsManager != null) {
            secondVastAdsManager.removeListeners();
            secondVastAdsManager.pause();
            secondVastAdsManager.destroy();
            secondVastAdsManager = null;
        } else {
            NLog.printAdsLog("### SecondVastAdsManager already killed!");
        }

        if (firstPlayYandex != null) {
            firstPlayYandex.stopVideo();
            firstPlayYandex = null;
        } else {
            NLog.printAdsLog("### FirstPlayYandex already killed!");
        }

        if (secondPlayYandex != null) {
            secondPlayYandex.stopVideo();
            secondPlayYandex = null;
        } else {
            NLog.printAdsLog("### SecondPlayYandex already killed!");
        }
    }

    /**
     * Like destroyManagers, but it also kills each manager's video player or Yandex player. It
     * leaves the slot flags and counters unchanged.
     */
    protected void killManagersAndAdViews() {
        NLog.printAdsLog("### BaseVastManager.killManagersAndAdViews() time=" + System.currentTimeMillis());

        isAllowPlayAds = false;

        if (firstVastAdsManager != null) {
            firstVastAdsManager.removeListeners();
            firstVastAdsManager.pause();
            firstVastAdsManager.destroy();
            firstVastAdsManager.killVideoPlayer();
            firstVastAdsManager = null;
        }

        if (secondVastAdsManager != null) {
            secondVastAdsManager.removeListeners();
            secondVastAdsManager.pause();
            secondVastAdsManager.destroy();
            secondVastAdsManager.killVideoPlayer();
            secondVastAdsManager = null;
        }

        if (firstPlayYandex != null) {
            firstPlayYandex.stopVideo();
            firstPlayYandex.killYandexPlayer();
            firstPlayYandex = null;
        }

        if (secondPlayYandex != null) {
            secondPlayYandex.stopVideo();
            secondPlayYandex.killYandexPlayer();
            secondPlayYandex = null;
        }

    }

    /**
     * Removes only pending runs of runnableStartAds; delayed loadAds posts on other handlers
     * remain.
     */
    private void removeHandlerAndRunnableAds() {
        NLog.printAdsLog("BaseVastManager.removeHandlerAndRunnableAds() time=" + System.currentTimeMillis());
        try {
            if (handlerStartAds != null &&
                    runnableStartAds != null) {
                handlerStartAds.removeCallbacks(runnableStartAds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detaches callbacks and views from both loaders before dropping them; checkFirstVastLoader
     * and checkSecondVastLoader rebuild them when needed.
     */
    private void destroyLoaders() {
        NLog.printAdsLog("### BaseVastManager.destroyVastLoaders()");

        if (firstVastLoader != null) {
            firstVastLoader.removeListenersAndInterfaces();
            firstVastLoader.removeVastView();
            firstVastLoader = null;
        }

        if (secondVastLoader != null) {
            secondVastLoader.removeListenersAndInterfaces();
            secondVastLoader.removeVastView();
            secondVastLoader = null;
        }
    }

    public void disableAllowPlayAds() {
        isAllowPlayAds = false;
    }

    /**
     * Sends the same monitoring params to the advertising event and to the monitoring callback.
     */
    protected void sendTrackingAndMonitoringEvents(Ad imaAd, boolean vastBlockZero, TrackerEnum eventName) {
        MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(imaAd, vastBlockZero);
        NskConfiguration.sendAdvertisingEvent(eventName, getExtendedParamsForBaseAdvertisingEvent(vastBlockZero), monitoringParams);
        NskConfiguration.makeMonitoringCallback(eventName, monitoringParams);
    }

    /**
     * Chooses the first slot's params when the flag is true and the second slot's otherwise.
     */
    protected ExtendedEventParams getExtendedParamsForBaseAdvertisingEvent(boolean firstVastReady) {
        NLog.printAdsLog("BaseVastManager.getExtendedParamsForBaseAdvertisingEvent() firstVastReady? " + firstVastReady);
        return getExtendedParamsForBaseAdvertising(firstVastReady ? firstAdvertisingEventParams : secondAdvertisingEventParams);
    }

    protected ExtendedEventParams getExtendedYandexParamsForBaseAdvertisingEvent() {
        NLog.printAdsLog("BaseVastManager.getExtendedYandexParamsForBaseAdvertisingEvent() firstYandexReady? " + firstYandexReady);
        return getExtendedParamsForBaseAdvertising(firstYandexReady ? firstYandexAdvertisingEventParams : secondYandexAdvertisingEventParams);
    }

    /**
     * Builds the placeholder map shared by every tracking event, using default params when the
     * slot has none. Map.of rejects null keys and values, so every getter used here must return
     * non-null.
     */
    private ExtendedEventParams getExtendedParamsForBaseAdvertising(AdvertisingEventParams params) {
        AdvertisingEventParams advertisingEventParams;

        if (params == null) {
            NLog.printAdsLog(">>> ALARM! No AdvertisingParams !!!");
            advertisingEventParams = AdvertisingEventParams.getDefaultParams();
        } else {
            advertisingEventParams = params;
        }
        ExtendedEventParams eventParams = new ExtendedEventParams();
        eventParams.setParamsForPlaceholder(
                Map.of(
                        "\\{\\{UPID\\}\\}", advertisingEventParams.getUpid(),
                        "\\{\\{SELLER_ID\\}\\}", String.valueOf(advertisingEventParams.getSellerId()),
                        "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                        "\\{\\{SPOTID\\}\\}", advertisingEventParams.getSpotId(),
                        "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                        "\\{\\{DUR\\}\\}",  String.valueOf(advertisingEventParams.getBlockDuration()),
                        "\\{\\{PST\\}\\}", String.valueOf(advertisingEventParams.getPstTime()),
                        "\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(advertisingEventParams.getVastId()),
                        "\\{\\{VAST_TAG_URL\\}\\}", advertisingEventParams.getVastUrl().replace('&', '~')
                )
        );
        return eventParams;
    }

    protected AdvertisingEventParams getCurrentAdvertisingEventParams (boolean firstVastReady) {
        return firstVastReady ? firstAdvertisingEventParams : secondAdvertisingEventParams;
    }

    /**
     * Monitoring fields for the current ad are creative id, request count, the creatives loaded in
     * both slots, the slot's media URL, content type, the slot's VAST URL, and "0" when an ad is
     * present. A null ad leaves the ad-specific fields empty.
     */
    protected MonitoringParams getAdsManagerCurrentAdParams(Ad currentAd, boolean zeroVastBlock) {
        return new MonitoringParams(
                currentAd == null ? "" : currentAd.getCreativeId(),
                String.valueOf(adReqCounter),
                String.valueOf(firstLoadedCreativesCounter + secondLoadedCreativesCounter),
                zeroVastBlock ? firstCurrentMediaUrl : secondCurrentMediaUrl,
                currentAd == null ? "" : currentAd.getContentType(),
                zeroVastBlock ? firstAdvertisingEventParams.getVastUrl() : secondAdvertisingEventParams.getVastUrl(),
                currentAd != null ? "0" : ""
        );
    }

    /**
     * Monitoring params for VAST load results: only the request count, the URL and the number of
     * blocks found are filled in. Callers pass 1 on load errors and 0 on pause and resume.
     */
    protected MonitoringParams getParamsForVastLoaded(String vastUrl, int foundedVastBlocks) {
        return new MonitoringParams(
                "",
                String.valueOf(adReqCounter),
                "",
                "",
                "",
                vastUrl,
                String.valueOf(foundedVastBlocks)
        );
    }

    protected void setFirstMediaUrl(String firstCurrentMediaUrl) {
        this.firstCurrentMediaUrl = firstCurrentMediaUrl;
        firstAdCreative.setMediaUrl(firstCurrentMediaUrl);
    }

    protected void setSecondMediaUrl(String secondCurrentMediaUrl) {
        this.secondCurrentMediaUrl = secondCurrentMediaUrl;
        secondAdCreative.setMediaUrl(secondCurrentMediaUrl);
    }

    /**
     * Generates the UUID on the first request of a block and returns the same value until
     * dropValues clears it.
     */
    protected String getBlockUid() {
        if (blockUid.isEmpty()) {
            blockUid = UUID.randomUUID().toString();
            NLog.printAdsLog("### UUID generated: " + blockUid);
        }

        return blockUid;
    }

    /**
     * Sends CLIENT_AD_BLOCK_END only once an ad has started and only on the first call; later
     * calls do nothing.
     */
    public void sendFinishingEvent() {
        if (!finishingEventWasSent
                && isAdStarted) {
            finishingEventWasSent = true;
            NskConfiguration.sendEventWithUpidAndBlockUid (TrackerEnum.CLIENT_AD_BLOCK_END, currentUpid, getBlockUid());
        }
    }

    /**
     * A new object is made per ad, so creatives already in adCreativeStorage keep their own ids
     * and media URL.
     */
    protected void saveNewAdCreative(boolean zeroVastBlock, Ad currentAd) {

        if (zeroVastBlock) {
            firstAdCreative = new AdCreativeData(currentAd.getAdId(), currentAd.getCreativeId());
        } else {
            secondAdCreative = new AdCreativeData(currentAd.getAdId(), currentAd.getCreativeId());

        }

    }

    /**
     * A stored creative matches only when both the ad id and the creative id are equal.
     * Objects.equals treats two nulls as equal. For example, stored ("A", "C1") matches a new
     * ("A", "C1") but not ("A", "C2").
     */
    protected boolean adStorageContainsThisAdId(Ad currentAd) {
        String newAdId = currentAd.getAdId();
        String newAdCreativeId = currentAd.getCreativeId();

        String adId;
        String adCreativeId;

        for (AdCreativeData data : adCreativeStorage) {
            adId = data.getAdId();
            adCreativeId = data.getCreativeId();

            NLog.printAdsLog(">>> Stored Ids: " + adId + ", " + adCreativeId);
            NLog.printAdsLog(">>> NEW Ids   : " + newAdId + ", " + newAdCreativeId);
            NLog.printAdsLog(">>> Title     : " + currentAd.getTitle());

            if ( Objects.equals(adId, newAdId)
                    && Objects.equals(adCreativeId, newAdCreativeId) ) {

                return true;
            }
        }

        return false;
    }

    /**
     * Handles a creative that was already shown. It reports ADSERROR with both ids, frees the
     * slot, and requests the same queue entry again. On the second consecutive hit the counter is
     * reset and the entry is failed instead. With no entry at the current position, or with
     * playback disallowed, the ads end.
     */
    protected void matchedAdFound(boolean zeroVastBlock, Ad currentAd, String errorPart) {
        matchedCreativesCounter++;

        NLog.printAdsLog("### MatchedAdFound, first? " + zeroVastBlock + ", " + currentAd.getAdId() + ", " + currentAd.getCreativeId());
        MonitoringParams monitoringParams = null;

        if (firstVastPlayManagerReady && firstVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(currentAd, true);
        } else if (secondVastPlayManagerReady && secondVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(currentAd, false);
        }

        ExtendedEventParams extendedEventParams = getExtendedParamsForBaseAdvertisingEvent(zeroVastBlock);
        extendedEventParams.setParamsForAppend(Map.of("error_code", SIMILAR_ADS_ERROR_PART + currentAd.getAdId() + "_" + currentAd.getCreativeId()));

        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedEventParams, monitoringParams);

        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = false;

            invertVastLoadersState();

            DataAds.Ad nextAd = dataAds.getAd(adType, queuePositionAds.get());
            if (nextAd != null) {
                if (matchedCreativesCounter < BAD_ATTEMPT_COUNTER) {
                    NLog.printAdsLog("### MatchedAdFound RELOAD");
                    reloadVastAds(nextAd.getVastId(), getAdsUrl(nextAd), nextAd.getBlockId(), nextAd.getSellerId());
                } else {
                    matchedCreativesCounter = 0;
                    failLoadedAds(nextAd.getBlockId());
                }
            } else {
                vastAdsHasFinished();
            }
        } else {
            vastAdsHasFinished();
        }
    }

    /**
     * A new creative resets the duplicate counter. The slot's current creative object is added to
     * the shown list; calling this twice without saveNewAdCreative adds the same object twice.
     */
    @Override
    public void vastViewOnNewMediaToSave(String mediaUrl, boolean zeroVastBlock) {
        matchedCreativesCounter = 0;
        if (zeroVastBlock) {
            firstAdCreative.setMediaUrl(mediaUrl);
            adCreativeStorage.add(firstAdCreative);
        } else {
            secondAdCreative.setMediaUrl(mediaUrl);
            adCreativeStorage.add(secondAdCreative);
        }

        NLog.printAdsLog("### Saved Storage: " + adCreativeStorage);
    }

    /**
     * The manager of the given slot must exist, since its current ad is read without a null check.
     */
    @Override
    public void vastViewOnSimilarAds(boolean zeroVastBlock) {
        VastAdsManager vastAdsManager = zeroVastBlock ? firstVastAdsManager : secondVastAdsManager;
        Ad currentAd = vastAdsManager.getCurrentAdFromManager();
        matchedAdFound(zeroVastBlock, currentAd, SIMILAR_ADS_ERROR_PART);
    }
}
