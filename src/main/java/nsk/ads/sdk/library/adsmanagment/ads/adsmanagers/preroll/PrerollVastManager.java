/*
 * Runs a preroll ad block whose ads come from VAST managers, driven through IMA SDK listener
 * types, or from Yandex instream players, with each source held in a first and a second slot,
 * while a stub player fills the screen until a real creative has loaded. Callbacks from both
 * sources and from the stub player converge on showAds, which starts the next loaded source or
 * ends the block. adsCount, decremented on each counted start, limits how many ads run. The host
 * must call initializationStubPlayer before any method that touches stubPlayer, then setAdsLimit
 * and initStubPlayer. Block start, play state, end and failure go back through IVastPlaying.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Map;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub.StubPlayer;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * Implements IStubPlayerInterface so that the stub player created in initializationStubPlayer
 * reports its start, completion and per-stub events back to this manager.
 */
public final class PrerollVastManager extends BaseVastManager implements IStubPlayerInterface {

    /**
     * Host callback that receives block start, playing state, list end, finish, failure and forced
     * close.
     */
    private final IVastPlaying iVastPlaying;
    /**
     * Null until initializationStubPlayer runs, and many methods dereference it without a check,
     * so that call must come first.
     */
    private StubPlayer stubPlayer;

    public PrerollVastManager(Context context, IVastPlaying vastPlaying, RelativeLayout adsContainer,
                              AdType adType, YandexViews yandexViews) {
        super(context, adsContainer, adType, yandexViews);
        iVastPlaying = vastPlaying;
    }

    @Override
    protected void initializationAds(DataAds serverAdsResponse) {
        // Инициализируем данные
        initDataAds(serverAdsResponse);
        // Инициализируем Handler, который отслеживает загрузку рекламы
        initializationHandlers();
    }

    /**
     * Builds the stub player from the stub map and the preroll stub URL, and registers this
     * manager as its listener, so stub callbacks can only arrive after this call.
     */
    public void initializationStubPlayer(StubMap stubMap, String prerollStubUrl) {
        NLog.printAdsLog("PrerollVastManager.initializationStubPlayer() time=" + System.currentTimeMillis());
        stubPlayer = new StubPlayer(this.context, stubMap, prerollStubUrl);
        stubPlayer.setStubPlayerInterface(this);
    }

    /**
     * Delegates to the stub player's duration check for a content video length in milliseconds,
     * which needs initializationStubPlayer to have run.
     */
    public boolean hasRequiredStubs(long videoDurationInMs) {
        return stubPlayer.checkConcreteDuration(videoDurationInMs);
    }

    /**
     * Picks the next source, with VAST winning over Yandex when both are loaded, and returns true
     * only when a start was requested; both false branches end the block. Example: isAdsLoaded
     * true, adsCount 2, VAST not loaded and Yandex loaded starts Yandex and returns true, while
     * adsCount 0 ends the block and returns false.
     */
    @Override
    protected boolean showAds() {
        NLog.printAdsLog("### adsCount = " + adsCount + ", isVastManagerLoaded? " + isVastManagerLoaded +
                ", isYandexManagerLoaded? " + isYandexManagerLoaded + ", isAdsLoaded? " + isAdsLoaded);
        // Если рекламы начали загружаться и количество который еще не отображались больше 0
        if (isAdsLoaded && adsCount > 0) {
            // Если рекламу загрузили из VAST
            if (isVastManagerLoaded) {
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("SHOW preroll ads VAST");
                return true;
            } else if (isYandexManagerLoaded) {
                // загрузили из Yandex
                startYandexManager(firstYandexReady, secondYandexReady);
                NLog.printAdsLog("SHOW preroll ads YANDEX");
                return true;
            } else {
                // иначе реклама еще не загружена, но по сути ее нет
                vastAdsHasFinished();
                return false;
            }
        } else {
            // Либо закончилась рекламы,
            // либо не успели загрузить, а из настроек AdsContainer пришло что надо показывать рекламу
            // закончили показ рекламы
            vastAdsHasFinished();
            return false;
        }
    }

