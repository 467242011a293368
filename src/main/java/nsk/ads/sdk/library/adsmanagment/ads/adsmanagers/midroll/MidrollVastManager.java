/*
 * Runs one midroll ad break of fixed length. It loads VAST creatives through IMA or Yandex
 * instream creatives through the base class's two loader slots, and plays them while a one-second
 * ticker counts elapsed time. Whatever time is left is filled by a stub player. showAds starts the
 * ticker on its first call and then either starts an already loaded manager or asks for a new
 * load. The listener callbacks for load, resume, completion, skip and error all lead back to
 * resumePlayingProcedure, which picks another ad, the stubs or closing the break through
 * IMidrollPlaying. When the ad list ends, an "ads as stub" VAST URL can be loaded under
 * ADS_AS_STUB_FAKE_BLOCK_ID, and its events are then reported as stub events. vastAdsHasFinished
 * resets the per-break state.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Map;
import java.util.Objects;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub.StubPlayer;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import dat.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

public final class MidrollVastManager extends BaseVastManager implements IStubPlayerInterface {

    private final long TIMELAPSE_MIDROLL_HANDLER_DURATION = 1000;
    private static final long CHANGE_CURRENT_VIEW_DELAY = 200;
    /**
     * Step of the timeline ticker, and the unit that stub durations are rounded up to.
     */
    private static final long TIME_TICKER_MS = 1000;

    /**
     * Host callback that receives playing-state changes, ready notifications and every request to
     * close the break. Each use of it is null-checked.
     */
    private final IMidrollPlaying iMidrollPlaying;

    private StubPlayer stubPlayer;
    /**
     * Total length of the current break in milliseconds. setDurationMidroll also zeroes
     * totalDurationOver.
     */
    private long durationMidroll = 0;
    /**
     * Milliseconds counted by the ticker since the first showAds call of the break. It grows in
     * whole 1000 ms steps and is reset only by setDurationMidroll.
     */
    private long totalDurationOver = 0;
    /**
     * Length of the next ad in seconds, taken from onAdContentPauseRequested or from the Yandex
     * duration divided by 1000. isAllowTime multiplies it by 1000.
     */
    private long durationNextAd;
    /**
     * Set by adListEnded and cleared by vastAdsHasFinished. While it is false,
     * resumePlayingProcedure keeps asking for ads.
     */
    private boolean adListIsEnded;
    /**
     * Running total of loaded creative durations, added in vastViewOnLoad and in the Yandex
     * duration callback. It feeds the PST placeholder and the ads-as-stub request, and is zeroed
     * at the end of the break.
     */
    private double durationOfLoaded = 0;
    /**
     * Wall-clock start of the break, set by setVastStartingTime. onAdResumed subtracts it from the
     * current time to find how long the break has already run.
     */
    private long startingTime = 0;
    /**
     * Stays -1 until setAvailNumber is called. It is passed unchanged to loadAdsAsStub.
     */
    private int availNumber;
    private String adAsStubUrl;
    /**
     * Guards adListEnded so that only one ads-as-stub load starts at a time.
     * vastAdsIsPlayingNow(true) and vastAdsHasFinished clear it.
     */
    private boolean adAsStubLoadingStarted;
    /**
     * Result of adsAsStubAllowed. It is set to false when the ads-as-stub VAST fails to load,
     * errors or is rejected twice in a row.
     */
    private boolean adsAsStubIsOk;
    private boolean stubPlayingStarted;
    /**
     * When true, the end of stub playback closes the break. When false, onStubPlayingComplete
     * swallows one completion and sets it back to true.
     */
    private boolean shouldDropAtStubEnd;
    /**
     * Makes sure showAds enables stubs and posts the ticker only once per break.
     * vastAdsHasFinished sets it back to true.
     */
    private boolean isFirstCallShowAd = true;
    /**
     * Makes sure the host's ready-to-play callback (VAST or Yandex) fires only once per break.
     */
    private boolean isFirstCallVastAdReady = true;
    /**
     * Last ad seen by onAdStarted. Its id is used for the stub end event when an ads-as-stub
     * creative completes.
     */
    private Ad startedAd;
    private Handler handlerChangeCurrentView;
    private Runnable runnableChangeCurrentView;
    private Handler handlerMidrollTimeline;
    private Runnable runnableMidrollTimeline;

    public MidrollVastManager(Context context, IMidrollPlaying iMidrollPlaying, RelativeLayout vastContainer, AdType adType, YandexViews yandexViews
    ) {
        // Starts out with an empty adAsStubUrl, so ads-as-stub stays disabled until setAdAsStubUrl
        // receives a non-empty value.
        super(context, vastContainer, adType, yandexViews);
        shouldDropAtStubEnd = true;
        stubPlayingStarted = false;
        adsAsStubIsOk = false;
        adAsStubLoadingStarted = false;
        adAsStubUrl = "";
        availNumber = -1;
        this.iMidrollPlaying = iMidrollPlaying;
        adListIsEnded = false;
    }

    boolean isAdListIsEnded() {
        return adListIsEnded;
    }

    @Override
    protected void initializationAds(DataAds dataAds) {
        NLog.printAdsLog("MidrollVastManager.initializationAds() time=" + System.currentTimeMillis());

        // The data has to be in place before the handlers are built. The midroll handler and
        // runnable are only created here, not started.
        initDataAds(dataAds);

        initializationHandlers();
        initializationMidrollHandler();
    }

    /**
     * Must be called before any path reaches resumePlayingProcedure or initStubPlayer, because
     * those use stubPlayer without a null check. The manager registers itself to receive the stub
     * callbacks.
     */
    public void initializationStubPlayer(StubMap stubMap, String advertEvents) {
        NLog.printAdsLog("MidrollVastManager.initializationStubPlayer() time=" + System.currentTimeMillis());
        stubPlayer = new StubPlayer(context, stubMap, advertEvents);
        stubPlayer.setStubPlayerInterface(this);
    }

    /**
     * Creates the main-looper handler and the ticker runnable only if they do not exist yet, so
     * repeated initialisation keeps the same instances. The ticker itself is started by showAds.
     */
    private void initializationMidrollHandler() {
        NLog.printAdsLog("MidrollVastManager.initializationMidrollHandler() time=" + System.currentTimeMillis());
        if (handlerMidrollTimeline == null) {
            handlerMidrollTimeline = new Handler(Looper.getMainLooper());
        }
        if (runnableMidrollTimeline == null) {
            runnableMidrollTimeline = new Runnable() {
                @Override
                public void run() {
                    totalDurationOver += TIME_TICKER_MS;
                    // Reposting from inside run keeps the tick going every second until
                    // removeMidrollRunnable removes it.
                    handlerMidrollTimeline.postDelayed(this, TIME_TICKER_MS);
                }
            };
        }
    }

    /**
     * Stops the ticker but leaves totalDurationOver as it is. The next setDurationMidroll zeroes
     * it.
     */
    private void removeMidrollRunnable() {
        NLog.printAdsLog("MidrollVastManager.removeMidrollRunnable() time=" + System.currentTimeMillis());
        if (handlerMidrollTimeline == null || runnableMidrollTimeline == null) return;
        try {
            handlerMidrollTimeline.removeCallbacks(runnableMidrollTimeline);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected boolean showAds() {
        // Returns true only when a manager that was already loaded is started. In every other case
        // it starts a load and tells the host that nothing is playing.
        NLog.printAdsLog("MidrollVastManager.showAds() time=" + System.currentTimeMillis());

        // Start the timeline once, on the first call
        if (isFirstCallShowAd) {
            if (stubPlayer != null) stubPlayer.setIsAllowPlayStubs(true);
            if (handlerMidrollTimeline != null)
                handlerMidrollTimeline.postDelayed(runnableMidrollTimeline, TIME_TICKER_MS);
            isFirstCallShowAd = false;
        }

        boolean isAdsStarted = false;

        // The VAST path is checked before the Yandex path. If neither manager is loaded, the call
        // only requests a load.
        if (isVastManagerLoaded) {
            if (isAdsLoaded) { // If something is loaded
                if (iMidrollPlaying != null)
                    iMidrollPlaying.setIsVastPlaying(true);
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                // Makes the ad views visible once the started manager resumes.
                showViewAfterAdResumed();
                isAdsStarted = true;
                // Clearing isAdsLoaded consumes the loaded ad, so the next call triggers a fresh
                // load instead of starting the same manager again.
                isAdsLoaded = false;
            } else {
                loadAds();
            }
        } else {
            if (isYandexManagerLoaded) {
                if (isAdsLoaded) {
                    if (iMidrollPlaying != null)
                        iMidrollPlaying.setIsVastPlaying(true);
                    startYandexManager(firstYandexReady, secondYandexReady);
                    isAdsStarted = true;
                    isAdsLoaded = false;
                } else {
                    loadAds();
                }
            } else {
                loadAds();
            }
        }

        if (iMidrollPlaying != null && !isAdsStarted) {
            iMidrollPlaying.setIsVastPlaying(false);
        }

        return isAdsStarted;
    }

    @Override
    protected void adListEnded() {
        // Marks the list as ended and checks again whether ads-as-stub is allowed, since the upid
        // or the URL may have changed.
        NLog.printAdsLog("MidrollVastManager.adListEnded() time=" + System.currentTimeMillis() + ", adListIsEnded = " + adListIsEnded);
        if (!adListIsEnded) adListIsEnded = true;
        adsAsStubIsOk = adsAsStubAllowed();
        // Loads the stub VAST only after an ad has started in this break and no such load is
        // already running. For example, with durationMidroll 120000 and durationOfLoaded 45.7, it
        // is called with 120 and 45.
        if (isAdStarted && adsAsStubIsOk && !adAsStubLoadingStarted) {
            NLog.printAdsLog("### adAsStubUrl = " + adAsStubUrl);
            adAsStubLoadingStarted = true;
            loadAdsAsStub(adAsStubUrl, durationMidroll / 1000, (int) durationOfLoaded, availNumber);
        }
    }

    @Override
    protected String getAdsUrl(DataAds.Ad ad) {
        // Builds the VAST request URL from placeholders. The keys use escaped braces, so they read
        // as regular-expression patterns. Map.entry rejects null values, so currentUpid, the block
        // uid and the content category and theme must all be non-null.
        String mskid = currentUpid;
        String sellerId = String.valueOf(ad.getSellerId());
        String adBlockUid = getBlockUid();
        String spotId = String.valueOf(this.spotId);
        String spotType = adType.getAdType();
        String contentCategory = NskConfiguration.getContentCategory();
        String contentTheme = NskConfiguration.getContentTheme();
        String vastId = String.valueOf(ad.getVastId());
        // PST is the number of break seconds not yet covered by loaded creatives, never below
        // zero. For example, 90000 ms with 30.5 s loaded gives 90 - 30 = 60, and 100 s loaded
        // gives 0.
        String pst = String.valueOf(Math.max((int) getDurationMidroll() / 1000 - (int) getDurationOfLoaded(), 0));
        String dur = String.valueOf(durationMidroll / 1000);
        String duration = String.valueOf(durationMidroll / 1000);

        // The URL template is picked by the ad type and the current queue position.
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
        vastUrlData.setParamsForPlaceholder(
                Map.ofEntries(Map.entry("\\{\\{UPID\\}\\}", mskid),
                        Map.entry("\\{\\{SELLER_ID\\}\\}", sellerId),
                        Map.entry("\\{\\{ADBLOCKUID\\}\\}", adBlockUid),
                        Map.entry("\\{\\{SPOTID\\}\\}", spotId),
                        Map.entry("\\{\\{SPOT_TYPE\\}\\}", spotType),
                        Map.entry("\\{\\{CONTCAT\\}\\}", contentCategory),
                        Map.entry("\\{\\{CONTTHEME\\}\\}", contentTheme),
                        Map.entry("\\{\\{VAST_TAG_ID\\}\\}", vastId),
                        Map.entry("\\{\\{PST\\}\\}", pst),
                        Map.entry("\\{\\{DURATION\\}\\}", duration),
                        Map.entry("\\{\\{DUR\\}\\}", dur)));
        return dataAds.getUrl(vastUrlData);
    }

    /**
     * Starts a new break's timeline at zero elapsed, so call it before showAds for each break.
     */
    public void setDurationMidroll(long durationMidroll) {
        totalDurationOver = 0;
        this.durationMidroll = durationMidroll;
    }

    public double getDurationOfLoaded() {
        return durationOfLoaded;
    }

    public void setCurrentUpid(String currentUpid) {
        this.currentUpid = currentUpid;
    }

    public void setAvailNumber(int availNumber) {
        this.availNumber = availNumber;
    }

    public void setAdAsStubUrl(String adAsStubUrl) {
        // An empty value is ignored, so the URL set earlier stays in place.
        if (!adAsStubUrl.isEmpty()) {
            this.adAsStubUrl = adAsStubUrl;
        }
    }

    private void initStubPlayerContainer() {
        // Adds the stub video view to the container only if no view with the stub_container id is
        // already there, so calling it on every ad load does not add duplicates.
        if (vastContainer.findViewById(R.id.stub_container) == null) {
            vastContainer.addView(stubPlayer.getVideoView());
        }
    }

    /**
     * Sets up the stub video for the time left after the current ad. It loads the first stub only
     * when stubs are available and re-arms the closing behaviour at stub end.
     */
    private void initStubPlayer(long duration) {
        NLog.printAdsLog("MidrollVastManager.initStubPlayer(" + duration + ") time=" + System.currentTimeMillis());

        stubPlayer.initVideoView();
        stubPlayer.setVideoDuration(correctedToFixedPieceOfTime(duration));

        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.loadFirstStub();
        }

        shouldDropAtStubEnd = true;
    }

    // Rounds up to whole ticks of the timeline counter.
    private long correctedToFixedPieceOfTime(long duration) {
        // For example, 4300 ms becomes (4300 + 999) / 1000 * 1000 = 5000, and 5000 ms stays 5000.
        return ((duration + TIME_TICKER_MS - 1) / TIME_TICKER_MS) * TIME_TICKER_MS;
    }

    public long getDurationMidroll() {
        return durationMidroll;
    }

    @Override
    protected void vastAdsHasFinished() {
        // Clears the per-break counters and the ads-as-stub guard so the next break starts without
        // carried-over loads or event parameters.
        durationOfLoaded = 0;
        adListIsEnded = false;
        adAsStubLoadingStarted = false;

        firstAdvertisingEventParams = null;
        secondAdvertisingEventParams = null;
        firstYandexAdvertisingEventParams = null;
        secondYandexAdvertisingEventParams = null;

        NLog.printAdsLog("MidrollVastManager.vastAdsHasFinished() time=" + System.currentTimeMillis());

        // Blocks, pauses and releases the stubs before the container views are removed.
        if (stubPlayer != null) {
            stubPlayer.setIsAllowPlayStubs(false);
            stubPlayer.pauseVideoView();
            stubPlayer.releaseStubPlayer();
        }

        // Notify that midroll playing has finished
        if (iMidrollPlaying != null) {
            iMidrollPlaying.vastAdsPlayingFinish();
        }

        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }

        // Re-arms the first-call flags and stops the ticker. totalDurationOver is only zeroed
        // later, by setDurationMidroll.
        isFirstCallShowAd = true;
        isFirstCallVastAdReady = true;
        removeMidrollRunnable();
    }

    @Override
    protected void adBlockFailure(AdType adType) {
        // Always forwards the failure to the host, but closes the break only if no ad has started
        // yet. After a start, stubs or later ads can still fill the time.
        NLog.printAdsLog(">>> adBlockFailure !! adAsStubLoadingStarted = " + adAsStubLoadingStarted);
        if (iMidrollPlaying != null) {
            iMidrollPlaying.adBlockFailure(adType);
            if (!isAdStarted) {
                NLog.printAdsLog("### Closing by errors!");
                iMidrollPlaying.closeMidrollBecauseError();
            }
        }
    }

    @Override
    public void requestPauseVastManager(boolean activityIsChanged) {
        // Nothing to do for midroll
    }

    @Override
    public void requestResumeVastManager(boolean activityIsChanged) {
        // Nothing to do for midroll
    }

    @Override
    protected void vastAdsIsPlayingNow(boolean isStarted) {
        if (iMidrollPlaying != null) {
            iMidrollPlaying.isVastAdsPlaying(isStarted);
        }
        if (isStarted) {
            // Once an ad actually plays, the ads-as-stub guard is cleared so that a later
            // adListEnded can start another ads-as-stub load.
            if (adAsStubLoadingStarted) adAsStubLoadingStarted = false;
        }
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (iMidrollPlaying != null) {
            iMidrollPlaying.isBlockPlaying(isBlockPlaying);
        }
    }

    @Override
    protected void setVastListener(VastAdsManager vastAdsManager) {
        // Both listeners are built with the slot readiness flags as they are when registration
        // happens.
        vastAdsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {

            @Override
            protected void onAdLoaded(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdLoaded(" + isFirstLoader + ", " + isSecondLoader + ") time=" + System.currentTimeMillis());

                // The duplicate-creative check runs before the length check. Both rejections go
                // through matchedAdFound with different cause prefixes.
                if (NskConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(isFirstLoader, ad, "Similar_ads_error_");
                } else {
                    // ad.getDuration() is in seconds. For example, with a 60000 ms break, 45000 ms
                    // elapsed and a 20 s ad, 60000 - 65000 < 0, so the ad is rejected as too long.
                    // An ad that ends exactly at the break's end is accepted.
                    if (durationMidroll - (totalDurationOver + (ad.getDuration() * 1000)) < 0) {
                        NLog.printAdsLog(">>> Ролик слишком длинный!");
                        NLog.printAdsLog("durationMidroll = " + durationMidroll + ", totalDurationOver = " + totalDurationOver + ", durationNextAd = " + ad.getDuration());
                        matchedAdFound(isFirstLoader, ad, "Too_long_ad_error_");
                    } else {
                        // The creative is saved first so later duplicate checks can match it. The
                        // stub container is added before preparing, and VAST_LOADED is sent only
                        // for accepted ads.
                        saveNewAdCreative(isFirstLoader, ad);
                        NLog.printAdsLog("PREPARE midroll.");
                        initStubPlayerContainer();
                        prepareVastManager(isFirstLoader, isSecondLoader);

                        sendTrackingAndMonitoringEvents(ad, isFirstLoader, TrackerEnum.VAST_LOADED);
                    }
                }
            }

            @Override
            protected void onAdResumed(boolean isFirstLoader, boolean isSecondLoader) {
                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdResumed() time=" + System.currentTimeMillis());

                // When ads are no longer allowed, the resumed ad is stopped and destroyed instead
                // of being played.
                if (adsIsNowAllow) {
                    isAdStarted = true;

                    // A manager counts as idle when it is null or is not playing an ad.
                    boolean isFirstVastAdsManagerIdle = !(firstVastAdsManager != null && firstVastAdsManager.isAdsNowPlaying());
                    boolean isSecondVastAdsManagerIdle = !(secondVastAdsManager != null && secondVastAdsManager.isAdsNowPlaying());

                    // Marks the first slot as playing only when it is ready and the second is
                    // idle. Otherwise the second slot is marked, if it is ready and the first is
                    // idle. If neither case holds, nothing is marked.
                    if (firstVastPlayManagerReady && isSecondVastAdsManagerIdle) {
                        NLog.printAdsLog(">>> Set PLAYING FIRST");
                        setAdsNowPlaying(firstVastAdsManager, true);
                    } else if (secondVastPlayManagerReady && isFirstVastAdsManagerIdle) {
                        NLog.printAdsLog(">>> Set PLAYING SECOND");
                        setAdsNowPlaying(secondVastAdsManager, true);
                    }

                    isFirstAdsPlaying = false;
                    isVastManagerLoaded = false;

                    // Rounds the IMA duration to the nearest second, for example 14600 ms to 15000
                    // ms.
                    long adDuration = 1000 * Math.round(vastAdsManager.getAdDuration() / 1000.0);
                    long spentTime = System.currentTimeMillis() - startingTime;
                    // Time left for stubs after this ad. For example, a 120000 ms break with 20000
                    // ms elapsed and a 15000 ms ad leaves 85000 ms. Zero or a negative value
                    // prepares no stubs. If setVastStartingTime was never called, startingTime is
                    // 0, the elapsed time is huge and no stubs are set up.
                    long stubDuration = durationMidroll - (System.currentTimeMillis() - startingTime) - adDuration;

                    NLog.printAdsLog("### Всего " + durationMidroll + " мс., прошло " + spentTime + ", пришёл ролик на " + adDuration + " мс., жду стабы на " + stubDuration);

                    if (stubDuration > 0)
                        initStubPlayer(stubDuration);

                    // Preloads the next ad while this one plays, then tells the host that playback
                    // has started.
                    attemptLoadAdsAfterShow();
                    vastAdsIsPlayingNow(true);

                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            protected void onAdStarted(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                startedAd = ad;

                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdStarted() time=" + System.currentTimeMillis());

                // Block id -111 marks ads played as stubs
                if (getCurrentAdvertisingEventParams(isFirstLoader).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingAndMonitoringEvents(startedAd, isFirstLoader, TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    String stubUrl = isFirstLoader ? firstCurrentMediaUrl : secondCurrentMediaUrl;
                    NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START, getExtendedEventParamsForStub(startedAd.getAdId(), stubUrl), null);
                }

                // CONTENT_END is sent once per break, at the first IMA start, and
                // finishingEventWasSent is cleared so a finishing event can be sent later.
                if (isFirstStartIma.get()) {// On first IMA ad start
                    setIsBlockPlaying(true);
                    isFirstStartIma.set(false);
                    if (isFirstStartAd.get()) {
                        isFirstStartAd.set(false);
                        finishingEventWasSent = false;
                        MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(startedAd, isFirstLoader);
                        NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, monitoringParams);
                    }
                }

            }

            @Override
            protected void onAdSkipped(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirstLoader, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                // A skip is handled like a completion and moves the break on to its next step.
                resumePlayingProcedure();
            }

            @Override
            protected void onAdClicked(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirstLoader, TrackerEnum.ADVERT_CLICK);
            }

            @Override
            protected void onAdCompleted(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                NLog.printAdsLog("VastAdEventListener.onAdCompleted() time=" + System.currentTimeMillis());
            }

            @Override
            protected void onFirstQuartile(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                // The quartile events for ads-as-stub creatives are suppressed. The same check
                // follows for the midpoint and the third quartile.
                if (getCurrentAdvertisingEventParams(isFirstLoader).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingAndMonitoringEvents(ad, isFirstLoader, TrackerEnum.CLIENT_CREATIVE_1Q);
                }
            }

            @Override
            protected void onMidpoint(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                if (getCurrentAdvertisingEventParams(isFirstLoader).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingAndMonitoringEvents(ad, isFirstLoader, TrackerEnum.CLIENT_CREATIVE_2Q);
                }
            }

            @Override
            protected void onThirdQuartile(boolean isFirstLoader, boolean isSecondLoader, Ad ad) {
                if (getCurrentAdvertisingEventParams(isFirstLoader).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingAndMonitoringEvents(ad, isFirstLoader, TrackerEnum.CLIENT_CREATIVE_3Q);
                }
            }

            @Override
            protected void onLogEvent(Map<String, String> extras) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + extras);
            }

            @Override
            protected void onAdContentResumeRequested() {
                NLog.printAdsLog("VastAdEventListener.onAdContentResumeRequested() time=" + System.currentTimeMillis());
            }

            @Override
            protected void onAdContentPauseRequested(double duration) {
                // Marks an ad as loaded for the next showAds and keeps its length in whole
                // seconds. The cast drops any fractional part.
                isAdsLoaded = true;

                durationNextAd = (long) duration;

                NLog.printAdsLog(">>> VastAdsManager PAUSED, " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                // Pauses the loaded manager so the ad waits until showAds starts it.
                pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);

                NLog.printAdsLog("Request prepare midroll ADS.");

            }
        });

        vastAdsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            protected void onVastError(AdErrorEvent adErrorEvent, boolean isFirstErrorEmitter) {
                NLog.printAdsLog("MidrollVastManager.onVastError() time = " + System.currentTimeMillis());

                // An error in the ads-as-stub VAST disables ads-as-stub and moves the break on.
                // Any other error goes to the base class's VAST error handling.
                int vastBlockId = getCurrentAdvertisingEventParams(isFirstErrorEmitter).getBlockId();
                if (vastBlockId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                    NLog.printAdsLog(">>> Орбиталки содержат кривой VAST!");
                    adsAsStubIsOk = false;
                    resumePlayingProcedure();
                } else {
                    vastPlayingError(adErrorEvent, isFirstErrorEmitter);
                }
            }
        });
    }

    @Override
    protected void matchedAdFound(boolean isFirstErrorEmitter, Ad mirrorAd, String errorCause) {
        // Counts consecutive rejected creatives and reports each one as ADSERROR. The error code
        // is the cause prefix followed by the ad id, an underscore and the creative id.
        matchedCreativesCounter++;
        NLog.printAdsLog("### Midroll MatchedAdFound, first? " + isFirstErrorEmitter + ", " + mirrorAd.getAdId() + ", " + mirrorAd.getCreativeId());

        MonitoringParams monitoringParams = null;
        // The monitoring parameters come from whichever slot is ready, not from the slot that
        // emitted the error.
        if (firstVastPlayManagerReady && firstVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(mirrorAd, true);
        } else if (secondVastPlayManagerReady && secondVastAdsManager != null) {
            monitoringParams = getAdsManagerCurrentAdParams(mirrorAd, false);
        }
        ExtendedEventParams extendedEventParams = getExtendedParamsForBaseAdvertisingEvent(isFirstErrorEmitter);
        extendedEventParams.setParamsForAppend(Map.of("error_code", errorCause + mirrorAd.getAdId() + "_" + mirrorAd.getCreativeId()));
        NskConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extendedEventParams, monitoringParams);

        // If ads are no longer allowed, the break finishes at once.
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = false;
            // Resets the loading state and switches the loader roles before the reload, so the
            // next request goes to the other slot.
            invertVastLoadersState();

            // Какой лоадер грохнулся
            int brokenVastId = (isFirstErrorEmitter ? firstVastLoader : secondVastLoader).getVastBlockId();
            // Take another creative
            DataAds.Ad ad = dataAds.getAd(adType, queuePositionAds.get());
            // A first rejection triggers one more load: the stub VAST again, or the ad at the
            // current queue position. Only the DEFAULT and YANDEX categories issue a request.
            if (matchedCreativesCounter < 2) {
                NLog.printAdsLog("### MatchedAdFound RELOAD < 2");
                if (brokenVastId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                    loadAdsAsStub(adAsStubUrl, durationMidroll / 1000, (int) durationOfLoaded, availNumber);
                } else if (ad != null) {
                    switch (ad.getCategory()) {
                        case DEFAULT: {
                            String url = getAdsUrl(ad);
                            loadVastAds(url, ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                            break;
                        }
                        case YANDEX: {
                            String url = getAdsUrl(ad);
                            loadYandexInstream(url, ad.getVastId(), ad.getBlockId(), ad.getSellerId());
                            break;
                        }
                    }
                }
            } else {// Если 2 и больше (валим лоадер)
                // On a second rejection the counter is reset and the source is given up. For the
                // stub VAST this disables ads-as-stub, for a regular ad the block is failed, and
                // without an ad the break finishes.
                matchedCreativesCounter = 0;
                NLog.printAdsLog("### MatchedAdFound RELOAD > 2!");
                if (brokenVastId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                    NLog.printAdsLog(">>> В орбиталках опять тот же VAST!");
                    adsAsStubIsOk = false;
                } else if (ad != null) {
                    failLoadedAds(ad.getBlockId());
                } else {
                    vastAdsHasFinished();
                }
            }
        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    protected void setYandexListener(YandexAdsManager yandexAdsManager) {
        yandexAdsManager.addAdEventListener(new YPlayerEasy.YandexInstreamListener() {
            @Override
            public void onYPlayerAdPrepared() {
                // Only the first prepared ad of the break, whether VAST or Yandex, notifies the
                // host.
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onYPlayerAdPrepared()");
                if (iMidrollPlaying != null) {
                    if (isFirstCallVastAdReady) {
                        isFirstCallVastAdReady = false;
                        iMidrollPlaying.onYandexAdReadyToPlay();
                    }
                }

            }

            @Override
            public void getDurationOnYandexPlayer(long duration) {
                // Converts milliseconds to whole seconds, for example 15400 to 15, and adds them
                // to the loaded total.
                durationNextAd = duration / 1000;
                durationOfLoaded += durationNextAd;
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener durationNextAd = " + durationNextAd);
            }

            @Override
            public void onAdLoadingError() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdLoadingError()");
                // A Yandex load error moves the break on, like a completion would.
                resumePlayingProcedure();
            }

            @Override
            public void onAdClicked() {
                sendYandexTrackerEvent(TrackerEnum.ADVERT_CLICK);
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdClicked()");
            }

            @Override
            public void onAdCompleted() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdCompleted()");
                // The break moves on before CLIENT_CREATIVE_END is sent for the finished creative.
                resumePlayingProcedure();
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_END);
            }

            @Override
            public void onAdSkipped() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdSkipped()");
                resumePlayingProcedure();
            }

            @Override
            public void onAdStarted() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdStarted()");

                // Sends CONTENT_END once per break with no monitoring parameters and marks the
                // block as playing.
                if (isFirstStartAd.get()) {
                    isFirstStartAd.set(false);
                    finishingEventWasSent = false;
                    setIsBlockPlaying(true);
                    NskConfiguration.sendEvent(TrackerEnum.CONTENT_END,null);
                }

                if (adsIsNowAllow) {
                    isAdStarted = true;
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;
                    // On the Yandex path spotId grows when an ad starts. On the VAST path it grows
                    // when a creative completes.
                    spotId++;

                    attemptLoadAdsAfterShow();
                    vastAdsIsPlayingNow(true);

                    // The ad is playing, start tracking it
                    sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            public void onAdClosed() {
                NLog.printAdsLog("### YPlayer.onAdClosed()");
            }

            @Override
            public void onAdFirstQuartile() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdFirstQuartile()");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            public void onAdMidQuartile() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdMidQuartile()");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            public void onAdThirdQuartile() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdThirdQuartile()");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            public void onYandexPlayingError() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onYandexPlayingError()");
            }

            @Override
            public void onAdNotPrepared() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdNotPrepared()");
                // An ad that could not be prepared ends the whole break through forceCloseAds, not
                // through resumePlayingProcedure.
                stopAds();
                destroyAds();

                if (iMidrollPlaying != null) {
                    iMidrollPlaying.forceCloseAds();
                }
            }

            @Override
            public void onAResumed() {
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAResumed()");
            }
        });

        // isAdsLoaded is set as soon as the listener is registered, so the next showAds starts the
        // Yandex manager.
        isAdsLoaded = true;

    }

    /**
     * Decides what follows the current ad. First it clears the playing flag on the active slot and
     * tells the host that nothing is playing. Then it plays another ad if one has started, time
     * remains and ads, further list entries or ads-as-stub are still possible. Otherwise it
     * switches to stubs if they are available and allowed, and in the remaining case it closes the
     * break.
     */
    private void resumePlayingProcedure() {
        NLog.printAdsLog("MidrollVastManager.resumePlayingProcedure() time=" + System.currentTimeMillis());

        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) setAdsNowPlaying(secondVastAdsManager, false);

        vastAdsIsPlayingNow(false);

        NLog.printAdsLog("isAdStarted = " + isAdStarted
                + ", isAllowTime = " + isAllowTime()
                + ", isAdArrayHaveAvailableAds = " + isAdArrayHaveAvailableAds()
                + ", adListIsEnded = " + adListIsEnded
                + ", adsAsStubIsOk = " + adsAsStubIsOk);

        // For example, with isAdStarted true and isAllowTime true, an ended list with no available
        // ads still calls showAds when adsAsStubIsOk is true.
        if (isAdStarted && isAllowTime() && (isAdArrayHaveAvailableAds() || !adListIsEnded || adsAsStubIsOk)) {
            showAds();
        } else {
            NLog.printAdsLog("isAvailableStubs = " + stubPlayer.isAvailableStubs() + ", isAllowPlayStubs = " + stubPlayer.isAllowPlayStubs());
            // Ad views are hidden and the managers killed before the stub video resumes, then the
            // two ad views are removed from the container.
            if (stubPlayer.isAvailableStubs() && stubPlayer.isAllowPlayStubs()) {
                NLog.printAdsLog("### STUB Midroll start");
                if (firstInVastContainer != null)
                    firstInVastContainer.setVisibility(View.INVISIBLE);
                if (secondInVastContainer != null)
                    secondInVastContainer.setVisibility(View.INVISIBLE);

                killManagersAndAdViews();
                clearAllViewsInVastContainer();
                stubPlayer.resumeVideoView();
                vastContainer.removeView(firstInVastContainer);
                vastContainer.removeView(secondInVastContainer);
            } else {
                if (iMidrollPlaying != null) {
                    NLog.printAdsLog("### Closing by empty stub list");
                    iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
                }
            }
        }
    }

    private boolean isAllowTime() {
        NLog.printAdsLog("durationMidroll = " + durationMidroll + ", totalDurationOver = "
                + totalDurationOver + ", durationNextAd = " + durationNextAd + ", startShift = " + NskConfiguration.getMidrollDelay());

        // Holds when the next ad still fits. For example, 60000 - (40000 + 20 * 1000) = 0, so it
        // is allowed. The midroll delay only appears in the log and does not affect the result.
        return durationMidroll - (totalDurationOver + durationNextAd * 1000) >= 0;
    }

    public void setVastStartingTime() {
        // Must be called at the start of the break, before onAdResumed, for the stub length to be
        // right.
        startingTime = System.currentTimeMillis();
    }

    @Override
    public void vastViewOnPlay(String viewName, boolean isPlaying) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnPlay(" + viewName + ") event");
    }

    @Override
    public void vastViewOnLoad(String viewName, String contentVideoUrl, double duration) {
        // The media URL goes to the ready slot, the first slot taking precedence. The duration is
        // added to the loaded total in the unit the view reports.
        if (firstVastPlayManagerReady) setFirstMediaUrl(contentVideoUrl);
        else if (secondVastPlayManagerReady) setSecondMediaUrl(contentVideoUrl);
        durationOfLoaded += duration;
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnLoad(" + viewName + ") event");
    }

    @Override
    public void vastViewOnPause(String viewName) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnPause(" + viewName + ") event");
    }

    @Override
    public void vastViewOnStop(String viewName) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnStop(" + viewName + ") event");
    }

    @Override
    public void vastViewOnCreativeLoaded(String viewName, String mediaUrl) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnCreativeLoaded(" + viewName + ") event");

        if (iMidrollPlaying != null) {
            // Only the first loaded creative of the break signals readiness to the host.
            if (isFirstCallVastAdReady) {
                isFirstCallVastAdReady = false;
                iMidrollPlaying.onVastAdReadyToPlay();
            }
        }

        // Counts loaded creatives per slot and sends CLIENT_AD_LOADED for the ready slot's current
        // ad. With no ready slot, only a log line is written.
        if (firstVastPlayManagerReady) {
            firstLoadedCreativesCounter++;

            Ad ad = firstVastAdsManager.getCurrentAdFromManager();
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(ad, true);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);

        } else if (secondVastPlayManagerReady) {
            secondLoadedCreativesCounter++;

            Ad ad = secondVastAdsManager.getCurrentAdFromManager();
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(ad, false);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        } else {
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
        }
    }

    @Override
    public void vastViewOnCreativeCompleted(String viewName, String mediaUrl) {
        NLog.printAdsLog("### MidrollVastManager, containerName = " + viewName + ", mediaUrl = " + mediaUrl);

        // The block id is read from the first slot's parameters when that slot is playing, and
        // from the second slot's otherwise.
        int vastBlockId = getCurrentAdvertisingEventParams(firstVastAdsManagerPlaying()).getBlockId();

        if (vastBlockId != ADS_AS_STUB_FAKE_BLOCK_ID) {
            // CLIENT_CREATIVE_END goes to the first slot when it is playing. Otherwise it goes to
            // the second slot, if that slot exists.
            if (firstVastAdsManager != null && firstVastAdsManagerPlaying()) {
                NLog.printAdsLog("### FIRST!");
                sendTrackingAndMonitoringEvents(firstVastAdsManager.getCurrentAdFromManager(), true, TrackerEnum.CLIENT_CREATIVE_END);
            } else if (secondVastAdsManager != null) {
                NLog.printAdsLog("### SECOND!");
                sendTrackingAndMonitoringEvents(secondVastAdsManager.getCurrentAdFromManager(), false, TrackerEnum.CLIENT_CREATIVE_END);
            }
        } else {
            NLog.printAdsLog("### CLIENT_STUB_END 1");
            // Falls back to ADS_AS_STUB_FAKE_ID when no ad has started yet.
            String startedAdId = startedAd != null ? startedAd.getAdId() : String.valueOf(ADS_AS_STUB_FAKE_ID);
            NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, getExtendedEventParamsForStub(startedAdId, mediaUrl), null);
        }

        // Moves the spot counter on before deciding what to play next.
        spotId++;
        NLog.printAdsLog("### SPOT_ID +1");
        resumePlayingProcedure();
    }

    @Override
    public void onStubPlayingComplete() {
        // A false flag makes this one completion a no-op and re-arms the flag.
        if (!shouldDropAtStubEnd) {
            shouldDropAtStubEnd = true;
            return;
        }
        if (iMidrollPlaying != null)
            iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
    }

    @Override
    public void onStubPlayingStarted() {
        NLog.printAdsLog("### MidrollVastManager onStabPlayingStarted()");
        stubPlayingStarted = true;
    }

    @Override
    public void onStubPrepared() {
        NLog.printAdsLog("### MidrollVastManager.onStubPrepared()");
    }

    @Override
    public void notifyAboutSingleStubStart(String currentStubId, String currentStubUrl) {
        // Per-stub start event. The id and URL come from the stub player.
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(currentStubId, currentStubUrl);
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START, extendedEventParams, null);
    }

    @Override
    public void notifyAboutSingleStubEnd(String currentStubId, String currentStubUrl) {
        // Clears the stub playing flag, reports the stub end and moves the spot counter on.
        stubPlayingStarted = false;
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(currentStubId, currentStubUrl);
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams, null);
        spotId++;
        NLog.printAdsLog("### STUB SPOT_ID +1");
    }

    /**
     * Builds placeholder parameters for stub events. Map.of rejects null keys and values, so
     * currentUpid, the block uid, adId and mediaUrl must be non-null.
     */
    private ExtendedEventParams getExtendedEventParamsForStub(String adId, String mediaUrl) {
        ExtendedEventParams extendedEventParams = new ExtendedEventParams();
        String mskid = currentUpid;
        String adBlockUid = getBlockUid();
        String spotId = String.valueOf(this.spotId);
        String spotType = adType.getAdType();
        extendedEventParams.setParamsForPlaceholder(
                Map.of("\\{\\{UPID\\}\\}", mskid,
                        "\\{\\{ADBLOCKUID\\}\\}", adBlockUid,
                        "\\{\\{SPOTID\\}\\}", spotId,
                        "\\{\\{SPOT_TYPE\\}\\}", spotType,
                        "\\{\\{STUB_ID\\}\\}", adId,
                        "\\{\\{STUB_URL\\}\\}", mediaUrl));
        return extendedEventParams;
    }

    /**
     * Lets the host check whether a stub is playing, for example before calling sendStubEndEvent.
     */
    public boolean isStubPlayingStarted() {
        return stubPlayingStarted;
    }

    public void setSubPlayingStopped() {
        stubPlayingStarted = false;
    }

    /**
     * Sends the end event for the stub currently set in the stub player.
     */
    public void sendStubEndEvent() {
        // Reads the stub player's current stub, so initializationStubPlayer must have been called.
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(stubPlayer.getCurrentStubId(), stubPlayer.getCurrentStubUrl());
        NLog.printAdsLog("### CLIENT_STUB_END 3");
        NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams, null);
    }

    private boolean adsAsStubAllowed() {
        // Requires a non-empty ads-as-stub URL. When the current upid equals the fed upid, the fed
        // flag must also be set, and the same holds for the reg upid and the reg flag. For
        // example, if the upid matches getUpidFed and isFedAdsAsStubs is false, the result is
        // false.
        return !adAsStubUrl.isEmpty()
                && (!Objects.equals(currentUpid, String.valueOf(NskConfiguration.getUpidFed()))
                || NskConfiguration.isFedAdsAsStubs())
                && (!Objects.equals(currentUpid, String.valueOf(NskConfiguration.getUpidReg()))
                || NskConfiguration.isRegAdsAsStubs());
    }

    @Override
    public void afterLoadingError(AdLoadParam adLoadParam) {
        // A loading error for the stub VAST only disables ads-as-stub. Any other block is failed
        // through failLoadedAds, and when ads are not allowed the break finishes.
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            int brokenVastId = adLoadParam.getVastBlockId();
            if (brokenVastId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                NLog.printAdsLog(">>> AdsAsStub loading ERROR!!!");
                adsAsStubIsOk = false;
            } else {
                failLoadedAds(adLoadParam.getVastBlockId());
            }
        } else {
            vastAdsHasFinished();
        }
    }

    @Override
    protected int getPstSec() {
        // The same PST rule as in getAdsUrl, computed from milliseconds divided by 1000 and never
        // below zero.
        return Math.max((int) (getDurationMidroll() / 1000) - (int) getDurationOfLoaded(), 0);
    }

    @Override
    protected int getDurationSec() {
        // The break length in whole seconds, floored at zero.
        return Math.max((int) getDurationMidroll() / 1000, 0);
    }
}
