/*
 * Runs a preroll ad block by alternating two VAST ad managers inherited from BaseVastManager, and
 * fills the block with local stub videos while no creative is ready. showAds starts whichever
 * manager is ready. From there the IMA listener (onAdLoaded, onAdResumed) and the view callbacks
 * (vastViewOnCreativeLoaded, vastViewOnCreativeCompleted) drive playback, and each finished or
 * skipped creative returns to showAds. When the ad count is used up or nothing is loaded,
 * vastAdsHasFinished releases the stub player and notifies the IVastPlaying host. Counters and
 * flags such as adsCount, isVastManagerLoaded and the first-start atomics are shared base-class
 * state. initializationStubPlayer must run before any method that uses stubPlayer, because none of
 * them check it for null.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.preroll;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import dat.sdk.R;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub.StubPlayer;
import dat.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import dat.sdk.library.adsmanagment.data.vast.VastAdsManager;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

import java.util.Map;

public final class PrerollVastManager extends BaseVastManager implements IStubPlayerInterface {

    /**
     * Host that receives block-level notifications such as preroll start, finish, click, block
     * failure and playing state.
     */
    private final IVastPlaying iVastPlaying;
    /**
     * Created in initializationStubPlayer and released each time vastAdsHasFinished runs; its
     * callbacks come back through the IStubPlayerInterface methods below.
     */
    private StubPlayer stubPlayer;

    public PrerollVastManager(Context context, IVastPlaying iVastPlaying, RelativeLayout container, AdType adType) {
        super(context, container, adType);
        this.iVastPlaying = iVastPlaying;

    }

    @Override
    protected void initializationAds(DataAds dataAds) {
        initDataAds(dataAds);
        initializationHandlers();
    }

    /**
     * Registers this manager as the stub player's listener, so the stub start, end, complete and
     * error callbacks at the bottom of this class reach it.
     */
    public void initializationStubPlayer(StubMap stubs, String typeMediaCont) {
        NLog.printAdsLog("PrerollVastManager.initializationStubPlayer() time=" + System.currentTimeMillis());
        stubPlayer = new StubPlayer(context, stubs, typeMediaCont);
        stubPlayer.setStubPlayerInterface(this);
    }


    /**
     * The stub player decides whether its stubs can cover the given preroll duration. Calling this
     * before initializationStubPlayer fails with a NullPointerException.
     */
    public boolean hasRequiredStubs(long prerollAdDuration) {
        return stubPlayer.checkConcreteDuration(prerollAdDuration);
    }


    @Override
    protected boolean showAds() {
        NLog.printAdsLog("### adsCount = " + adsCount + ", isVastManagerLoaded? " + isVastManagerLoaded
                + ", isYandexManagerLoaded? " + isYandexManagerLoaded + ", isAdsLoaded? " + isAdsLoaded);
        if (isAdsLoaded && adsCount > 0) {
            if (isVastManagerLoaded) {
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("SHOW preroll ads VAST");
                return true;
            } else {
                vastAdsHasFinished();
                return false;
            }
        } else {
            vastAdsHasFinished();
            return false;
        }
    }

    @Override
    protected void adListEnded() {
        isVastManagerLoaded = false;
        iVastPlaying.adListEnded(adType);
        if (!stubPlayer.isStubPlayerPLaying() && !firstVastAdsManagerPlaying() && !secondVastAdsManagerPlaying()) {
            vastAdsHasFinished();
        }
    }

    /**
     * count caps how many ads may start in this block, and onVastAdStarted decrements it per
     * started ad. timeSec is the time budget that onAdLoaded logs next to each ad's duration
     * before calling timeLimitCheck.
     */
    public void setAdsLimit(int count, int timeSec) {
        adsCount = count;
        availableAdTime = timeSec;
        NLog.printAdsLog("Set availableAdTime = " + availableAdTime);
    }


    @Override
    protected String getAdsUrl(DataAds.Ad ad) {
        // Carries the ad type and the current queue position to dataAds.getUrl.
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());

        // Keys have their braces escaped as for a regular expression, one per URL placeholder.
        // Map.ofEntries builds an immutable map and throws NullPointerException on a null value,
        // so getBlockUid and the configuration getters must not return null. EVENTTS is Unix time
        // in whole seconds, so 5999 ms would become 5 after integer division.
        Map<String, String> map = Map.ofEntries(
                Map.entry("\\{\\{UPID\\}\\}", ""),
                Map.entry("\\{\\{SELLER_ID\\}\\}", String.valueOf(ad.getSellerId())),

                Map.entry("\\{\\{ADBLOCKUID\\}\\}", getBlockUid()),
                Map.entry("\\{\\{SPOTID\\}\\}", String.valueOf(spotId)),
                Map.entry("\\{\\{SPOT_TYPE\\}\\}", adType.getAdType()),
                Map.entry("\\{\\{CONTCAT\\}\\}", DatConfiguration.getContentCategory()),
                Map.entry("\\{\\{CONTTHEME\\}\\}", DatConfiguration.getContentTheme()),
                Map.entry("\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(ad.getVastId())),
                Map.entry("\\{\\{PST\\}\\}", "0"),
                Map.entry("\\{\\{EVENTTS\\}\\}", String.valueOf(System.currentTimeMillis() / 1000)),
                Map.entry("\\{\\{DURATION\\}\\}", "0"),
                Map.entry("\\{\\{DUR\\}\\}", "0"));

        vastUrlData.setParamsForPlaceholder(map);
        return dataAds.getUrl(vastUrlData);
    }

    @Override
    protected void vastAdsHasFinished() {
        stubPlayer.releaseStubPlayer();
        NLog.printAdsLog(">>> PrerollVastManager vastAdsHasFinished()");
        if (!finishingEventWasSent.get() && iVastPlaying != null) {
            sendBlockEndAndContentBeginEvents();
            iVastPlaying.vastAdsPlayingFinish();
        }
        // Removes the ad views from the container so the host's content area is left empty once
        // the block ends.
        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
    }


    @Override
    protected void adBlockFailure(AdType adType) {
        NLog.printAdsLog(">>> PrerollVastManager adBlockFailure()");
        if (iVastPlaying != null) {
            iVastPlaying.adBlockFailure(adType);
        }
    }


    @Override
    protected void vastAdsIsPlayingNow(boolean isPlaying) {

        if (iVastPlaying != null)
            iVastPlaying.isVastAdsPlaying(isPlaying);
    }


    @Override
    public void requestResumeVastManager(boolean fromUser) {
        showAds();
    }


    @Override
    public void requestPauseVastManager(boolean is) {
        if (this.playAdCategory == AdCategory.DEFAULT) {
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (is) {
                sendEventAboutPause(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        }
    }

    @Override
    public void setIsBlockPlaying(boolean playingState) {
        if (iVastPlaying != null)
            iVastPlaying.isBlockPlaying(playingState);
    }

    /**
     * When ads are allowed, counts the started ad and preloads the next one only if more remain.
     * For example, adsCount 2 becomes 1 and a load is attempted, while 1 becomes 0 and no load
     * follows. Clearing isVastManagerLoaded means showAds ends the block unless a new manager
     * loads. When ads are not allowed, playback is stopped and destroyed.
     */
    private void onVastAdStarted() {
        if (adsIsNowAllow) {
            showViewAfterAdResumed();
            isFirstAdsPlaying = false;
            isVastManagerLoaded = false;
            adsCount = adsCount - 1;
            NLog.printAdsLog("### adsCount -1 VAST");
            if (adsCount > 0) {
                attemptLoadAdsAfterShow();
            }
            vastAdsIsPlayingNow(true);
        } else {
            stopAds();
            destroyAds();
        }

    }

    @Override
    protected void setVastListener(VastAdsManager adsManager) {
        // The listener receives the two ready flags as they are when the listener is registered.
        adsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {

            @Override
            protected void onAdLoaded(boolean isFirstManager, boolean isSecondManager, Ad ad) {

                // With similar-ad dropping on, an ad whose id is already stored is handed to
                // matchedAdFound and is neither tracked as loaded nor checked against the time
                // budget.
                if (DatConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(isFirstManager, ad, "Similar_ads_error_");
                } else {
                    saveNewAdCreative(isFirstManager, ad);
                    sendTrackingEvents(ad, isFirstManager, TrackerEnum.VAST_LOADED);
                    NLog.printAdsLog("PREPARE preroll, duration = " + ad.getDuration() + ", timeAvailable = " + availableAdTime);
                    timeLimitCheck(isFirstManager, isSecondManager, ad.getDuration());
                }
            }

            @Override
            protected void onAdResumed(boolean isFirstManager, boolean isSecondManager) {
                // With adsCount 0 the block's allowance is spent, so a resume neither flags a
                // manager nor counts another start.
                if (adsCount == 0)
                    return;
                NLog.printAdsLog("adsCount = " + adsCount + ", " + isFirstManager + ", " + isSecondManager);
                boolean firstPlay = (firstVastAdsManager != null &&
                        firstVastAdsManager.isAdsNowPlaying());
                boolean secondPlay = (secondVastAdsManager != null &&
                        secondVastAdsManager.isAdsNowPlaying());
                // Flags the first ready manager only if the second is not playing, and the second
                // only if the first is not, so this step never marks both.
                if (firstVastPlayManagerReady && !secondPlay) {
                    setAdsNowPlaying(firstVastAdsManager, true);
                } else if (secondVastPlayManagerReady && !firstPlay) {
                    setAdsNowPlaying(secondVastAdsManager, true);
                }
                // Each resume that gets past the adsCount check counts as a started ad and
                // decrements adsCount again.
                onVastAdStarted();
            }

            @Override
            protected void onAdStarted(boolean isFirstManager, boolean isSecondManager, Ad ad) {

                sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_START);
            }

            @Override
            protected void onAdSkipped(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // A skip is tracked and then handled like a completed creative: the current
                // manager is cleared and showAds picks the next ad.
                sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                suspendCurrentAndShowNext();
            }

            @Override
            protected void onAdClicked(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                if (iVastPlaying != null) {
                    iVastPlaying.onAdClicked(AdType.PRE_ROLL);
                }
                sendTrackingEvents(ad, isFirstManager, TrackerEnum.ADVERT_CLICK);
            }

            @Override
            protected void onFirstQuartile(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            protected void onMidpoint(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_2Q);

            }

            @Override
            protected void onThirdQuartile(boolean isFirstManager, boolean isSecondManager, Ad ad) {

                sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            protected void onLogEvent(Map<String, String> data) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + data);

            }

            // Creative completion is handled in vastViewOnCreativeCompleted, which sends
            // CLIENT_CREATIVE_END and moves on.
            @Override
            protected void onAdCompleted(boolean isFirstManager, boolean isSecondManager, Ad ad) {

            }

            @Override
            protected void onAdContentPauseRequested(double time) {
                // isAdsLoaded is the first condition showAds checks. Once the block's first ad has
                // started, an ad that requests a content pause is paused immediately instead of
                // playing on top of the current one.
                isAdsLoaded = true;
                if (!isFirstStartAd.get()) {
                    NLog.printAdsLog("Request prepare preroll ADS.");
                    pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                }
            }

            @Override
            protected void onAdContentResumeRequested() {

            }
        });

        adsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {

            @Override
            protected void onVastError(AdErrorEvent event, boolean isFirstManager) {
                // The error is passed to the base class together with which manager raised it.
                NLog.printAdsLog("PrerollVastManager.onVastError() time = " + System.currentTimeMillis());
                vastPlayingError(event, isFirstManager);
            }
        });
    }

    private void vastAdStarted(boolean isFirstManager) {
        // isFirstStartIma lets this body run only while that flag is true, and this method sets it
        // false. Inside, isFirstStartAd gates the block-start work: resetting
        // finishingEventWasSent, reporting the block as playing, and telling the host the preroll
        // started.
        if (isFirstStartIma.get()) {
            isFirstStartIma.set(false);
            isAdStarted = true;
            if (isFirstStartAd.get()) {
                isFirstStartAd.set(false);
                finishingEventWasSent.set(false);
                NLog.printAdsLog("Start first preroll ADS 1.");
                setIsBlockPlaying(true);
                if (iVastPlaying != null)
                    iVastPlaying.prerollVideoStarted(adType);
            }
            // Marks the ready manager as playing, preferring the first, before onVastAdStarted
            // counts the start.
            if (firstVastPlayManagerReady) {
                setAdsNowPlaying(firstVastAdsManager, true);
            } else if (secondVastPlayManagerReady) {
                setAdsNowPlaying(secondVastAdsManager, true);
            }
            onVastAdStarted();

            // A running stub is paused, released and detached. If no stub is running, stubs are
            // disabled so the stub player does not start one over the ad.
            if (stubPlayer.isStubPlayerPLaying()) {
                NLog.printAdsLog("### Stub Player -- time to stop");
                stopAndRemoveStubPlayer();
            } else {
                stubPlayer.setIsAllowPlayStubs(false);
            }
            NLog.printAdsLog("Preroll ADS started");
        }
    }


    private void onCloseAdNotPrepared() {
        stopAds();
        destroyAds();
        if (iVastPlaying != null) {
            iVastPlaying.forceCloseAds();
        }
    }


    /**
     * Clears the playing flag on the manager that is playing, checking the first one first, then
     * tells the host ads stopped. showAds then starts the next ad or ends the block.
     */
    private void suspendCurrentAndShowNext() {
        NLog.printAdsLog(">>> PrerollVastManager suspendCurrentAndShowNext()");
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        }
        vastAdsIsPlayingNow(false);
        showAds();
    }

    /**
     * Same as suspendCurrentAndShowNext but also force-stops the playing manager, and does not
     * advance to another ad.
     */
    void suspendCurrent() {
        NLog.printAdsLog(">>> PrerollVastManager suspendCurrent()");
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
            forcedStopPlaying(firstVastAdsManager);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
            forcedStopPlaying(secondVastAdsManager);
        }
        vastAdsIsPlayingNow(false);
    }

    private void resumeVastPlaying() {
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        }
        vastAdsIsPlayingNow(false);
        showAds();
    }


    @Override
    public void vastViewOnLoad(String vastViewName, String fileName, double duration) {
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(fileName);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(fileName);
        }
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnLoad(" + vastViewName + ") event");
    }

    @Override
    public void vastViewOnPause(String vastViewName) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnPause(" + vastViewName + ") event");
    }

    @Override
    public void vastViewOnStop(String vastViewName) {

        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnStop(" + vastViewName + ") event");
    }

    @Override
    public void vastViewOnCreativeLoaded(String vastViewName, String vastFileName) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnCreativeLoaded(" + vastViewName + ") event");

        // CONDITION 1: Stub started
        if (stubPlayer.isStubPlayerPLaying()) {
            NLog.printAdsLog("### Stub Player -- stopped");
            stopAndRemoveStubPlayer();
            vastAdStarted(firstVastPlayManagerReady);

            // CONDITION 2: Ads already started
        } else if (firstVastAdsManagerPlaying() || secondVastAdsManagerPlaying()) {
            NLog.printAdsLog("### PrerollVastManager -- nothing to change");

        } else {
            // CONDITION 3: Stub NOT started - play ads INSTEAD of Stub Player
            if (!firstVastAdsManagerPlaying() && !secondVastAdsManagerPlaying()) {
                NLog.printAdsLog("### PrerollVastManager -- Starting PREROLL");
                stubPlayer.setIsAllowPlayStubs(false);
                vastAdStarted(firstVastPlayManagerReady);

                // CONDITION 4: Stub NOT started - change Stub Player ON Ads
            } else {
                NLog.printAdsLog("### Stub Player -- WAS NOT started, time to switch screen");
                stubPlayer.setIsAllowPlayStubs(false);
                suspendCurrentAndShowNext();
            }
        }
        // Logs when neither manager is ready, since the ad started above had no ready manager to
        // flag as playing.
        if (!firstVastPlayManagerReady && !secondVastPlayManagerReady) {
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
        }
    }

    private void stopAndRemoveStubPlayer() {
        // Does nothing when no stub is playing, so repeated calls are harmless. The video is
        // paused before release, and its view is then detached from the container.
        if (stubPlayer.isStubPlayerPLaying()) {
            stubPlayer.pauseVideoView();
            stubPlayer.releaseStubPlayer();
            vastContainer.removeView(stubPlayer.getVideoView());
            NLog.printAdsLog("### STUB REMOVED");
        }
    }

    @Override
    public void vastViewOnCreativeCompleted(String vastViewName, String vastFileName) {
        NLog.printAdsLog("### PrerollVastManager, containerName = " + vastViewName + ", mediaUrl = " + vastFileName);
        // CLIENT_CREATIVE_END is attributed to the first manager's current ad if that manager is
        // flagged playing; in every other case it goes to the second manager.
        if (firstVastAdsManagerPlaying()) {
            NLog.printAdsLog("### FIRST! ");
            sendTrackingEvents(firstVastAdsManager.getCurrentAdFromManager(),
                    true, TrackerEnum.CLIENT_CREATIVE_END);
        } else {
            NLog.printAdsLog("### SECOND! ");
            sendTrackingEvents(secondVastAdsManager.getCurrentAdFromManager(),
                    false, TrackerEnum.CLIENT_CREATIVE_END);
        }
        suspendCurrentAndShowNext();
    }

    @Override
    public void vastViewOnPlay(String vastViewName, boolean isAllowForPlay) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnPlay(" + vastViewName + ") event");
    }

    /**
     * Sets up the stub view for the given duration and adds it to the container only if no view
     * with id stub_container is already there, so a second call does not attach it twice. Playback
     * starts only when the stub player reports stubs are available.
     */
    public void initStubPlayer(long duration) {
        NLog.printAdsLog("PrerollVastManager.initStubPlayer(" + duration + ") time=" + System.currentTimeMillis());
        stubPlayer.initVideoView();
        stubPlayer.setVideoDuration(duration);
        if (vastContainer.findViewById(R.id.stub_container) == null) {
            NLog.printAdsLog("### PrerollVastManager vastContainer added");
            vastContainer.addView(stubPlayer.getVideoView());
        } else {
            NLog.printAdsLog("### PrerollVastManager vastContainer already present");
        }
        // Start stub playback only when stubs are available
        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.loadFirstDumbPrerollStub();
        }
    }

    @Override
    public void onStubPlayingComplete() {

        // Once an ad has started, the stub's end changes nothing, because vastAdStarted already
        // stopped or disabled the stubs.
        if (isAdStarted) {
            NLog.printAdsLog(">>> Already STARTED!");
            return;
        }

        stopAndRemoveStubPlayer();

        // With no manager flagged playing, the block ends as soon as the stub ends.
        if (!firstVastAdsManagerPlaying() && !secondVastAdsManagerPlaying()) {
            NLog.printAdsLog(">>> NO any video ready! Should finish preroll!");
            vastAdsHasFinished();
            return;
        }
        NLog.printAdsLog(">>> isVastManagerLoaded ? " + isVastManagerLoaded + ", firstVastLoaded ? " + firstVastLoaded + ", secondVastLoaded ? " + secondVastLoaded);
        // When nothing at all is loaded, the host is told ads stopped. showAds then ends the
        // block, because isVastManagerLoaded is false.
        if (!isVastManagerLoaded && !firstVastLoaded && !secondVastLoaded) {
            NLog.printAdsLog(">>> PrerollVastManager.onStabPlayingComplete(), try to FINISH");
            vastAdsIsPlayingNow(false);//block finished
        }
        showAds();

    }

    @Override
    public void onStubPlayingStarted() {
        // A stub starting counts as the preroll starting, so the host gets prerollVideoStarted
        // even before any real ad plays.
        vastAdsIsPlayingNow(true);
        if (iVastPlaying != null)
            iVastPlaying.prerollVideoStarted(adType);

    }

    @Override
    public void onStubPrepared() {
        NLog.printAdsLog("### PrerollVastManager.onStubPrepared()");
    }

    @Override
    public void notifyAboutSingleStubStart(String stubPath, String stubName) {
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START, getExtendedEventParamsForStub(stubPath, stubName));
    }

    @Override
    public void notifyAboutSingleStubEnd(String stubPath, String stubName) {
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, getExtendedEventParamsForStub(stubPath, stubName));
        // Each finished stub advances spotId, so the next URL built by getAdsUrl carries the
        // following SPOTID value.
        spotId++;
        NLog.printAdsLog("### STUB SPOT_ID +1");
    }

    @Override
    public void notifyAboutStubTimeoutError(String stubPath, String stubName) {
        // The timeout sends both a CLIENT_STUB_END and an ADSERROR event, sharing one parameter
        // object that carries an error_message entry.
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(stubPath, stubName);
        extendedEventParams.setParamsForAppend(Map.of("error_message", "Stub Timeout Error"));
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams);
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, extendedEventParams);
    }

    @Override
    public void notifyAboutStubPlayingError(String stubPath, String stubName) {
        // Reports a stub playback failure the same way as a timeout, with its own error_message.
        ExtendedEventParams extendedEventParams = getExtendedEventParamsForStub(stubPath, stubName);
        extendedEventParams.setParamsForAppend(Map.of("error_message", "Stub Playing Error"));
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, extendedEventParams);
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, extendedEventParams);
    }

    private ExtendedEventParams getExtendedEventParamsForStub(String stubPath, String stubName) {
        // Starts from the base advertising parameters built with firstVastLoaded. The STUB_ID
        // placeholder receives stubPath and STUB_URL receives stubName, exactly as mapped here.
        ExtendedEventParams extendedEventParamsForBaseAdvertisingEvent =
                getExtendedParamsForBaseAdvertisingEvent(firstVastLoaded);

        Map<String, String> map = Map.of(
                "\\{\\{STUB_ID\\}\\}", stubPath,
                "\\{\\{STUB_URL\\}\\}", stubName);

        extendedEventParamsForBaseAdvertisingEvent.setParamsForPlaceholder(map);
        return extendedEventParamsForBaseAdvertisingEvent;
    }
}
