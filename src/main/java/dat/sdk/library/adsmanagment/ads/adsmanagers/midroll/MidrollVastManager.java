/*
 * Fills a mid-roll break of fixed length with VAST creatives and, where creatives run out or leave
 * time over, with stub videos from a StubPlayer or with ads-as-stub loaded from a separate URL.
 * initializationAds prepares the ad data and a one-second timeline handler; showAds starts that
 * timeline once per break and either starts an already loaded manager or asks for a load. The
 * listener attached in setVastListener then drives playback: it rejects repeated or too-long
 * creatives through matchedAdFound, marks one of the two managers as playing, and plans a stub
 * chain for the remaining time. When a creative completes or is skipped, resumePlayingProcedure
 * chooses between another ad, the stubs and closing the break through IMidrollPlaying.
 * setDurationMidroll and setVastStartingTime supply the break length and start moment that every
 * time check reads, so they belong before playback starts.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import dat.sdk.R;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollPlaying;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub.StubPlayer;
import dat.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import dat.sdk.library.adsmanagment.ads.parent.MyWebViewClient;
import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import dat.sdk.library.adsmanagment.data.vast.VastAdsManager;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

import java.util.Map;
import java.util.Objects;

/**
 * Works with two VAST manager flows ("first" and "second") inherited from BaseVastManager and is
 * the callback target of the StubPlayer through IStubPlayerInterface.
 */
public final class MidrollVastManager extends BaseVastManager implements IStubPlayerInterface {
    private long durationMidroll = 0; // Это длина midroll в мсек
    /**
     * Grows by 1000 on each tick of runnableMidrollTimeline, so it counts whole seconds since the
     * first showAds of the break rather than wall-clock time since startingTime.
     */
    private long totalDurationOver = 0; // Это мсек, прошедшие с начала затравки
    /**
     * Treated as seconds wherever it is read: it is subtracted from the break length in seconds to
     * form PST. vastAdsHasFinished sets it back to zero.
     */
    private double durationOfLoaded = 0.; // Это сумма длин всех загруженных роликов
    private long startingTime = 0; // Это момент, когда начали крутить затравку

    private final IMidrollPlaying iMidrollPlaying; // Для взаимодействия с MidrollController'ом
    private final long TIMELAPSE_MIDROLL_HANDLER_DURATION = 1000; // Интервалы времени для обработчика timeline
    private Handler handlerMidrollTimeline; // Timeline обработчик
    private Runnable runnableMidrollTimeline; // Runnable для обработчика

    /**
     * Set in onAdContentPauseRequested from the creative duration cast to long, so 29.9 seconds
     * becomes 29.
     */
    private long durationNextAd; // Продолжительность следующего ролика в сек
    private boolean isFirstCallShowAd = true; // Берем только первый вызов из множественности
    private boolean isFirstCallVastAdReady = true; // Берем только первый вызов из множественности

    private StubPlayer stubPlayer;
    private Ad startedAd; // Последний стартовавший ролик
    private boolean shouldDropAtStubEnd = true; // НЕ запаузил ВАСТ - значит, затычку можно закрыть
    private boolean stubPlayingStarted = false; // Чтоб лишний раз не дёргать EXOPlayer, если затычка уже заиграла

    private boolean adsAsStubIsOk = false; // Признак того, что реклама в стабах разрешена
    private boolean adAsStubLoadingStarted = false; // Признак начала загрузки рекламы в затравках
    private boolean adListIsEnded; // Признак того, что список роликов закончился

    private String adAsStubUrl = ""; // параметр с ссылкой для рекламы в стабах
    private boolean isWaitingStubStart = false; // заглушка для ожидания первого стаб-ролика между роликами

    private Handler handlerChangeCurrentView;
    private Runnable runnableChangeCurrentView;

    /**
     * Passed unchanged into every loadAdsAsStub call.
     */
    private int availNumber = -1; // номер в пуле либо -1

    private static final long MIN_STUB_VIDEO_TIME_MS = 1000; // минимальное время для заглушечного видео в мсек
    private static final long CHANGE_CURRENT_VIEW_DELAY = 200; // задержка для установки правильного WebView

    /**
     * adListIsEnded starts false and goes back to false at the end of each break in
     * vastAdsHasFinished.
     */
    public MidrollVastManager(Context context, IMidrollPlaying iMidrollPlaying, RelativeLayout vastContainer, AdType adType) {
        super(context, vastContainer, adType);
        this.iMidrollPlaying = iMidrollPlaying;
        adListIsEnded = false;
    }

    boolean isAdListIsEnded() {
        return adListIsEnded;
    }

    // Метод вызывается, как только рекламными данными получены данные
    @Override
    protected void initializationAds(DataAds dataAds) {
        NLog.printAdsLog("MidrollVastManager.initializationAds() time=" + System.currentTimeMillis());
        // Ad data is stored first, then the base handlers, then the midroll timeline handler,
        // which is only created here and is not posted until showAds.
        initDataAds(dataAds);
        initializationHandlers();
        initializationMidrollHandler();
    }

    public void initializationStubPlayer(StubMap stubMap, String stubSource) {
        NLog.printAdsLog("MidrollVastManager.initializationStubPlayer() time=" + System.currentTimeMillis());
        // resumePlayingProcedure, suspendCurrentAndWaitNext, onStubPrepared,
        // initStubPlayerContainer, initStubPlayer and sendStubEndEvent use stubPlayer without a
        // null check, so this must run before any of them can be reached.
        stubPlayer = new StubPlayer(context, stubMap, stubSource);
        stubPlayer.setStubPlayerInterface(this);
    }