    /**
     * Clears both loaded flags so that showAds can no longer pick a source, then notifies the
     * host. The block ends at once only when neither the stub nor any of the four slots is
     * playing; otherwise it ends when the playing ad moves on and showAds finds nothing loaded.
     */
    @Override
    protected void adListEnded() {
        isVastManagerLoaded = false;
        isYandexManagerLoaded = false;
        iVastPlaying.adListEnded(adType);
        // Если нет ни одной загруженной рекламы, так-же можно завершить блок
        if (
            !stubPlayer.isStubPlayerPLaying()
                &&
            !firstVastAdsManagerPlaying() && !secondVastAdsManagerPlaying() &&
                !firstYandexAdsManagerPlaying() && !secondYandexAdsManagerPlaying()) {
            vastAdsHasFinished();
        }
    }

    /**
     * Sets the block budget: adsCount drops by one on each counted VAST or Yandex start, and
     * availableAdTime is logged next to each loaded ad's duration before timeLimitCheck.
     */
    public void setAdsLimit(int adsCount, int availableAdTime) {
        this.adsCount = adsCount;
        this.availableAdTime = availableAdTime;
    }

    /**
     * Builds the request URL for one ad. The keys are regex patterns with escaped braces, matching
     * placeholders such as {{SPOTID}} in the template. UPID is filled empty and PST, DURATION and
     * DUR with 0; the rest come from the ad, the block, spotId and global configuration.
     * Map.ofEntries rejects null values, so a null block uid, content category or theme throws
     * here.
     */
    @Override
    protected String getAdsUrl(DataAds.Ad ad) {
        // Captures this request's queue position at build time.
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
        Map<String, String> params = Map.ofEntries(
            Map.entry("\\{\\{UPID\\}\\}", ""),
            Map.entry("\\{\\{SELLER_ID\\}\\}", String.valueOf(ad.getSellerId())),
            Map.entry("\\{\\{ADBLOCKUID\\}\\}", getBlockUid()),
            Map.entry("\\{\\{SPOTID\\}\\}", String.valueOf(spotId)),
            Map.entry("\\{\\{SPOT_TYPE\\}\\}", adType.getAdType()),
            Map.entry("\\{\\{CONTCAT\\}\\}", NskConfiguration.getContentCategory()),
            Map.entry("\\{\\{CONTTHEME\\}\\}", NskConfiguration.getContentTheme()),
            Map.entry("\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(ad.getVastId())),
            Map.entry("\\{\\{PST\\}\\}", "0"),
            Map.entry("\\{\\{DURATION\\}\\}", "0"),
            Map.entry("\\{\\{DUR\\}\\}", "0")
        );
        // Подставляем данные/ключи, которые отсутствуют в настройках
        vastUrlData.setParamsForPlaceholder(params);
        return dataAds.getUrl(vastUrlData);
    }

    /**
     * Ends the block by releasing the stub player, reporting the end to the host and emptying the
     * container. It is reached from showAds when nothing is left, from adListEnded when nothing
     * plays, and from onStubPlayingComplete when no slot is ready.
     */
    @Override
    protected void vastAdsHasFinished() {
        stubPlayer.releaseStubPlayer();
        NLog.printAdsLog(">>> PrerollVastManager vastAdsHasFinished()");
        // Сообщаем о том, что рекламные ролики закончились
        if (iVastPlaying != null) {
            // The finishing event goes out before the host is told the ads finished.
            sendFinishingEvent();
            iVastPlaying.vastAdsPlayingFinish();
        }
        // Очищаем контейнер и удаляем с него все View
        if (vastContainer != null) {
            // Views are cleaned through the base class before removeAllViews detaches everything
            // from the container.
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
    }

    // Сообщаем о том, что блок у нас не воспроизводится по причине ошибки
    @Override
    protected void adBlockFailure(AdType tag) {
        // Only forwards the tag to the host; no cleanup or stub handling happens here.
        NLog.printAdsLog(">>> PrerollVastManager adBlockFailure()");
        if (iVastPlaying != null) {
            iVastPlaying.adBlockFailure(tag);
        }
    }

    @Override
    protected void vastAdsIsPlayingNow(boolean isPlaying) {
        if (iVastPlaying != null) {
            iVastPlaying.isVastAdsPlaying(isPlaying);
        }
    }

    // Приостановка и возобновление воспроизведения
    @Override
    public void requestResumeVastManager(boolean isNeedAnalyticReport) {
        // Only the category currently playing is resumed. For VAST, the playing flags of both
        // slots are passed rather than the ready flags that showAds uses, and the analytics resume
        // event is optional. For Yandex no analytics event is sent, and any other category is
        // ignored.
        if (playAdCategory == AdCategory.DEFAULT) {
            startVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if(isNeedAnalyticReport)
                sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        } else if (playAdCategory == AdCategory.YANDEX) {
            resumeYandexManager(
                firstYandexAdsManagerPlaying(),
                secondYandexAdsManagerPlaying()
            );
        }
    }

    @Override
    public void requestPauseVastManager(boolean isNeedAnalyticReport) {
        // Mirrors requestResumeVastManager: it pauses the playing slot of the current category and
        // sends the optional pause analytics event only for VAST.
        if (playAdCategory == AdCategory.DEFAULT) {
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if(isNeedAnalyticReport)
                sendEventAboutPause(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        } else if (playAdCategory == AdCategory.YANDEX) {
            pauseYandexManager(
                firstYandexAdsManagerPlaying(),
                secondYandexAdsManagerPlaying()
            );
        }
    }

    // Сообщаем о том, воспроизводится ли сейчас рекламный блок
    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        // Called with true when the first ad of the block starts, from vastAdStarted and from
        // yandexAdStarted.
        if (iVastPlaying != null) {
            iVastPlaying.isBlockPlaying(isBlockPlaying);
        }
    }

    // Если показ рекламы разрешён, учитываем начатый ролик, иначе останавливаем рекламу
    private void onVastAdStarted() {
        // Counts a VAST start, reached from onAdResumed and vastAdStarted. Example: adsCount 3
        // leaves 2 and triggers attemptLoadAdsAfterShow; adsCount 1 leaves 0 with no further load,
        // so the next showAds ends the block. When ads are not allowed, they are stopped and
        // destroyed and the count is untouched.
        if (adsIsNowAllow) {
            showViewAfterAdResumed();
            isFirstAdsPlaying = false;
            // Clearing this flag keeps showAds from restarting the same creative until a new load
            // sets it again.
            isVastManagerLoaded = false;
            adsCount--;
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

    // Вешаем слушателей на событие VAST рекламы
    @Override
    protected void setVastListener(VastAdsManager vastAdsManager) {
        // Attaches event and error listeners to one VAST manager. Both receive the first and
        // second ready flags by value as they stand at registration, and each callback says
        // through isFirstManager which slot it belongs to.
        vastAdsManager.addAdEventListener(new VastAdEventListener(
                firstVastPlayManagerReady, secondVastPlayManagerReady
        ) {
            @Override
            protected void onAdLoaded(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // With similar-ad dropping on, an ad whose id is already stored goes to
                // matchedAdFound with the error prefix, and is not stored, tracked or
                // time-checked.
                if (
                    NskConfiguration.shouldDropSimilarAds() &&
                    adStorageContainsThisAdId(ad)
                ) {
                    matchedAdFound(
                        isFirstManager,
                        ad,
                        "Similar_ads_error_"
                    );
                    return;
                }
                // Storing the creative before anything else lets later loads detect it as a
                // duplicate.
                saveNewAdCreative(isFirstManager, ad);

                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.VAST_LOADED);
                NLog.printAdsLog("PREPARE preroll, duration = " + ad.getDuration() +
                        ", timeAvailable = " + availableAdTime);
                // The time check runs after the loaded event was sent, so every non-duplicate ad
                // is reported as loaded whatever the check decides.
                timeLimitCheck(isFirstManager, isSecondManager, ad.getDuration());
            }

            @Override
            protected void onAdResumed(boolean isFirstManager, boolean isSecondManager) {
                // Once the budget is spent a resume does nothing, so it cannot push adsCount below
                // zero through onVastAdStarted.
                if (PrerollVastManager.this.adsCount == 0) {
                    return;
                }
                NLog.printAdsLog("adsCount = " + PrerollVastManager.this.adsCount + ", "
                        + isFirstManager + ", " + isSecondManager);
                // Проверяем, какие менеджеры сейчас не воспроизводят рекламу
                boolean firstVastIdle = firstVastAdsManager == null || !firstVastAdsManager.isAdsNowPlaying();
                boolean secondVastIdle = secondVastAdsManager == null || !secondVastAdsManager.isAdsNowPlaying();
                boolean firstYandexIdle = firstPlayYandex == null || !firstPlayYandex.isAdsNowPlaying();
                boolean secondYandexIdle = secondPlayYandex == null || !secondPlayYandex.isAdsNowPlaying();
                // Marks one slot as playing, tried in order: first VAST if ready and the second
                // VAST is idle, second VAST if ready and the first is idle, then each Yandex
                // player if ready and itself idle. Example: first VAST ready and second idle marks
                // the first even when Yandex is ready. If nothing matches, nothing is marked, but
                // the start is still counted.
                if (PrerollVastManager.this.firstVastPlayManagerReady && secondVastIdle) {
                    setAdsNowPlaying(firstVastAdsManager, true);
                } else if (PrerollVastManager.this.secondVastPlayManagerReady && firstVastIdle) {
                    setAdsNowPlaying(secondVastAdsManager, true);
                } else if (PrerollVastManager.this.firstYandexReady && firstYandexIdle) {
                    setYandexAdsNowPlaying(firstPlayYandex, true);
                } else if (PrerollVastManager.this.secondYandexReady && secondYandexIdle) {
                    setYandexAdsNowPlaying(secondPlayYandex, true);
                }
                onVastAdStarted();
            }

            @Override
            protected void onAdStarted(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Only tracking happens here; counting and play state change in onAdResumed and in
                // vastAdStarted, which runs when the creative loads.
                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_START);
            }

            @Override
            protected void onAdSkipped(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // A skip is treated as the end of this ad: the slot is released and showAds picks
                // the next source or ends the block.
                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                // Скипаем и показываем следующую рекламу
                suspendCurrentAndShowNext();
            }

            @Override
            protected void onAdClicked(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.ADVERT_CLICK);
            }

            @Override
            protected void onFirstQuartile(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            protected void onMidpoint(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            protected void onThirdQuartile(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            protected void onAdCompleted(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // not handled
            }

            @Override
            protected void onLogEvent(Map<String, String> additionalData) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + additionalData);
            }

            @Override
            protected void onAdContentPauseRequested(double duration) {
                // Marks ads as loaded so that showAds will consider starting them.
                isAdsLoaded = true;
                // Если первая реклама блока уже стартовала, ставим готовые менеджеры на паузу
                if (!isFirstStartAd.get()) {
                    // While isFirstStartAd is still true, the ready managers are left running.
                    NLog.printAdsLog("Request prepare preroll ADS.");
                    pauseVastManager(PrerollVastManager.this.firstVastPlayManagerReady,
                            PrerollVastManager.this.secondVastPlayManagerReady);
                    return;
                }
            }

            @Override
            protected void onAdContentResumeRequested() {
                // not handled
            }
        });

        vastAdsManager.addAdErrorListener(new VastAdErrorListener(
                firstVastPlayManagerReady, secondVastPlayManagerReady
                ) {
            @Override
            protected void onVastError(AdErrorEvent errorEvent, boolean isFirstManager) {
                NLog.printAdsLog("PrerollVastManager.onVastError() time = " + System.currentTimeMillis());

                // Передаем дальше в зависимый контроллер
                vastPlayingError(errorEvent, isFirstManager);
            }
        });
    }

    /**
     * Gated by isFirstStartIma, which is cleared here, so repeated calls return at once until the
     * flag is set again. On the block's first start it resets finishingEventWasSent, marks the
     * block playing and notifies the host. It then marks the ready VAST slot as playing and counts
     * the start. Finally it stops a playing stub, or bars an idle stub from starting.
     */
    private void vastAdStarted(boolean isFirstManager) {
        if (!isFirstStartIma.get()){
            return;
        }
        isFirstStartIma.set(false);
        if (isFirstStartAd.get()) {
            isFirstStartAd.set(false);
            finishingEventWasSent = false;
            NLog.printAdsLog("Start first preroll ADS 1.");
            setIsBlockPlaying(true);
            if (iVastPlaying != null) {
                iVastPlaying.prerollVideoStarted(adType);
            }
        }
        // Отмечаем, какой менеджер сейчас воспроизводит рекламу
        if (firstVastPlayManagerReady) {
            setAdsNowPlaying(firstVastAdsManager, true);
        } else if (secondVastPlayManagerReady) {
            setAdsNowPlaying(secondVastAdsManager, true);
        }
        onVastAdStarted();
        // Either way no stub plays once a real ad has started: a playing stub is removed and an
        // idle one is barred.
        if (stubPlayer.isStubPlayerPLaying()) {
            NLog.printAdsLog("### Stub Player -- time to stop");
            stopAndRemoveStubPlayer();
        } else {
            stubPlayer.setIsAllowPlayStubs(false);
        }
        NLog.printAdsLog("Preroll ADS started");
    }

    private void stopAndRemoveStubPlayer() {
        // Only a playing stub is paused, released and taken out of the container; a stub that is
        // not playing keeps its view.
        if (stubPlayer.isStubPlayerPLaying()) {
            stubPlayer.pauseVideoView();
            stubPlayer.releaseStubPlayer();
            vastContainer.removeView(stubPlayer.getVideoView());
            NLog.printAdsLog("### STUB REMOVED");
        }
    }

    // Вешаем слушателей на событие Yandex рекламы
    @Override
    protected void setYandexListener(YandexAdsManager yandexAdsManager) {
        // Attaches one listener to a Yandex manager and then marks ads as loaded, so showAds
        // treats Yandex as available right after registration.
        yandexAdsManager.addAdEventListener(new YPlayerEasy.YandexInstreamListener() {

            @Override
            public void onAdSourceError() {
                // A source error closes the whole block only while isFirstAdsPlaying is still
                // true, which the start handlers clear on the first counted start; later errors
                // are ignored.
                if (isFirstAdsPlaying) {
                    onCloseAdNotPrepared();
                }
            }

            // Пришла ошибка о том, что видео не удалось загрузить
            @Override
            public void onAdLoadingError() {
                // Скипаем и показываем следующую рекламу
                suspendCurrentAndShowNext();
            }

            // Пришла и была успешно подготовлена реклама для воспроизведения
            @Override
            public void onYPlayerAdPrepared() {
                NLog.printAdsLog("### PrerollVastManager TAKES onAdPrepared YPlayerEasy");
                // A prepared Yandex ad takes over from a playing stub. Otherwise it starts only
                // when no slot of either source is playing, and changes nothing when one is.
                if (stubPlayer.isStubPlayerPLaying()) {
                    NLog.printAdsLog("### Stub Player -- stopped");
                    stopAndRemoveStubPlayer();
                    yandexAdStarted();
                } else {
                    if (firstVastAdsManagerPlaying() || secondVastAdsManagerPlaying() ||
                            firstYandexAdsManagerPlaying() || secondYandexAdsManagerPlaying()) {
                        NLog.printAdsLog("### PrerollVastManager -- nothing to change");
                    } else if (firstYandexAdsManagerPlaying() || secondYandexAdsManagerPlaying()) {
                        NLog.printAdsLog("### Stub Player -- WAS NOT started, time to switch screen");
                        stubPlayer.setIsAllowPlayStubs(false);
                        suspendCurrentAndShowNext();
                    } else {
                        NLog.printAdsLog("### PrerollVastManager -- Starting PREROLL");
                        stubPlayer.setIsAllowPlayStubs(false);
                        yandexAdStarted();
                    }
                }
            }

            // Был начат показ рекламы
            @Override
            public void onAdStarted() {
                NLog.printAdsLog("YPlayerEasy.YandexInstreamListener onAdStarted()");
                // The Yandex start is counted here, when the player starts, not when the ad was
                // prepared.
                onYandexAdStarted();
            }

            // Была закончена реклама
            @Override
            public void onAdCompleted() {
                NLog.printAdsLog("YPlayerEasy.YandexInstreamListener onAdCompleted()");
                // Moves on before advancing spotId. spotId feeds the SPOTID placeholder in
                // getAdsUrl and grows by one for each completed Yandex ad and each finished stub.
                suspendCurrentAndShowNext();
                spotId++;
                NLog.printAdsLog("### SPOT_ID +1 Y");
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_END);
            }

            @Override
            public void onAResumed() {
                NLog.printAdsLog("YPlayerEasy.YandexInstreamListener onAResumed()");
            }

            // Была закрыта реклама
            @Override
            public void onAdClosed() {
                // ничего не делаем
            }

            // Человек скипнул рекламу
            @Override
            public void onAdSkipped() {
                NLog.printAdsLog("YPlayerEasy.YandexInstreamListener onAdSkipped()");
                // Скипаем и показываем следующую рекламу
                suspendCurrentAndShowNext();
            }

            // Человек кликнул на рекламу
            @Override
            public void onAdClicked() {
                sendYandexTrackerEvent(TrackerEnum.ADVERT_CLICK);
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdClicked()");
            }

            @Override
            public void onYandexPlayingError() {
            }

            @Override
            public void onAdFirstQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            public void onAdMidQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            public void onAdThirdQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            public void onAdNotPrepared() {
                // Failure to prepare closes the block the same way an early source error does, but
                // whether or not an ad has already played.
                onCloseAdNotPrepared();
            }
        });

        isAdsLoaded = true;
    }

    /**
     * Yandex counterpart of vastAdStarted without a one-shot gate. The block's first call reports
     * the block start, runs showAds and notifies the host, and every call marks the ready Yandex
     * slot as playing. The count changes later, in onYandexAdStarted.
     */
    private void yandexAdStarted() {
        NLog.printAdsLog("yandexAdStarted()");
        if (isFirstStartAd.get()) {
            isFirstStartAd.set(false);
            finishingEventWasSent = false;
            setIsBlockPlaying(true);
            // Runs the normal source selection, so that the loaded ad is started when adsCount and
            // the loaded flags allow.
            showAds();
            NLog.printAdsLog("Start first preroll ADS from YPlayerEasy");
            if (iVastPlaying != null) {
                iVastPlaying.prerollVideoStarted(adType);
            }
        }
        // Отмечаем, какой плеер сейчас воспроизводит рекламу
        if (firstYandexReady) {
            setYandexAdsNowPlaying(firstPlayYandex, true);
        } else if (secondYandexReady) {
            setYandexAdsNowPlaying(secondPlayYandex, true);
        }
    }

    private void onYandexAdStarted() {
        // Same accounting as onVastAdStarted, plus a creative start tracking event, which is sent
        // only when ads are allowed.
        if (adsIsNowAllow) {
            isFirstAdsPlaying = false;
            isYandexManagerLoaded = false;
            adsCount--;
            NLog.printAdsLog("### adsCount -1 Y");
            if (adsCount > 0) {
                attemptLoadAdsAfterShow();
            }
            vastAdsIsPlayingNow(true);
            // отправляем начало воспроизведения видео
            sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_START);
        } else {
            stopAds();
            destroyAds();
        }
    }