    /**
     * Called once the ad list runs out. When ads-as-stub are allowed and an ad has already
     * started, it launches at most one ads-as-stub load per playing cycle, guarded by
     * adAsStubLoadingStarted. The break length goes in as whole seconds and the loaded length is
     * truncated: a 120000 ms break with 45.7 s loaded gives loadAdsAsStub(url, 120, 45,
     * availNumber).
     */
    @Override
    protected void adListEnded() {
            NLog.printAdsLog("MidrollVastManager.adListEnded() time=" + System.currentTimeMillis()
                    + ", adListIsEnded = " + adListIsEnded);
            // Окончание списка с роликами состоялось
            if (!adListIsEnded) {
                adListIsEnded = true;
            }
            // Evaluated again on every call, so a change to currentUpid or to adAsStubUrl between
            // calls changes the answer.
            adsAsStubIsOk = adsAsStubAllowed(); // Проверка, разрешена ли реклама в стабах, как только список с роликами кончился
            // Если реклама идёт уже, и разрешение затравок получено, загрузим ролики для стабов
            if (isAdStarted && adsAsStubIsOk && !adAsStubLoadingStarted) {
                NLog.printAdsLog("### adAsStubUrl = " + adAsStubUrl);
                adAsStubLoadingStarted = true;
                loadAdsAsStub(adAsStubUrl, durationMidroll / 1000,
                        (int) durationOfLoaded, availNumber);
            }
    }

    @Override
    protected String getAdsUrl(DataAds.Ad currentAd) {
        // PST is the number of break seconds not yet covered by loaded media, floored at zero. The
        // cast applies to the millisecond value before the division. Example: 90000 ms and 30.5 s
        // loaded give 90 - 30 = 60; with 100 s loaded the -10 becomes 0.
        String pstValue = String.valueOf(Math.max((int) getDurationMidroll() / 1000 - (int) getDurationOfLoaded(), 0));
        // The same break length in seconds fills both the DURATION and the DUR placeholders.
        String durDurValue = String.valueOf(durationMidroll / 1000);
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
        // Each key is a regular-expression pattern with escaped braces, so it matches a literal
        // {{NAME}} token. Map.entry rejects nulls, so currentUpid, getBlockUid() and the
        // configuration values must all be non-null here or the call throws.
        vastUrlData.setParamsForPlaceholder(Map.ofEntries(
                // Для перемёнки UPID
                Map.entry("\\{\\{UPID\\}\\}", currentUpid),
                // Для перемёнки sellerid
                Map.entry("\\{\\{SELLER_ID\\}\\}", String.valueOf(currentAd.getSellerId())),
                // Для перемёнки adblockuid
                Map.entry("\\{\\{ADBLOCKUID\\}\\}", getBlockUid()),
                // Для перемёнки spotid
                Map.entry("\\{\\{SPOTID\\}\\}", String.valueOf(spotId)),
                // Для перемёнки spot_type
                Map.entry("\\{\\{SPOT_TYPE\\}\\}", adType.getAdType()),
                // Для перемёнки contcat
                Map.entry("\\{\\{CONTCAT\\}\\}", DatConfiguration.getContentCategory()),
                // Для перемёнки conttheme
                Map.entry("\\{\\{CONTTHEME\\}\\}", DatConfiguration.getContentTheme()),
                // Для перемёнки vast_tag_id
                Map.entry("\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(currentAd.getVastId())),
                // Для перемёнки PST
                Map.entry("\\{\\{PST\\}\\}", pstValue),
                // Для перемёнки eventts
                Map.entry("\\{\\{EVENTTS\\}\\}", String.valueOf(System.currentTimeMillis() / 1000)),
                // Для перемёнки midroll durationSeconds
                Map.entry("\\{\\{DURATION\\}\\}", durDurValue),
                // Для перемёнки dur (тоже длина midroll в сек)
                Map.entry("\\{\\{DUR\\}\\}", durDurValue)
        ));
        // EVENTTS above is the current time in Unix seconds, taken at the moment the URL is built.
        return dataAds.getUrl(vastUrlData);
    }

    public void setDurationMidroll(long duration) {
        // The tick counter restarts for each new break, so the fit check in onAdLoaded measures
        // from this break only.
        totalDurationOver = 0L;
        this.durationMidroll = duration;
    }

    public double getDurationOfLoaded() {
        return durationOfLoaded;
    }

    public void setCurrentUpid(String currentUpid) {
        this.currentUpid = currentUpid;
    }

    public String getCurrentUpid() {
        return currentUpid;
    }

    public void setAvailNumber(int availNumber) {
        this.availNumber = availNumber;
    }

    public void setAdAsStubUrl(String adAsStubUrl) {
        // An empty string leaves the previous URL in place; a null argument would throw on
        // isEmpty.
        if (!adAsStubUrl.isEmpty()) {
            this.adAsStubUrl = adAsStubUrl;
        }
    }

    // Обработчик таймлайна midroll'а
    private void initializationMidrollHandler() {
        NLog.printAdsLog("MidrollVastManager.initializationMidrollHandler() time=" + System.currentTimeMillis());
        // The handler and runnable are created lazily once and then reused across breaks; both run
        // on the main looper.
        if (handlerMidrollTimeline == null) {
            handlerMidrollTimeline = new Handler(Looper.getMainLooper());
        }
        if (runnableMidrollTimeline == null) {
            // Re-posts itself every 1000 ms, so the counter keeps advancing until
            // removeMidrollRunnable drops the pending post. After three ticks totalDurationOver is
            // 3000.
            runnableMidrollTimeline = new Runnable() {
                @Override
                public void run() {
                    totalDurationOver = totalDurationOver + TIMELAPSE_MIDROLL_HANDLER_DURATION; // Заливка таймлайна
                    handlerMidrollTimeline.postDelayed(this, TIMELAPSE_MIDROLL_HANDLER_DURATION);
                }
            };
        }
    }

    /**
     * Removing the pending callback ends the self-repost chain, which stops the timeline counter.
     */
    private void removeMidrollRunnable() {
        NLog.printAdsLog("MidrollVastManager.removeMidrollRunnable() time=" + System.currentTimeMillis());
        if (handlerMidrollTimeline != null && runnableMidrollTimeline != null) {
            try {
                handlerMidrollTimeline.removeCallbacks(runnableMidrollTimeline);
            } catch (Exception e) {
            e.printStackTrace();
            }
        }
    }

    // Returned true if all ok, false - if not ok
    @Override
    protected boolean showAds() {
        // Returns true only when a loaded ad was actually started. Every other path requests a
        // load and reports to the controller that no VAST is playing.
        NLog.printAdsLog("MidrollVastManager.showAds() time=" + System.currentTimeMillis());
        boolean result = false;
        // Это запуск таймлайна, чтоб не было лишнего, только один раз
        if (isFirstCallShowAd) {
            // Разрешаем EXOPlayer проигрывать стабы
            if (stubPlayer != null) {
                stubPlayer.setIsAllowPlayStubs(true);
            }
            // Запускаем таймлайн
            if (handlerMidrollTimeline != null) {
                handlerMidrollTimeline.postDelayed(runnableMidrollTimeline, TIMELAPSE_MIDROLL_HANDLER_DURATION);
            }
            // Данное условие завершено, не будем больше входить сюда
            isFirstCallShowAd = false;
        }
        // Both flags are needed. isVastManagerLoaded means a manager has been prepared, and
        // isAdsLoaded is set only by onAdContentPauseRequested once the creative is paused and
        // ready to start.
        if (isVastManagerLoaded) { // Урааа, ролики для midroll загрузились! Отлично!!
            if (isAdsLoaded) { // Если ролик точно доехал до старта
                if (iMidrollPlaying != null)
                    iMidrollPlaying.setIsVastPlaying(true); // Пометили, что сейчас крутим видео
                // Готовим и стартуем ВАСТ
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                // Показываем вью после возобновления рекламы
                showViewAfterAdResumed();
                // Cleared so that a later showAds call does not start the same loaded creative a
                // second time.
                isAdsLoaded = false;
                result = true;
            } else { // Если ролика ещё нет, грузим
                loadAds();
            }
        } else { // Если менеджеры ещё не загружены, будем грузить новый ролик
            loadAds();
        }
        if (iMidrollPlaying != null && !result)
            iMidrollPlaying.setIsVastPlaying(false);
        return result;
    }

    @Override
    protected void vastAdsHasFinished() {
        // Resets all per-break state. The controller is told the VAST part finished only if
        // finishingEventWasSent is false, and the first-call flags are re-armed so the next break
        // starts the timeline and the ready notification again. totalDurationOver is not touched
        // here; setDurationMidroll resets it.
        durationOfLoaded = 0.;
        adListIsEnded = false;
        adAsStubLoadingStarted = false;
        // Сбрасываем параметры рекламных событий
        firstAdvertisingEventParams = null;
        secondAdvertisingEventParams = null;
        firstYandexAdvertisingEventParams = null;
        secondYandexAdvertisingEventParams = null;
        NLog.printAdsLog("MidrollVastManager.vastAdsHasFinished() time=" + System.currentTimeMillis());
        if (stubPlayer != null) {
            stubPlayer.setIsAllowPlayStubs(false);
            // The stub player is first blocked, then paused, then released, so it cannot start a
            // new stub while being torn down.
            stubPlayer.pauseVideoView();
            stubPlayer.releaseStubPlayer();
        }
        if (!finishingEventWasSent.get()) {
            if (iMidrollPlaying != null) {
                iMidrollPlaying.vastAdsPlayingFinish();
            }
        }
        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
        isFirstCallShowAd = true;
        isFirstCallVastAdReady = true;
        removeMidrollRunnable();
    }

    @Override
    protected void adBlockFailure(AdType adType) {
        NLog.printAdsLog(">>> adBlockFailure !! adAsStubLoadingStarted = " + adAsStubLoadingStarted);
        if (iMidrollPlaying != null) {
            iMidrollPlaying.adBlockFailure(adType);
            // Если реклама до старта не дошла, то закрываем страничку вообще!
            if (!isAdStarted) {
                NLog.printAdsLog("### Closing by errors!");
                iMidrollPlaying.closeMidrollBecauseError();
            }
        }
    }

    @Override
    protected void vastAdsIsPlayingNow(boolean isPlay) {
        if (iMidrollPlaying != null)
            iMidrollPlaying.isVastAdsPlaying(isPlay);
        if (isPlay){
            if (adAsStubLoadingStarted) {
                adAsStubLoadingStarted = false;
            }
        }
    }

    @Override
    public void requestResumeVastManager(boolean sendEvent) {
        resumePlayingProcedure();
        if (sendEvent)
            sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
    }

    /**
     * Pause requests have no effect here; suspendCurrentAndWaitNext is the path that actually
     * stops the playing ad.
     */
    @Override
    public void requestPauseVastManager(boolean sendEvent) {
    }

    /**
     * Передаёт MidrollController признак проигрывания рекламного блока
     * @param isAllow - признак проигрывания блока
     */
    @Override
    public void setIsBlockPlaying(boolean isAllow) {
        if (iMidrollPlaying != null)
            iMidrollPlaying.isBlockPlaying(isAllow);
    }

    @Override
    protected void setVastListener(VastAdsManager vastAdsManager) {
        // Both listeners receive the two ready flags as they stand at registration time. The
        // callbacks read the fields again when they log.
        vastAdsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {

            @Override
            protected void onAdLoaded(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdLoaded(" + isFirstManager +
                        ", " + isSecondManager + ") time=" + System.currentTimeMillis());

                // Если в конфигурации дублировать креативы нельзя, то ищем по ID ролика, был ли уже такой.
                // Этот ВАСТ ролик не показываем, идём дальше.
                if (DatConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(isFirstManager, ad, "Similar_ads_error_");
                } else { // Ролик доехал до кондиции
                    // Проверить, влезет ли данный ролик в midroll в принципе
                    if ((durationMidroll - (totalDurationOver + 1000 * ad.getDuration())) < 0) {
                        // Этот ролик попросту не достоин
                        NLog.printAdsLog(">>> Ролик слишком длинный!");
                        NLog.printAdsLog("durationMidroll = " + durationMidroll + ", totalDurationOver = "
                                + totalDurationOver + ", durationNextAd = " + ad.getDuration());
                        // Грузим следующий ролик (matched)
                        matchedAdFound(isFirstManager, ad, "Too_long_ad_error_");
                    } else {
                        // Мы получили рабочий ролик и готовы его проиграть
                        // Сохраняем информацию
                        saveNewAdCreative(isFirstManager, ad);
                        NLog.printAdsLog("PREPARE midroll.");
                        initStubPlayerContainer();
                        prepareVastManager(isFirstManager, isSecondManager);
                    }
                }
            }

            @Override
            protected void onAdResumed(boolean isFirstManager, boolean isSecondManager) {
                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdResumed() time=" + System.currentTimeMillis());
                // Контроль выключения рекламной кампании
                if (adsIsNowAllow) {
                    isAdStarted = true; // Start to play AD
                    // Чтоб можно было переключаться между флоу, where is possible
                    boolean isFirstNotPlaying = (firstVastAdsManager == null) || !firstVastAdsManager.isAdsNowPlaying();
                    boolean isSecondNotPlaying = (secondVastAdsManager == null) || !secondVastAdsManager.isAdsNowPlaying();
                    // Only one manager is marked as playing: the first if it is ready and the
                    // second is idle, otherwise the second if it is ready and the first is idle.
                    // If neither condition holds, neither manager is marked.
                    if (firstVastPlayManagerReady && isSecondNotPlaying) {
                        // Помечаем первый менеджер как играющий
                        NLog.printAdsLog(">>> Set PLAYING FIRST");
                        setAdsNowPlaying(firstVastAdsManager, true);
                    } else {
                        if (secondVastPlayManagerReady && isFirstNotPlaying) {
                            // Помечаем второй менеджер как играющий
                            NLog.printAdsLog(">>> Set PLAYING SECOND");
                            setAdsNowPlaying(secondVastAdsManager, true);
                        }
                    }
                    isFirstAdsPlaying = false;
                    // Clearing the loaded flag means the next showAds will request a fresh
                    // creative rather than restart this one.
                    isVastManagerLoaded = false;

                    // Длина всей midroll, время, которое уже прошло с момента старта midroll,
                    // и время, которое надо заполнить стабами
                    long durationGeneral = durationMidroll;
                    long timePast = System.currentTimeMillis() - startingTime;
                    long durationCurrentAd = durationNextAd * 1000;
                    // Debt is the break time still left after this ad. Example: a 120000 ms break,
                    // 30000 ms since startingTime and a 45 s ad give 120000 - 30000 - 45000 =
                    // 45000 ms of stubs. Zero or less prepares no stubs.
                    long debt = durationGeneral - (System.currentTimeMillis() - startingTime) - durationCurrentAd;
                    NLog.printAdsLog("### Всего " + durationGeneral + " мс., прошло " + timePast +
                            ", текущий ролик на "+ durationCurrentAd +
                            " мс., нужно составить цепочку стабов на " + debt);
                    if (debt > 0) {
                        initStubPlayer(debt);
                    }
                    // Если ещё остались ролики, то почему бы не загрузить их?
                    attemptLoadAdsAfterShow();
                    // Обозначим, что реклама сейчас проигрывается
                    vastAdsIsPlayingNow(true);

                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            protected void onAdStarted(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Kept so that the stub end event in vastViewOnCreativeCompleted can report this
                // ad's ID.
                startedAd = ad;
                // Находим WebView играющего менеджера
                if (firstVastAdsManagerPlaying() && (firstInVastContainer != null) &&
                        (firstInVastContainer.getChildCount() == 2) && (firstInVastContainer.getChildAt(1) instanceof WebView)) {
                    currentWebView = (WebView) firstInVastContainer.getChildAt(1);
                    currentWebView.setTag("FirstWebView");
                } else if (secondVastAdsManagerPlaying() && (secondInVastContainer != null) &&
                        (secondInVastContainer.getChildCount() == 2) && (secondInVastContainer.getChildAt(1) instanceof WebView)) {
                    currentWebView = (WebView) secondInVastContainer.getChildAt(1);
                    currentWebView.setTag("SecondWebView");
                } else {
                    currentWebView = null;
                }
                if (currentWebView != null) {
                    currentWebView.setWebViewClient(new MyWebViewClient());
                    // On a BACK key press the WebView steps back through its own history and
                    // consumes the key. Any other key, any key release, or an empty history
                    // returns false, so the event passes on.
                    currentWebView.setOnKeyListener((v, keyCode, event) -> {
                        NLog.printAdsLog("### WebView handle GoBack !");
                        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                NLog.printAdsLog("### Ask WebView -> CanGoBack ?");
                                if (currentWebView.canGoBack()) {
                                    NLog.printAdsLog("### Answer is YES");
                                    ((WebView) v).goBack();
                                    return true;
                                } else {
                                    NLog.printAdsLog("### Answer is NO");
                                }
                            }
                        }
                        return false;
                    });
                    NLog.printAdsLog(">>> GET WEBVIEW !!!");
                }

                NLog.printAdsLog("VastAdEventListener origin: " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                NLog.printAdsLog("VastAdEventListener.onAdStarted() time=" + System.currentTimeMillis());
                // Для стаб-роликов (blockId -111) шлём CLIENT_STUB_START
                if (getCurrentAdvertisingEventParams(isFirstManager).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingEvents(startedAd, isFirstManager, TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    String currentUrl = isFirstManager ?
                            firstCurrentMediaUrl : secondCurrentMediaUrl;
                    DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START,
                            getExtendedEventParamsForStub(startedAd.getAdId(), currentUrl));
                }
                // Первый запуск рекламы в секции
                if (isFirstStartIma.get()) {
                    setIsBlockPlaying(true);
                    isFirstStartIma.set(false);
                    // Если самый самый первый запуск рекламы
                    if (isFirstStartAd.get()) {
                        isFirstStartAd.set(false);
                        finishingEventWasSent.set(false);
                        DatConfiguration.sendEvent(TrackerEnum.CONTENT_END);
                    }
                }
            }

            @Override
            protected void onAdSkipped(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // After the skip is reported, the same next-step logic runs as for a completed
                // creative.
                sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                resumePlayingProcedure();
            }

            @Override
            protected void onAdClicked(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Clicks are always reported to the controller as a mid-roll ad type.
                if (iMidrollPlaying != null)
                    iMidrollPlaying.onAdClicked(AdType.MID_ROLL);
                sendTrackingEvents(ad, isFirstManager, TrackerEnum.ADVERT_CLICK);
            }

            @Override
            protected void onAdCompleted(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Completion is only logged here; the next step is chosen in
                // vastViewOnCreativeCompleted.
                NLog.printAdsLog("VastAdEventListener.onAdCompleted() time=" + System.currentTimeMillis());
            }

            @Override
            protected void onFirstQuartile(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Признак стаб-ролика
                if (getCurrentAdvertisingEventParams(isFirstManager).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_1Q);
                }
            }

            @Override
            protected void onMidpoint(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Признак стаб-ролика
                if (getCurrentAdvertisingEventParams(isFirstManager).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_2Q);
                }
            }

            @Override
            protected void onThirdQuartile(boolean isFirstManager, boolean isSecondManager, Ad ad) {
                // Признак стаб-ролика
                if (getCurrentAdvertisingEventParams(isFirstManager).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
                    sendTrackingEvents(ad, isFirstManager, TrackerEnum.CLIENT_CREATIVE_3Q);
                }
            }

            @Override
            protected void onLogEvent(Map<String, String> map) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + map);
            }