    /**
     * Stops and destroys all ads, then asks the host to force-close them; reached when a Yandex ad
     * cannot be prepared or has an early source error.
     */
    private void onCloseAdNotPrepared() {
        stopAds();
        destroyAds();
        if (iVastPlaying != null) {
            iVastPlaying.forceCloseAds();
        }
    }

    // Закрываем текущую рекламу и показываем следующую
    private void suspendCurrentAndShowNext() {
        // Releases only the first playing slot found, checking VAST before Yandex and first before
        // second. It then reports that no ad is playing and asks showAds for the next one. Reached
        // on skip, on completion from either source and on a Yandex loading error.
        NLog.printAdsLog(">>> PrerollVastManager suspendCurrentAndShowNext()");
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        } else if (firstYandexAdsManagerPlaying()) {
            setYandexAdsNowPlaying(firstPlayYandex, false);
        } else if (secondYandexAdsManagerPlaying()) {
            setYandexAdsNowPlaying(secondPlayYandex, false);
        }
        vastAdsIsPlayingNow(false);
        showAds();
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


    private void resumeYandexPlayingProcedure() {
        NLog.printAdsLog(">>> PrerollVastManager resumeYandexPlayingProcedure()");
        if (adsCount > 0) {
            NLog.printAdsLog(">>> adsCount = " + adsCount);
            if (firstYandexAdsManagerPlaying()) {
                setYandexAdsNowPlaying(firstPlayYandex, false);
            } else if (secondYandexAdsManagerPlaying()) {
                setYandexAdsNowPlaying(secondPlayYandex, false);
            }
            vastAdsIsPlayingNow(false);
            showAds();
        } else {
            vastAdsIsPlayingNow(false);
            vastAdsHasFinished();
        }
    }

    // Событие происходит, когда какой-нибудь плеер загружает медиаконтент.
    @Override
    public void vastViewOnLoad(String adsManagerName, String mediaId, double mediaTime) {
        // Records the loaded media id for the ready slot, preferring the first; mediaTime is not
        // used and adsManagerName is only logged.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(mediaId);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(mediaId);
        }
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnLoad(" + adsManagerName + ") event");
    }

    @Override
    public void vastViewOnPause(String adsManagerName) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnPause(" + adsManagerName + ") event");
    }

    @Override
    public void vastViewOnStop(String adsManagerName) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnStop(" + adsManagerName + ") event");
    }

    @Override
    public void vastViewOnCreativeLoaded(String adsManagerName, String mediaId) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnCreativeLoaded(" + adsManagerName + ") event");
        // A loaded VAST creative replaces a playing stub and starts. Otherwise it starts only when
        // no slot of either source is playing, and changes nothing when one is.
        if (stubPlayer.isStubPlayerPLaying()) {
            NLog.printAdsLog("### Stub Player -- stopped");
            stopAndRemoveStubPlayer();
            vastAdStarted(firstVastPlayManagerReady);
        } else {
            if (firstVastAdsManagerPlaying() || secondVastAdsManagerPlaying() ||
                    firstYandexAdsManagerPlaying() || secondYandexAdsManagerPlaying()) {
                NLog.printAdsLog("### PrerollVastManager -- nothing to change");
            } else if (firstVastAdsManagerPlaying() || secondVastAdsManagerPlaying()) {
                NLog.printAdsLog("### Stub Player -- WAS NOT started, time to switch screen");
                stubPlayer.setIsAllowPlayStubs(false);
                suspendCurrentAndShowNext();
            } else {
                NLog.printAdsLog("### PrerollVastManager -- Starting PREROLL");
                stubPlayer.setIsAllowPlayStubs(false);
                vastAdStarted(firstVastPlayManagerReady);
            }
        }

        // для статистики
        if (firstVastPlayManagerReady) {
            firstLoadedCreativesCounter++;
            MonitoringParams params = getAdsManagerCurrentAdParams(firstVastAdsManager.getCurrentAdFromManager(), true);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, params);
        } else if (secondVastPlayManagerReady) {
            secondLoadedCreativesCounter++;
            MonitoringParams params = getAdsManagerCurrentAdParams(secondVastAdsManager.getCurrentAdFromManager(), false);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, params);
        } else {
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
        }
    }

    @Override
    public void vastViewOnCreativeCompleted(String adsManagerName, String mediaId) {
        NLog.printAdsLog("### PrerollVastManager, containerName = "
                + adsManagerName + ", mediaUrl = " + mediaId);
        // The first slot is used when it is playing; in every other case the end event is sent for
        // the second manager's current ad, then the block moves on.
        if (firstVastAdsManagerPlaying()) {
            NLog.printAdsLog("### FIRST! ");
            sendTrackingAndMonitoringEvents(firstVastAdsManager.getCurrentAdFromManager(), true, TrackerEnum.CLIENT_CREATIVE_END);
        } else {
            NLog.printAdsLog("### SECOND! ");
            sendTrackingAndMonitoringEvents(secondVastAdsManager.getCurrentAdFromManager(), false, TrackerEnum.CLIENT_CREATIVE_END);
        }
        suspendCurrentAndShowNext();
    }

    @Override
    public void vastViewOnPlay(String adsManagerName, boolean isFirstManager) {
        NLog.printAdsLog("### PrerollVastManager TAKES vastViewOnPlay(" + adsManagerName + ") event");
    }

    // Display stub
    public void initStubPlayer(long videoDuration) {
        NLog.printAdsLog("PrerollVastManager.initStubPlayer(" + videoDuration  + ")" +
                " time=" + System.currentTimeMillis());
        stubPlayer.initVideoView();
        stubPlayer.setVideoDuration(videoDuration);
        if (vastContainer.findViewById(R.id.stub_container) == null) {
            NLog.printAdsLog("### PrerollVastManager vastContainer added");
            vastContainer.addView(stubPlayer.getVideoView());
        } else {
            NLog.printAdsLog("### PrerollVastManager vastContainer already present");
        }
        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.loadFirstDumbPrerollStub();
        }
    }

    @Override
    public void onStubPlayingComplete() {
        // Заглушка уже успела начаться, а успели подгрузиться реальные VAST/Yandex рекламные блоки
        if (isAdStarted) {
            NLog.printAdsLog(">>> Already STARTED!");
            return;
        }
        stopAndRemoveStubPlayer();
        // Заглушка успела закончиться, но пока нет ни одного рекл блока, готового к воспроизведению
        if (!firstVastAdsManagerPlaying() && !secondVastAdsManagerPlaying() &&
                !firstYandexAdsManagerPlaying() && !secondYandexAdsManagerPlaying()) {
            NLog.printAdsLog(">>> NO any video ready! Should finish preroll!");
            vastAdsHasFinished();
            return;
        }
        NLog.printAdsLog(">>> isVastManagerLoaded ? " + isVastManagerLoaded +
                ", firstVastLoaded ? " + firstVastLoaded + ", secondVastLoaded ? " + secondVastLoaded);
        // With no VAST loaded in either slot, the playing state is cleared before showAds picks
        // what comes next.
        if (!isVastManagerLoaded && !firstVastLoaded && !secondVastLoaded) {
            NLog.printAdsLog(">>> PrerollVastManager.onStabPlayingComplete(), try to FINISH");
            vastAdsIsPlayingNow(false);
        }
        showAds();
    }

    @Override
    public void onStubPlayingStarted() {
        // A stub start counts as the preroll starting for the host, though adsCount is not
        // touched.
        vastAdsIsPlayingNow(true);
        if (iVastPlaying != null) {
            iVastPlaying.prerollVideoStarted(adType);
        }
    }

    @Override
    public void onStubPrepared() {
        NLog.printAdsLog("### PrerollVastManager.onStubPrepared()");
    }

    @Override
    public void notifyAboutSingleStubStart(String stubId, String stubUrl) {
        // Per-stub start and end events share parameters built by getExtendedEventParamsForStub;
        // only the end advances spotId.
        NskConfiguration.sendAdvertisingEvent(
                TrackerEnum.CLIENT_STUB_START,
                getExtendedEventParamsForStub(stubId, stubUrl),
                null
        );
    }

    @Override
    public void notifyAboutSingleStubEnd(String stubId, String stubUrl) {
        NskConfiguration.sendAdvertisingEvent(
                TrackerEnum.CLIENT_STUB_END,
                getExtendedEventParamsForStub(stubId, stubUrl),
                null
        );
        spotId++;
        NLog.printAdsLog("### STUB SPOT_ID +1");
    }

    private ExtendedEventParams getExtendedEventParamsForStub(String stubId, String stubUrl) {
        // Base parameters follow the first slot's loaded state, then the STUB_ID and STUB_URL
        // placeholders are filled. Map.of rejects nulls, so a null stub id or URL throws.
        ExtendedEventParams params = getExtendedParamsForBaseAdvertisingEvent(firstVastLoaded);
        Map<String, String> stubParams = Map.of(
            "\\{\\{STUB_ID\\}\\}", stubId,
            "\\{\\{STUB_URL\\}\\}", stubUrl
        );
        params.setParamsForPlaceholder(stubParams);
        return params;
    }
}