            @Override
            protected void onAdContentResumeRequested() {
                NLog.printAdsLog("VastAdEventListener.onAdContentResumeRequested() time=" + System.currentTimeMillis());
            }

            @Override
            protected void onAdContentPauseRequested(double duration) {
                // The creative is loaded but held paused, so it starts only when showAds calls
                // startVastManager. Its length becomes the durationNextAd used by the time checks.
                isAdsLoaded = true;
                durationNextAd = (long) duration; // Это длина данного креатива
                NLog.printAdsLog(">>> VastAdsManager PAUSED, " + firstVastPlayManagerReady + ", " + secondVastPlayManagerReady);
                pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("Request prepare midroll ADS.");
            }
        });
        vastAdsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            protected void onVastError(AdErrorEvent adErrorEvent, boolean isFirstManager) {
                NLog.printAdsLog("MidrollVastManager.onVastError() time = " + System.currentTimeMillis());
                // A broken VAST from the ads-as-stub source turns ads-as-stub off for the rest of
                // the break. Every error, stub or not, then goes to vastPlayingError.
                if (getCurrentAdvertisingEventParams(isFirstManager).getBlockId() == ADS_AS_STUB_FAKE_BLOCK_ID) {
                    NLog.printAdsLog(">>> Орбиталки содержат кривой VAST!");
                    adsAsStubIsOk = false;
                }
                vastPlayingError(adErrorEvent, isFirstManager);
            }
        });
    }

    @Override
    protected void matchedAdFound(boolean isFirstManager, Ad ad, String errorPrefix) {
        // Счётчик совпадений
        matchedCreativesCounter++;
        NLog.printAdsLog("### Midroll MatchedAdFound, first? " + isFirstManager +
                ", " + ad.getAdId() + ", " + ad.getCreativeId());
        // Отправить событие об ошибке с кодом ролика
        ExtendedEventParams eventParams = getExtendedParamsForBaseAdvertisingEvent(isFirstManager);
        eventParams.setParamsForAppend(Map.of("error_code", errorPrefix + ad.getAdId() + "_" + ad.getCreativeId()));

        DatConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, eventParams);

        // While ads are allowed, the loading flags are reset and the loaders swapped so the other
        // flow takes the next attempt. If ads are no longer allowed, the break is finished.
        if (isAllowPlayAds) {
            // Ресет признака загрузки
            adsIsProcessLoading = false;
            isVastManagerLoaded = false;
            invertVastLoadersState();
            // Адблок загрузчика текущего флоу
            int currentAdBlockId = (isFirstManager ? firstVastLoader : secondVastLoader).getVastBlockId();
            // Текущий AD с его категорией и прочим
            DataAds.Ad currentAd = dataAds.getAd(adType, queuePositionAds.get());
            // The first rejection triggers one retry. An ads-as-stub block reloads from
            // adAsStubUrl; a regular ad is reloaded from the data only when its category is
            // DEFAULT, and any other category makes no request.
            if (matchedCreativesCounter < 2) { // Здесь первый matchedAd и, значит, мы пытаемся ещё раз!
                NLog.printAdsLog("### MatchedAdFound RELOAD < 2");
                // Реклама в стабах (-111) - перезагружаем её
                if (currentAdBlockId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                    loadAdsAsStub(adAsStubUrl, durationMidroll / 1000,
                            (int) durationOfLoaded, availNumber);
                } else {
                    if (currentAd != null) {
                        switch (currentAd.getCategory()) {
                            case DEFAULT:
                                loadVastAds(getAdsUrl(currentAd), currentAd.getVastId(),
                                        currentAd.getBlockId(), currentAd.getSellerId());
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else { // Если уже перезапрашивали, то увы и ах
                NLog.printAdsLog("### MatchedAdFound RELOAD > 2!");
                // A second rejection resets the counter to zero and gives up. Ads-as-stub are
                // disabled, the regular block is marked as failed, or, when there is no current
                // ad, the break is finished.
                matchedCreativesCounter = 0;
                if (currentAdBlockId == ADS_AS_STUB_FAKE_BLOCK_ID) {
                    NLog.printAdsLog(">>> В орбиталках опять тот же VAST!");
                    adsAsStubIsOk = false;
                } else {
                    if (currentAd != null) {
                        failLoadedAds(currentAd.getBlockId());
                    } else {
                        vastAdsHasFinished();
                    }
                }
            }
        } else { // Реклама не активна - завершаем
            vastAdsHasFinished();
        }
    }


    /**
     * Снимает признак проигрывания с текущего менеджера и решает, что крутить дальше:
     * следующий ролик, стабы или закрыть midroll
     */
    private void resumePlayingProcedure() {
        NLog.printAdsLog("MidrollVastManager.resumePlayingProcedure() time=" + System.currentTimeMillis());
        // Clears the playing mark of whichever flow had it, checking the first flow before the
        // second.
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else {
            if (secondVastAdsManagerPlaying()) {
                setAdsNowPlaying(secondVastAdsManager, false);
            }
        }

        vastAdsIsPlayingNow(false);
        // Хватит ли времени ещё что-то крутить по midroll правилу?
        long curTime = System.currentTimeMillis();
        NLog.printAdsLog("isAdStarted = " + isAdStarted +
                ", isAllowTime = " + isAllowByTime(curTime) +
                ", isAdArrayHaveAvailableAds = " + isAdArrayHaveAvailableAds() +
                ", adListIsEnded = " + adListIsEnded + ", adsAsStubIsOk = " + adsAsStubIsOk);
        // Another ad is tried only when an ad has already started, the remaining time fits the
        // last known ad length, and there is still something to fetch: ads left in the array, an
        // unfinished list, or ads-as-stub allowed.
        if (isAdStarted && isAllowByTime(curTime) && (isAdArrayHaveAvailableAds() || !adListIsEnded || adsAsStubIsOk)) {
            showAds();
        } else if (stubPlayer.isAvailableStubs() && stubPlayer.isAllowPlayStubs()){
            NLog.printAdsLog("### STUB Midroll start");
            // Если стаб уже подготовлен - продолжаем его, иначе готовим и ждём
            if (stubPlayer.getVideoView().getDuration() > 0) {
                stubPlayer.resumeVideoView();
                clearAndRemoveVastViews();
            } else {
                initStubPlayer(durationMidroll - (System.currentTimeMillis() - startingTime));
                isWaitingStubStart = true;
            }
        } else { // Играть больше нечего - закрываем midroll
            // With no ads and no stubs left, the break is closed through the controller.
            if (iMidrollPlaying != null) {
                NLog.printAdsLog("### Closing by empty stub list");
                iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
            }
        }
    }

    // Скрываем контейнеры VAST, гасим менеджеры и убираем контейнеры из vastContainer
    private void clearAndRemoveVastViews() {
     // Both flows are hidden before their managers are killed and removed. vastContainer must be
     // non-null here.
     if (firstInVastContainer != null) {
         firstInVastContainer.setVisibility(View.INVISIBLE);
     }
     if (secondInVastContainer != null) {
         secondInVastContainer.setVisibility(View.INVISIBLE);
     }
     killManagersAndAdViews();
     clearAllViewsInVastContainer();
     vastContainer.removeView(firstInVastContainer);
     vastContainer.removeView(secondInVastContainer);
    }

    private boolean isAllowByTime(long moment) {
        // The remaining time is measured from startingTime. Example: 120000 ms minus 90000 ms
        // elapsed leaves 30000, so a 30 s next ad is allowed and a 31 s ad is not. durationNextAd
        // holds the length of the most recently paused creative.
        long debt = durationMidroll - (moment - startingTime);
        NLog.printAdsLog("durationMidroll = " + durationMidroll + ", blockRemainingTime = " + debt +
                ", durationNextAd = " + durationNextAd +", startShift = " + DatConfiguration.getMidrollDelay());
        return debt >= durationNextAd * 1000;
    }

    // Останавливает играющий ролик и ставит стабы на паузу
    public void suspendCurrentAndWaitNext() {
        // Stops the playing flow and clears its ready flag so it cannot be started again. Stubs
        // are paused only when the player has any.
        NLog.printAdsLog(">>> MidrollVastManager suspendCurrentAndWaitNext()");
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
            forcedStopPlaying(firstVastAdsManager);
            firstVastPlayManagerReady = false;
        } else {
            if (secondVastAdsManagerPlaying()) {
                setAdsNowPlaying(secondVastAdsManager, false);
                forcedStopPlaying(secondVastAdsManager);
                secondVastPlayManagerReady = false; // Признак загруженности сегмента
            }
        }
        vastAdsIsPlayingNow(false); // Снимаем признак игры ВАСТа
        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.pauseVideoView();
        }
    }

    // Сделать фиксируемым время старта рекламы в midroll
    public void setVastStartingTime() {
        // Time base for the debt in onAdResumed, for isAllowByTime and for the stub length in
        // resumePlayingProcedure. It must be set before these run, or the elapsed time is measured
        // from zero.
        startingTime = System.currentTimeMillis();
    }

    /**
     * Событие старта воспроизведения, только логируется.
     * @param containerName - имя контейнера
     */
    @Override
    public void vastViewOnPlay(String containerName, boolean ifFirst) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnPlay(" + containerName + ") event");
    }

    /**
     * Запоминает ссылку на загруженный видеофайл и суммирует длину загруженного
     * @param containerName - имя контейнера
     * @param mediaUrl - это ссылка на загруженный видеофайл
     * @param mediaDuration - длина загруженного видеофайла
     */
    @Override
    public void vastViewOnLoad(String containerName, String mediaUrl, double mediaDuration) {
        // The URL goes to the first flow if it is ready, otherwise to the second. The length is
        // added in every case, and the running total feeds PST.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(mediaUrl);
        } else {
            if (secondVastPlayManagerReady) {
                setSecondMediaUrl(mediaUrl);
            }
        }
        durationOfLoaded += mediaDuration;
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnLoad(" + containerName + ") event");
    }

    /**
     * Событие паузы, только логируется.
     * @param containerName - имя контейнера
     */
    @Override
    public void vastViewOnPause(String containerName) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnPause(" + containerName + ") event");
    }

    /**
     * Событие остановки, только логируется.
     * @param containerName - имя контейнера
     */
    @Override
    public void vastViewOnStop(String containerName) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnStop(" + containerName + ") event");
    }

    @Override
    public void vastViewOnCreativeLoaded(String containerName, String mediaFile) {
        NLog.printAdsLog("### MidrollVastManager TAKES vastViewOnCreativeLoaded(" + containerName + ") event");
        // The controller is told the ad is ready only once per break; vastAdsHasFinished re-arms
        // the flag.
        if (iMidrollPlaying != null && isFirstCallVastAdReady) {
            isFirstCallVastAdReady = false;
            iMidrollPlaying.onVastAdReadyToPlay();
        }
        if (!firstVastPlayManagerReady && !secondVastPlayManagerReady)
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
    }

    /**
     * Обработчик события "Креатив завершился"
     * @param containerName - имя контейнера
     * @param mediaFile - это ссылка на загруженный видеофайл
     */
    @Override
    public void vastViewOnCreativeCompleted(String containerName, String mediaFile) {
        NLog.printAdsLog("### MidrollVastManager, containerName = " + containerName + ", mediaUrl = " + mediaFile);
        // Для стаб-роликов вместо CLIENT_CREATIVE_END шлём CLIENT_STUB_END
        if (getCurrentAdvertisingEventParams(firstVastAdsManagerPlaying()).getBlockId() != ADS_AS_STUB_FAKE_BLOCK_ID) {
            if ((firstVastAdsManager != null) && firstVastAdsManagerPlaying()) {
                NLog.printAdsLog("### FIRST!");
                sendTrackingEvents(firstVastAdsManager.getCurrentAdFromManager(), true, TrackerEnum.CLIENT_CREATIVE_END);
            } else {
                if (secondVastAdsManager != null) {
                    NLog.printAdsLog("### SECOND!");
                    sendTrackingEvents(secondVastAdsManager.getCurrentAdFromManager(), false, TrackerEnum.CLIENT_CREATIVE_END);
                }
            }
        } else {
            NLog.printAdsLog("### CLIENT_STUB_END 1");
            // Falls back to the fake ID when no ad has started, because the stub event params need
            // a non-null ID.
            String adId = ((startedAd != null) ? startedAd.getAdId() : String.valueOf(ADS_AS_STUB_FAKE_ID));
            DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END,
                    getExtendedEventParamsForStub(adId, mediaFile));
        }
        // The spot is advanced before choosing the next step, so the next URL and events carry the
        // new spot ID.
        spotId++;
        NLog.printAdsLog("### SPOT_ID +1");
        resumePlayingProcedure();
    }


    /**
     * Окончание проигрывания стабов: пропускается один раз, если сброшен shouldDropAtStubEnd,
     * иначе midroll закрывается
     */
    @Override
    public void onStubPlayingComplete() {
        // A cleared flag swallows exactly one completion and re-arms itself. initStubPlayer also
        // sets it to true, so normally a finished stub chain closes the break.
        if (!shouldDropAtStubEnd) {
            shouldDropAtStubEnd = true;
            return;
        }
        // Если событие завершения ролика пришло, то закрываем midroll страничку и пускаем всё дальше
        if (iMidrollPlaying != null) {
            iMidrollPlaying.closeMidrollBecauseStubIsPlayingEnd();
        }
    }

    @Override
    public void onStubPlayingStarted() {
        NLog.printAdsLog("### MidrollVastManager onStabPlayingStarted()");
        // Cleared again by notifyAboutSingleStubEnd and setSubPlayingStopped.
        stubPlayingStarted = true;
    }

    @Override
    public void onStubPrepared() {
        NLog.printAdsLog("### MidrollVastManager onPrepared()");
        // Acts only when resumePlayingProcedure is waiting for a stub. It then starts the stub and
        // removes the VAST views, and it fires once per wait.
        if (isWaitingStubStart) {
            isWaitingStubStart = false;
            stubPlayer.resumeVideoView();
            clearAndRemoveVastViews();
        }
    }

    // Событие старта каждой затычки
    @Override
    public void notifyAboutSingleStubStart(String stubId, String mediaUrl) {
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_START,
                getExtendedEventParamsForStub(stubId, mediaUrl));
    }

    // Событие окончания каждой затычки
    @Override
    public void notifyAboutSingleStubEnd(String stubId, String mediaUrl) {
        stubPlayingStarted = false;
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END,
                getExtendedEventParamsForStub(stubId, mediaUrl));
        // Each finished stub advances the spot ID, just as a finished creative does.
        spotId++;
        NLog.printAdsLog("### STUB SPOT_ID +1");
    }

    // Ошибка таймаута стаб-плеера
    @Override
    public void notifyAboutStubTimeoutError(String stubId, String mediaUrl) {
        ExtendedEventParams eventParams = getExtendedEventParamsForStub(stubId, mediaUrl);
        // The error message is appended to the usual stub parameters before sending.
        eventParams.setParamsForAppend(Map.of("error_message", "Stub Timeout Error"));

        DatConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, eventParams);
    }

    // Ошибка стаб-плеера во время проигрывания
    @Override
    public void notifyAboutStubPlayingError(String stubId, String mediaUrl) {
        ExtendedEventParams eventParams = getExtendedEventParamsForStub(stubId, mediaUrl);
        eventParams.setParamsForAppend(Map.of("error_message", "Stub Playing Error"));

        DatConfiguration.sendAdvertisingEvent(TrackerEnum.ADSERROR, eventParams);
    }

    // Упаковщик всех параметров стаб-роликов
    private ExtendedEventParams getExtendedEventParamsForStub(String adId, String mediaUrl) {
        // Map.of rejects null keys and values, so currentUpid, adId and mediaUrl must be non-null;
        // the placeholder patterns follow the same escaped-brace form as getAdsUrl.
        ExtendedEventParams eventParams = new ExtendedEventParams();
        eventParams.setParamsForPlaceholder(Map.of(
                // Для перемёнки UPID
                "\\{\\{UPID\\}\\}", currentUpid,
                // Для перемёнки adblockuid
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                // Для перемёнки spotid
                "\\{\\{SPOTID\\}\\}", String.valueOf(spotId),
                // Для перемёнки spot_type
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                // Для перемёнки stub_id
                "\\{\\{STUB_ID\\}\\}", adId,
                // Для перемёнки STUB_URL
                "\\{\\{STUB_URL\\}\\}", mediaUrl
        ));
        return eventParams;
    }

    // Признак того, что затычка уже заиграла
    public boolean isStubPlayingStarted() {
        return stubPlayingStarted;
    }

    // Сбрасывает признак проигрывания затычки
    public void setSubPlayingStopped() {
        stubPlayingStarted = false;
    }

    // Отправка события STUB_END для текущей затычки
    public void sendStubEndEvent() {
        // Reports the stub the player currently holds, using its own ID and URL.
        ExtendedEventParams eventParams = getExtendedEventParamsForStub(stubPlayer.getCurrentStubId(), stubPlayer.getCurrentStubUrl());
        NLog.printAdsLog("### CLIENT_STUB_END 3");
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_STUB_END, eventParams);
    }

    private boolean adsAsStubAllowed() {
        // Needs a non-empty URL. A upid equal to the federal one also needs the federal flag, and
        // one equal to the regional one needs the regional flag; any other upid passes.
        // Objects.equals allows currentUpid to be null.
        return (!adAsStubUrl.isEmpty()) &&
                (!Objects.equals(currentUpid, String.valueOf(DatConfiguration.getUpidFed())) ||
                        DatConfiguration.isFedAdsAsStubs()) &&
                (!Objects.equals(currentUpid, String.valueOf(DatConfiguration.getUpidReg())) ||
                        DatConfiguration.isRegAdsAsStubs());
    }

    @Override
    public void afterLoadingError(AdLoadParam loadParam) {
        if (isAllowPlayAds) {
            // Ресет признака загрузки
            adsIsProcessLoading = false;
            // A failed ads-as-stub load only disables ads-as-stub; a failed regular load marks its
            // block as failed.
            if ((loadParam.getVastBlockId() == ADS_AS_STUB_FAKE_BLOCK_ID)) {
                NLog.printAdsLog(">>> AdsAsStub loading ERROR!!!");
                adsAsStubIsOk = false;
            } else {
                failLoadedAds(loadParam.getVastBlockId());
            }
        } else
            vastAdsHasFinished();
    }

    private void initStubPlayerContainer() {
        // Добавляем вью стаб-плеера в контейнер, если его там ещё нет
        if (vastContainer.findViewById(R.id.stub_container) == null) {
            vastContainer.addView(stubPlayer.getVideoView());
        }
    }

    private void initStubPlayer(long durationVideoMs) {
        NLog.printAdsLog("MidrollVastManager.initStubPlayer(" + durationVideoMs + ") time=" + System.currentTimeMillis());
        stubPlayer.initVideoView();
        // The chain length is rounded up to whole seconds before being handed to the player.
        stubPlayer.setVideoDuration(correctedToFixedPieceOfTime(durationVideoMs));
        if (stubPlayer.isAvailableStubs()) {
            stubPlayer.loadFirstStub();
        }
        shouldDropAtStubEnd = true;
    }

    public long getDurationMidroll() {
        return durationMidroll;
    }

    /**
     * Округляет время вверх до целых секунд
     * @param durMs - переданное время
     * @return - скорректированное под секунду время
     */
    private long correctedToFixedPieceOfTime(long durMs) {
        // Rounds up for positive input: 20001 gives 21000, 20000 stays 20000 and 1 gives 1000.
        // Integer division truncates toward zero, so -500 gives 0 and -2000 gives -1000.
        return ((durMs + 999) / 1000) * 1000;
    }

    @Override
    protected int getPstSec() {
        // Same PST as in getAdsUrl, but the long is divided before the cast: 90000 ms with 30.5 s
        // loaded gives 90 - 30 = 60.
        return Math.max((int) (getDurationMidroll() / 1000) - (int) getDurationOfLoaded(), 0);
    }

    @Override
    protected int getDurationSec() {
        // The millisecond value is cast to int before division, and a negative break length
        // reports zero.
        return Math.max((int) getDurationMidroll() / 1000, 0);
    }

    public void sendContentBeginEvent() {
        // Шлётся событие начала контента
        DatConfiguration.sendEventWithUpidAndBlockUid(TrackerEnum.CONTENT_BEGIN, currentUpid, getBlockUid());
    }
}
