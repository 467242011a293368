package dat.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import dat.sdk.R;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollVastManager;
import dat.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollVastManager;
import dat.sdk.library.adsmanagment.data.vast.VastAdsManager;
import dat.sdk.library.adsmanagment.data.vast.VastView;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastViewInterface;
import dat.sdk.library.adsmanagment.loader.ImaSdkManager;
import dat.sdk.library.adsmanagment.loader.VastAdLoaderInterface;
import dat.sdk.library.adsmanagment.loader.VastLoader;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.data.AdCreativeData;
import dat.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.AdvertisingEventParams;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;
import dat.sdk.library.networking.UrlCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * Base for preroll and midroll managers. It runs two VAST loaders and two ad managers in turns, so
 * one slot can load the next VAST while the other plays. The firstVastLoaded and secondVastLoaded
 * flags record which slot holds the parsed result.
 */
public abstract class BaseVastManager implements VastAdLoaderInterface, VastViewInterface {
    public static final int VAST_MEDIA_BITRATE_LIMITER = 800; // VAST Media = bit/s = 800 kbps
    public static final int DEFAULT_TIMEOUT_FOR_VAST_MEDIA_LOAD = 6000; // ms
    public static final int PREROLL_TIMEOUT_FOR_VAST_MEDIA_LOAD = 6000; // ms
    /**
     * Compared with <= in reLoadAds, so a block gets reloads while the counter is 0, 1 or 2. That
     * is three reloads before the queue moves on.
     */
    protected static final double BAD_ATTEMPT_COUNTER = 2.0; // ошибки попытки
    /**
     * When the remaining block time drops below this many seconds, timeLimitCheck stops handing
     * out ads for the block.
     */
    protected static final double MIN_AD_LENGTH = 5.0; // sec
    protected static final int TIMER_DEFAULT_NEXT_ATTEMPT = 100; // ms
    /**
     * Added to the stub position to get the PST value; for example, position 20 gives pst=25.
     */
    private static final int LIMIT_FOR_ADS_AS_STUB = 5; // sec
    public static final String NO_ERROR_CODE = "0"; // Нет ошибок
    public static final String ERROR_CODE_NO_BANNER = "1"; // Реклама не может быть показана "NO_BANNER"

    protected static final String IMA_ERROR_PART = "IMAerror_";
    protected static final String TOO_LONG_AD_ERROR_PART = "Too_long_ad_error_";
    protected static final String SIMILAR_ADS_ERROR_PART = "Similar_ads_error_";

    // constants for ADS_AS_STUB
    protected static final int ADS_AS_STUB_FAKE_BLOCK_ID = -111;
    protected static final int ADS_AS_STUB_FAKE_ID = -222;

    private static final int DEFAULT_TIME_ATTEMPT_LOAD_NEXT_VAST_ADS = 1000; // 1 sec
    private static final int ADS_LOADER_HANDLER_DELAY = 100; // ms
    protected Handler handlerStartAds;
    protected Runnable runnableStartAds;
    protected VastLoader firstVastLoader; // объект VastView в VastLoader #1
    protected VastLoader secondVastLoader; // объект VastView в VastLoader #2
    protected VastAdsManager firstVastAdsManager; // менеджер управления рекламой Example видео в первом View #1
    protected VastAdsManager secondVastAdsManager; // менеджер управления рекламой Example видео во втором View #2
    protected DataAds dataAds; // класс хранилища данных о рекламе
    protected AdvertisingEventParams firstAdvertisingEventParams; // структура с параметрами для коннекта на Example VAST #1
    protected AdvertisingEventParams secondAdvertisingEventParams; // структура с параметрами для коннекта на Example VAST #2
    protected AdvertisingEventParams firstYandexAdvertisingEventParams; // структура с параметрами для коннекта на Yandex VAST #1
    protected AdvertisingEventParams secondYandexAdvertisingEventParams; // структура с параметрами для коннекта на Yandex VAST #2
    protected AdvertisingEventParams startingYandexAdvertisingParams;
    protected RelativeLayout vastContainer; // наш первичный контейнер, куда мы вкладываем все наши классы VAST
    protected ViewGroup firstInVastContainer; // первичный контейнер VAST ajax #1
    protected ViewGroup secondInVastContainer; // первичный контейнер VAST ajax #2
    protected WebView currentWebView; // текущее ядро webView для работы с блоками ajax
    protected Context context;
    protected AdType adType;
    /** Ok HttpClient для отслеживания оплачиваемых треков на "обычную вязку" */
    private UrlCaller urlCaller;
    // флаги процессов
    protected boolean isYandexManagerLoaded = false;
    private boolean firstYandexLoaded = false;
    private boolean secondYandexLoaded = false;
    protected boolean firstYandexReady = false;
    protected boolean secondYandexReady = false;
    protected boolean isVastManagerLoaded = false; // показывает, что код АЯКС результат получен и спарсен
    protected boolean firstVastLoaded = false; // показывает, что код АЯКС загружен, но не спарсен
    protected boolean secondVastLoaded = false; // показывает, что код Ajax загружен, но не спарсен
    protected boolean firstVastPlayManagerReady = false; // показывает, что первый VastManager готов к работе
    protected boolean secondVastPlayManagerReady = false; // показывает, что второй VastManager готов к работе
    protected boolean isAdStarted = false; // показывает, что процесс вывода рекламы в данное время работает (необходим для остановки работы блока во время рекламы)
    protected boolean isAdsLoaded;
    /** позиция в массиве блоков рекламы (счётчик) */
    protected final AtomicInteger queuePositionAds = new AtomicInteger();
    /** показывает, разрешено ли использование рекламы в данное время (используется) */
    protected boolean adsIsNowAllow = true;
    /** показывает, разрешено ли использование рекламы в данное время (отключается только по желанию) */
    protected boolean isAllowPlayAds = false;
    protected boolean adsIsProcessLoading = false;
    // текущий статус загрузки рекламы Ajax (блок, уникальный ID, количество показов)
    private boolean isVastManagerLoading = false;
    /** Spot Order */
    protected int spotId = 1;
    /** количество запросов на пакеты рекламы */
    protected int adReqCounter = 0;
    /** уникальный ID контента */
    protected String currentUpid = "";
    /** Ads в первом спотe */
    protected boolean isFirstAdsPlaying;
    /**
     * Reset to true only in dropValues, so it marks the first start within each spot session.
     */
    protected final AtomicBoolean isFirstStartAd = new AtomicBoolean(true);
    /**
     * While true and shortMode is set, loadVastAds and reloadVastAds use the short loader timeout
     * instead of the default one.
     */
    protected final AtomicBoolean isFirstStartIma = new AtomicBoolean(true);
    protected AdCategory playAdCategory = AdCategory.DEFAULT;
    protected int adsCount = 0; // количество аяксов, получаемое из SPOTXML
    /** Лимит на перезапуск пакета рекламы, в случае проблемы с интернетом */
    protected int reloadAttemptCounter = 0;
    /** доступное время на показ рекламы в блоке - уменьшается с каждым отданным вастом */
    protected double availableAdTime = 0;
    // признак работы loadAdsAsStub.
    // устанавливает признак - loadAdsAsStub(), убирает - vastLoadedSuccess()
    protected boolean adsAsStubLoading = false;
    protected boolean adsAsStubIsLoaded = false;
    /** Хранилище URL медиафайлов рекламы */
    protected String firstCurrentMediaUrl = "";
    protected String secondCurrentMediaUrl = "";
    /** Хранилище CreativeId */
    protected AdCreativeData firstAdCreative = new AdCreativeData("", "");
    protected AdCreativeData secondAdCreative = new AdCreativeData("", "");
    protected List<AdCreativeData> adCreativeStorage = new ArrayList<>();
    protected int matchedCreativesCounter = 0;
    /** Защита от повторной отсылки собитий окончания блока и начала контента */
    protected final AtomicBoolean finishingEventWasSent = new AtomicBoolean(false);
    /**
     * Ensures CONTENT_BEGIN is sent at most once per session. It is cleared after sending or by
     * setUnregistering, and set again in dropValues.
     */
    protected boolean contentBeginEventShouldBeSent = true;
    private String blockUid = "";
    /** блок находится в разгрузке, что надо учесть при выкладывании рекламы. */
    private boolean shortMode = false;
    private boolean isVastBlocksAvailableFromLoading; // признак, яндекс выдал нам блок

    // ######################################## АБСТРАКТНЫЕ ФУНКЦИИ ######################################## //

    /** Запускает аякс блок рекламы в определённом слоте.
     * первоначальная настройка рекламного блока и загрузка 1-го рекламного блока. UI.Thread
     * @param dataAds - готовые данные по выдаче рекламы, полученные из SPOT2.0 */
    protected abstract void initializationAds(DataAds dataAds);

    /** Заканчивает цепочку рекламовых вызовов (только набор, без уничтожения VAST view) */
    protected abstract void vastAdsHasFinished();

    /** действие, когда окончен список рекламы */
    protected abstract void adListEnded();

    /** действие при неудачной загрузке рекламного блока */
    protected abstract void adBlockFailure(AdType adType);

    /** счётчик начала первого видео */
    protected abstract void vastAdsIsPlayingNow(boolean showMediaOverlays);

    /** Формирует строку для прозвона пакета рекламы
     * @param currentAd - класс данных с атрибутами рекламы*/
    protected abstract String getAdsUrl(DataAds.Ad currentAd);

    protected abstract boolean showAds();

    public abstract void requestPauseVastManager(boolean force);

    public abstract void requestResumeVastManager(boolean forced);

    public abstract void setIsBlockPlaying(boolean isBlockPlaying);

    protected abstract void setVastListener(VastAdsManager adsManager);

    protected int getDurationSec() {
        return 0;
    }

    protected int getPstSec() {
        return 0;
    }

    // ######################################## ПОДГОТОВИТЕЛЬНЫЕ МЕТОДЫ ######################################## //

    /** Конструктор. Создаёт компоненты, необходимые для работы, и УСТАНАВЛИВАЕТ их параметры.
     * (в нашем случае это ссылка на контекст, VastContainer и флаг типа рекламы)
     * @param context - from activity context
     * @param vastContainer - container for VAST */
    public BaseVastManager(Context context, RelativeLayout vastContainer, AdType adType) {
        // The loaders are created here. checkFirstVastLoader and checkSecondVastLoader recreate
        // them if destroyLoaders has nulled them, so loadVastAds still works after destroyAds.
        this.context = context;
        this.vastContainer = vastContainer;
        this.adType = adType;

        // создаём лоадеры первый и второй
        firstVastLoader = new VastLoader(context, context.getString(R.string.first), this instanceof MidrollVastManager);
        firstVastLoader.setVastAdLoaderInterface(this);
        secondVastLoader = new VastLoader(context, context.getString(R.string.second), this instanceof MidrollVastManager);
        secondVastLoader.setVastAdLoaderInterface(this);
        finishingEventWasSent.set(false);
        // The IMA SDK is initialized before any loader starts a request.
        ImaSdkManager.INSTANCE.initialize(context);
        // destroyManagers cancels this caller and nulls it. onTrackingUrlExtracted rebuilds it
        // when needed.
        urlCaller = new UrlCaller(DatConfiguration.getSharedOkHttpClient());
    }

    /** Method for set ads is pause/allowed
     * @param vastAdsIsNowAllow - true or false*/
    public void setVastAdsIsNowAllow(boolean vastAdsIsNowAllow) {
        adsIsNowAllow = vastAdsIsNowAllow;
    }

    /** common for prerolls/midrolls event */
    public void sendAdBlockStartEvent() {
        ExtendedEventParams extParams = getExtendedParamsForBaseAdvertisingEvent(true);
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extParams);
    }

    /**
     * заполняет данные по рекламным блокам: Example, Yandex
     * @param dataAds готовый контейнер данных.
     */
    protected void initDataAds(DataAds dataAds) {
        NLog.printAdsLog("BaseVastManager.initDataAds(DataAds dataAds) time="+System.currentTimeMillis());

        this.dataAds = dataAds; // заливаем полученные данные с SPOT2.0
        // Available show counts for this ad type go back to their SPOT values, so a reused DataAds
        // starts the block with full counts.
        this.dataAds.resetAdTypeCountAvailable(adType); // сбрасываем количество показов в спотxml к изначальному

        // Every slot starts with default params instead of null. Events sent before the first load
        // then still carry a full placeholder map.
        firstAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        secondAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        firstYandexAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
        secondYandexAdvertisingEventParams = AdvertisingEventParams.getDefaultParams();
    }

    /** Инициализация всех Handler ов, обрабатывающих процессы показа рекламы и зацикливание рекламных блоков. */
    protected void initializationHandlers() {
        NLog.printAdsLog("BaseVastManager.initializationHandlers() time="+System.currentTimeMillis());

        // Queue reloads after a failure are posted here. failLoadedAds skips posting and ends the
        // list while this handler is still null.
        adsLoaderHandler = new Handler(Looper.getMainLooper());

        initializationHandlerAndRunnableAds();
    }

    /** инициализируем handler/runnable эпохи видео рекламы. */
    private void initializationHandlerAndRunnableAds() {
        // Both checks keep the existing handler and runnable, so calling this twice does not
        // create a second retry loop.
        if (handlerStartAds == null)
            handlerStartAds = new Handler(Looper.getMainLooper());
        if (runnableStartAds == null) {
            // Repeats showAds every TIMER_DEFAULT_NEXT_ATTEMPT ms until it returns true. The loop
            // stops once isAllowPlayAds is false or removeHandlerAndRunnableAds removes the
            // callback.
            runnableStartAds = () -> {
                if (isAllowPlayAds) {
                    boolean startSuccess = showAds();
                    if (!startSuccess)
                        handlerStartAds.postDelayed(runnableStartAds, TIMER_DEFAULT_NEXT_ATTEMPT);
                }
            };
        }
    }

    // ######################################## МЕТОДЫ ВКЛЮЧЕНИЯ РЕКЛАМЫ ######################################## //

    /**
     * Запускает аякс блок рекламы в определённом слоте
     * первоначальная настройка рекламного блока. UI.Thread
     *  @param shortMode - видео в шорт контенте
     */
    public void loadFirstAds(boolean shortMode) {
        // Stored before the null check, so the mode also applies to later reloads in this block.
        this.shortMode = shortMode;
        // нужно убедиться в готовности данных по рекламе
        if (dataAds != null) {
            isAllowPlayAds = true; // можно включать рекламу

            isFirstAdsPlaying = true; // начинаем с первого спота
            // Counts are reset again here, in case loadFirstAds is called more than once on the
            // same data.
            this.dataAds.resetAdTypeCountAvailable(adType); // сбрасываем счётчики для данного типа рекламного блока

            // приступаем к загрузке первой рекламы (из первого спота)
            this.loadAds();

        } else {

            NLog.printAdsLog("BaseVastManager.loadFirstAds() with NULL dataAds!");
            ExtendedEventParams extParams = new ExtendedEventParams();
            // With no data to load, an ADSERROR event carrying the spot placeholders is sent and
            // loading is not attempted.
            extParams.setParamsForAppend(Map.of("error_message", "NULL dataAds"));
            extParams.setParamsForPlaceholder(Map.of("\\{\\{SPOTID\\}\\}", String.valueOf(spotId), "\\{\\{SPOT_TYPE\\}\\}",
                    adType.getAdType()));
            DatConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extParams);
        }
    }

    private Handler adsLoaderHandler; // обработчик очереди загружаемых рекламных блоков
    protected void loadAds() {
        NLog.printAdsLog("BaseVastManager.loadAds() time="+System.currentTimeMillis()+", queuePositionAds = "+queuePositionAds.get());
        NLog.printAdsLog("isVastManagerLoaded = "+isVastManagerLoaded+", isYandexManagerLoaded = "+isYandexManagerLoaded+
        ", isVastManagerLoading = "+isVastManagerLoading+", isAllowPlayAds = "+isAllowPlayAds+", adsIsProcessLoading = "+adsIsProcessLoading);

        // загрузка VAST рекламы
        if (dataAds != null)
            if (!isVastManagerLoaded && !isYandexManagerLoaded && !isVastManagerLoading) {
                if (isAllowPlayAds) {
                    if (!adsIsProcessLoading) {
                        int dataAdsListSize = dataAds.getAdListSize(adType);
                        // The list ends when the position reaches the list size or no ad of this
                        // type has shows left. Empty data reaches adListEnded straight away.
                        if ((dataAdsListSize > 0) && (queuePositionAds.get() < dataAdsListSize) && isAdArrayHaveAvailableAds()) {

                            DataAds.Ad currentAd = dataAds.getAd(adType,queuePositionAds.get());
                            if (currentAd != null) // защита от загрузки с NULL реквизитами
                                if (currentAd.provideOneCall())
                                    switch (currentAd.getCategory()) { // проверяем тип категории рекламного блока
                                        case DEFAULT:
                                            loadVastAds(getAdsUrl(currentAd), currentAd.getVastId(), currentAd.getBlockId(), currentAd.getSellerId());
                                            break;
                                        default:
                                            loadAds(); // пропускаем загрузку, перескакиваем по очереди
                                    }
                                else { // c текущим блоком идут перебои, переходим к следующему
                                    queuePositionAds.getAndIncrement();
                                    if (isAdArrayHaveAvailableAds())
                                        loadAds();
                                }
                        } else adListEnded();
                    }
                }
            }
    }

    /**
     * Если слот имеет доступное для показа количество рекламных блоков
     * @return {@code true} если доступно более 0 блоков
     */
    public boolean isAdArrayHaveAvailableAds() {
        boolean available = dataAds.isAdTypeHaveAvailableAds(adType);
        NLog.printAdsLog("isHaveAdsHadAvailableCount() => " + available);
        return available;
    }

    /** Method return info about status ads */
    public boolean isAdStarted() {
        return isAdStarted;
    }

    /** осуществляет загрузку VAST (формирует URL со всеми параметрами)
     * @param vastUrl - URL аякс рекламы
     * @param blockUid - ID рекламного блока */
    protected void loadYandexInstream(String vastUrl, int vastId, int blockUid, int sellerId) {
        NLog.printAdsLog("BaseVastManager.loadYandexInstream("+ vastUrl +") time="+System.currentTimeMillis());

        // A new trace ID is made for every request, while the block UID stays the same for the
        // whole block.
        String traceId = generateTraceId();
        AdLoadParam adLoadParam = new AdLoadParam(
                vastId,
                vastUrl,
                getBlockUid(),
                blockUid,
                adType,
                getSpotIdForRequest(),
                sellerId,
                queuePositionAds.get()+1,
                currentUpid,
                DatConfiguration.getContentCategory(),
                DatConfiguration.getContentTheme(),
                getPstSec(),
                getDurationSec(),
                DatConfiguration.getDefaultVastLoaderTimeout(),
                traceId);
        // Unlike loadVastAds, this only sends the request event and builds no loader request. It
        // still marks loading as in progress.
        isVastBlocksAvailableFromLoading = true;  // отмечаем, что кого-то смогли загрузить
        adsIsProcessLoading = true;

        DatConfiguration.sendAdRequestNoWrapperEvent(adLoadParam);

    }

    /**
     * Пытается загрузить блок рекламы с uri(url, vastBlockId) a позицией в очереди = dataAds.положение адреса в споте + 1
     * @param vastBlockId - backup uid in case of missing UPId
     */
    protected void loadVastAds(String vastUrl, int vastId, int vastBlockId, int sellerId) {
        checkFirstVastLoader();
        checkSecondVastLoader();

        NLog.printAdsLog("BaseVastManager.loadVastAds("+ vastUrl +", "+vastBlockId+", "+sellerId+") time="+System.currentTimeMillis());
        isVastBlocksAvailableFromLoading = true;  // отмечаем, что кого-то смогли загрузить
        adsIsProcessLoading = true;

        String traceId = generateTraceId();
        // The short timeout applies only to the first IMA request of a block in short mode. Every
        // other request uses the default timeout.
        long timeout = (isFirstStartIma.get() && shortMode) ? DatConfiguration.getShortVastLoaderTimeout() : DatConfiguration.getDefaultVastLoaderTimeout();
        AdLoadParam adLoadParam = new AdLoadParam(
                vastId,
                vastUrl,
                getBlockUid(),
                vastBlockId,
                adType,
                getSpotIdForRequest(),
                sellerId,
                queuePositionAds.get()+1,
                currentUpid,
                DatConfiguration.getContentCategory(),
                DatConfiguration.getContentTheme(),
                getPstSec(),
                getDurationSec(),
                timeout,
                traceId);
        try {

            // Если оба лоадера тратят время на порожняк - надо предложить какое-то решение.
            if (firstVastLoader.vastViewPlayerBusy() && secondVastLoader.vastViewPlayerBusy())
                NLog.printAdsLog(">>> ALARM !!! Both VastLoaders are BUSY!");

            // проверяем состояние выполнения и если необходимо - начинаем подгрузку рекламы (постановка в очередь)
            if (!firstVastLoaded) { // если первый закачался, начинаем прозвон второго
                NLog.printAdsLog("firstVastLoader started, time = "+System.currentTimeMillis());

                // формируем новый набор параметров
                firstAdvertisingEventParams = new AdvertisingEventParams(
                        vastId,
                        vastUrl,
                        getBlockUid(),
                        getSpotIdForRequest(),
                        sellerId,
                        vastBlockId,
                        currentUpid,
                        getDurationSec(),
                        getPstSec(),
                        traceId
                );

                // The event params are replaced before the request goes out, so error and tracking
                // events for this slot describe the current request.
                firstVastLoader.loadAd(adLoadParam);

            } else
                if (!secondVastLoaded) { // если второй закачался, начинаем прозвон первого

                    NLog.printAdsLog("secondVastLoader started, time = "+System.currentTimeMillis());

                    // формируем новый набор параметров
                    secondAdvertisingEventParams = new AdvertisingEventParams(
                            vastId,
                            vastUrl,
                            getBlockUid(),
                            getSpotIdForRequest(),
                            sellerId,
                            vastBlockId,
                            currentUpid,
                            getDurationSec(),
                            getPstSec(),
                            traceId);

                    secondVastLoader.loadAd(adLoadParam);

                }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Method return spotId for this Ad request (unique counter) */
    private int getSpotIdForRequest() {
        // исключаем первые вызовы с пустыми loader`ами
        return spotId == 1 && !isAdStarted && !firstYandexLoaded && !secondYandexLoaded ? 1 : spotId + 1;
    }

    private void checkSecondVastLoader() {
        if (secondVastLoader == null) {
            secondVastLoader = new VastLoader(context, context.getString(R.string.second), this instanceof MidrollVastManager);
            secondVastLoader.setVastAdLoaderInterface(this);
            NLog.printAdsLog("BaseVastManager.loadVastAds() ReCreate secondVastLoader");
        }
    }

    private void checkFirstVastLoader() {
        if (firstVastLoader == null) {
            firstVastLoader = new VastLoader(context, context.getString(R.string.first), this instanceof MidrollVastManager);
            firstVastLoader.setVastAdLoaderInterface(this);
            NLog.printAdsLog("BaseVastManager.loadVastAds() ReCreate firstVastLoader");
        }
    }

    /**
     * Пытается загрузить блок рекламы с uri(url, vastBlockId) a позицией в очереди = dataAds.положение адреса в споте + 1
     * Проверяет на наличие свободных рекламных блоков.
     */
    protected void loadAdsAsStub(String url, long blockDuration, int position, int availableCount) {
        NLog.printAdsLog("BaseVastManager.loadAdsAsStub("+ url +") time="+System.currentTimeMillis());
        isVastBlocksAvailableFromLoading = true;
        adsIsProcessLoading = true;
        // vastLoadedSuccess clears this flag and sets adsAsStubIsLoaded, so the stub result can be
        // told apart from a normal load.
        adsAsStubLoading = true;
        checkFirstVastLoader();
        checkSecondVastLoader();

        String traceId = generateTraceId();

        // константы и добавки
        int pst = Math.max(position + LIMIT_FOR_ADS_AS_STUB, 0); // pst, sec
        // A zero duration becomes an empty string, so the DUR placeholder is removed instead of
        // being filled with 0.
        String dur = blockDuration == 0 ? "" : String.valueOf(blockDuration); // dur, sec
        // A count of zero or less also empties AVAIL_NUM.
        String availNum = availableCount > 0 ? String.valueOf(availableCount) : ""; // availNum количество оставшихся блоков ads as stub

        // формируем адрес
        url = url
                .replaceAll("(?i)\\{\\{UPID\\}\\}", currentUpid)
                .replaceAll("(?i)\\{\\{DUR\\}\\}", dur) // dur, sec
                .replaceAll("(?i)\\{\\{PST\\}\\}", String.valueOf(pst)) // pst, sec
                .replaceAll("(?i)\\{\\{AVAIL_NUM\\}\\}", availNum) // количество оставшихся блоков
                .replaceAll("(?i)\\{\\{TRACEID\\}\\}", traceId); // уникальный код запроса

        AdLoadParam adLoadParam = new AdLoadParam(
                0, // fake ID vast-ads, the real ID is not known
                url,
                getBlockUid(),
                ADS_AS_STUB_FAKE_BLOCK_ID, // fake ID vast-block, the real ID is not known
                adType,
                getSpotIdForRequest(),
                0, // fake ID seller
                queuePositionAds.get()+1,
                "", // для ADS_AS_STUB не нужен currentUpid,
                DatConfiguration.getContentCategory(),
                DatConfiguration.getContentTheme(),
                pst,
                getDurationSec(),
                DatConfiguration.getDefaultVastLoaderTimeout(),
                traceId);

        try {

            // Если оба лоадера тратят время на порожняк - надо предложить какое-то решение.
            if (firstVastLoader.vastViewPlayerBusy() && secondVastLoader.vastViewPlayerBusy())
                NLog.printAdsLog(">>> ALARM !!! Both VastLoaders are BUSY!");

            if (!firstVastLoaded) { // если первый закачался, начинаем прозвон второго

                NLog.printAdsLog("firstVastLoader loadAdsAsStub started, time = "+System.currentTimeMillis());

                // формируем новый набор параметров
                firstAdvertisingEventParams = new AdvertisingEventParams(0,
                        url,
                        getBlockUid(),
                        getSpotIdForRequest(),
                        0,
                        ADS_AS_STUB_FAKE_BLOCK_ID,
                        currentUpid,
                        getDurationSec(),
                        getPstSec(),
                        traceId);

                firstVastLoader.loadAdsAsStub(adLoadParam);

            } else
            if (!secondVastLoaded) { // если второй закачался, начинаем прозвон первого

                NLog.printAdsLog("secondVastLoader loadAdsAsStub started, time = "+System.currentTimeMillis());

                // формируем новый набор параметров
                secondAdvertisingEventParams = new AdvertisingEventParams(0,
                        url,
                        getBlockUid(),
                        getSpotIdForRequest(),
                        0,
                        ADS_AS_STUB_FAKE_BLOCK_ID,
                        currentUpid,
                        getDurationSec(),
                        getPstSec(),
                        traceId);

                secondVastLoader.loadAdsAsStub(adLoadParam);

            }

        } catch (Exception ex) { ex.printStackTrace(); }

    }


    /**
     * Метод, сравнивающий суммарное время всех рекламных вставок блока с возможностями адреса данного блока.
     */
    protected void timeLimitCheck(boolean firstVastIsReady, boolean secondVastIsReady, double timeUsedForCurrentBlock) {
        NLog.printAdsLog("### timeLimitCheck: availableAdTime = "+availableAdTime);

        if (availableAdTime >= MIN_AD_LENGTH) {

            if (timeUsedForCurrentBlock <= availableAdTime) { // еще есть резерв, можно начинать показ
                reloadAttemptCounter = 0;
                availableAdTime = availableAdTime - timeUsedForCurrentBlock;
                prepareVastManager(firstVastIsReady, secondVastIsReady);

            } else { // нет времени на рекламу

                // When the block is too long, the parsed result is dropped, the slots are swapped,
                // and the same queue entry is requested again through reLoadAds.
                isVastManagerLoaded = false; // сбрасываем результаты загрузки.
                invertVastLoadersState(); // меняем местами возможности лоадеров.
                reLoadAds(); // пытаемся перезагрузить этот же Ajax блок.
            }

        } else // рекламный блок окончил работу, надо уведомить об этом и ожидаемом конце всех блоков
            isVastManagerLoaded = false; // сбрасываем результаты загрузки, ждём окончания работы ImaVideoPlayer.
    }

    /**
     * Производим обмен возможностей между потоками лоадеров.
     */
    protected void invertVastLoadersState() {
        // перекидываем на другой лоадер, места их работы меняются местами
       if (firstVastLoaded) {
           firstVastLoaded = false;
           secondVastLoaded = true;
       } else

       if (secondVastLoaded) {
            firstVastLoaded = true;
            secondVastLoaded = false;
        }

    }

    /**
     * перезагружает текущий рекламный блок рекламы с uri(url, vastBlockId)
     */
    protected void reLoadAds() {
        NLog.printAdsLog("BaseVastManager.reLoadAds() time="+System.currentTimeMillis());
        NLog.printAdsLog("isAllowPlayAds = "+isAllowPlayAds+", adsIsProcessLoading = "+adsIsProcessLoading);

        // загрузка VAST рекламы
        if (isAllowPlayAds)
            if (!adsIsProcessLoading) {
                int dataAdsListSize = dataAds.getAdListSize(adType);
                if ((dataAdsListSize > 0) && (queuePositionAds.get() < dataAdsListSize) && isAdArrayHaveAvailableAds()) {

                    // проверяем на количество обращений к серверу (нельзя допустить бесконечной загрузки)
                    DataAds.Ad currentAd = dataAds.getAd(adType,queuePositionAds.get());
                    if (currentAd != null)
                        if (currentAd.provideOneCall() && reloadAttemptCounter <= BAD_ATTEMPT_COUNTER) {

                            reloadAttemptCounter++;

                            // перезагружаются только дефолтные запросы
                            switch (currentAd.getCategory()) { // проверяем тип категории рекламного блока
                                case DEFAULT:
                                    //Дефолтные запросы
                                    loadVastAds(getAdsUrl(currentAd), currentAd.getVastId(), currentAd.getBlockId(), currentAd.getSellerId());
                                    break;
                            }

                        } else { // c текущим блоком идут перебои, переходим к следующему
                            queuePositionAds.getAndIncrement();
                            if (isAdArrayHaveAvailableAds()) {
                                reloadAttemptCounter = 0;
                                reLoadAds();
                            }
                        }

                } else adListEnded();
            }
    }

    /**
     * Попытка перезагрузить блок
     */
    protected void reloadVastAds(int vastId, String vastUrl, int vastBlockId, int sellerId) {
        NLog.printAdsLog("BaseVastManager.reloadVastAds("+ vastUrl +", "+vastBlockId+", "+sellerId+") time="+System.currentTimeMillis());
        isVastBlocksAvailableFromLoading = true; // отмечаем попытку на прозвон блока
        adsIsProcessLoading = true;

        String traceId = generateTraceId();
        long timeout = (isFirstStartIma.get() && shortMode) ? DatConfiguration.getShortVastLoaderTimeout() : DatConfiguration.getDefaultVastLoaderTimeout();
        AdLoadParam adLoadParam = new AdLoadParam(
                vastId,
                vastUrl,
                getBlockUid(),
                vastBlockId,
                adType,
                spotId +1,
                sellerId,
                queuePositionAds.get()+1,
                currentUpid,
                DatConfiguration.getContentCategory(),
                DatConfiguration.getContentTheme(),
                getPstSec(),
                getDurationSec(),
                timeout,
                traceId);
        try {
            if (!firstVastLoaded) { // если первый закачался, начинаем прозвон второго

                NLog.printAdsLog("firstVastLoader started again, time = "+System.currentTimeMillis());

                firstAdvertisingEventParams = new AdvertisingEventParams(vastId,
                        vastUrl,
                        getBlockUid(),
                        spotId,
                        sellerId,
                        vastBlockId,
                        currentUpid,
                        getDurationSec(),
                        getPstSec(),
                        traceId);

                firstVastLoader.loadAd(adLoadParam);

            } else

            if (!secondVastLoaded) { // если второй закачался, начинаем прозвон первого

                NLog.printAdsLog("secondVastLoader started again, time = "+System.currentTimeMillis());

                secondAdvertisingEventParams = new AdvertisingEventParams(vastId,
                        vastUrl,
                        getBlockUid(),
                        spotId,
                        sellerId,
                        vastBlockId,
                        currentUpid,
                        getDurationSec(),
                        getPstSec(),
                        traceId);

                secondVastLoader.loadAd(adLoadParam);
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * вызов onError от загрузчика Vast Loader
     * @param errorEvent объект, содержащий описание ошибки, см. IMA sdk спецификацию
     */
    @Override
    public void vastLoadedError(AdLoadParam adLoadParam, AdErrorEvent errorEvent, boolean isFirstVast) {
        NLog.printAdsLog("BaseVastManager.vastLoadedError(), vastBlockId = "+ adLoadParam.getVastBlockId());

        // Errors count only while a load is in flight. A second error for the same request is
        // logged and ignored, because afterLoadingError clears the flag.
        if (adsIsProcessLoading) {
            // отправляем сообщение об ошибке
            ExtendedEventParams extParams = getExtendedParamsForBaseAdvertisingEvent(isFirstVast);
            extParams.setParamsForAppend(Map.of("error_code", IMA_ERROR_PART + errorEvent.getError().getErrorCode().getErrorNumber()));
            DatConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extParams);

            String message = errorEvent.getError().getMessage(); // выделяем причину ошибки
            // Not used by the logic below.
            boolean bannerError = message.contains("nobanner"); // немного дебаг

            afterLoadingError(adLoadParam);
        } else NLog.printAdsLog("### Error already registered!");
    }

    /* Коллекция вызовов для отпракли пикселей трекинга */
    @Override
    public void onTrackingUrlExtracted(List<String> trackingUrls) {
        // An empty list returns early; null or empty entries inside the list are skipped one by
        // one.
        if (trackingUrls.isEmpty()) {
            NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Tracking URLs list is empty.");
            return;
        }

        if (urlCaller == null) {
            NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: UrlCaller WAS null");
            urlCaller = new UrlCaller(DatConfiguration.getSharedOkHttpClient());
        }

        for (String trackingUrl : trackingUrls)
            if (trackingUrl != null && !trackingUrl.isEmpty()) {
                NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Requesting to track URL: " + trackingUrl);
                // Tracking calls are asynchronous and only logged. A failed call is not retried.
                urlCaller.trackUrlAsync(trackingUrl, (success) -> {
                    if (success)
                        NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Successfully tracked URL: " + trackingUrl);
                    else NLog.printAdsLog(">>> !!! BaseVastManager.onTrackingUrlExtracted: Failed to track URL: " + trackingUrl);
                    return Unit.INSTANCE;
                });

            } else
                NLog.printAdsLog("BaseVastManager.onTrackingUrlExtracted: Skipping null or empty tracking URL.");
    }

    /** Post loading processing */
    protected void afterLoadingError(AdLoadParam adLoadParam) {
        // продолжаем загрузку следующей рекламы
        if (isAllowPlayAds) {
            // The flag is cleared before failLoadedAds, so the posted loadAds call is not blocked
            // by the failed request.
            adsIsProcessLoading = false;
            failLoadedAds(adLoadParam.getVastBlockId());
        }
        else
            vastAdsHasFinished();
    }

    /**
     * вызов onSuccess от загрузчика Vast Loader
     * @param loadedManager проигрыватель VAST сеанса
     */
    @Override
    public void vastLoadedSuccess(VastView vastView, AdsManager loadedManager, AdLoadParam adLoadParam) {
        NLog.printAdsLog(">>> vastLoadedSuccess(), " + vastView.getName());
        // This flag is cleared whether or not ads are still allowed.
        isVastManagerLoading = false; // 💥 сбрасываем флаг завершения загрузки
        if (adsAsStubLoading) { // if adStub just loaded --> change flags - for starting HeartBit
            adsAsStubLoading = false;
            adsAsStubIsLoaded = true; // 💥 CurrentLoader is Busy
        }

        // If ads were disallowed during the load, the result is dropped and the block is finished
        // instead of shown.
        if (isAllowPlayAds) {
            adsIsProcessLoading = false; // пока отключение не выставили, можно грузить дальше
            isVastManagerLoaded = true; // говорим, что спарсили блок рекламы, можно передавать его проигрывателю

            // отмечаем, какой из лоадеров спарсил XML
            if (!firstVastLoaded) {
                firstVastLoaded = true;
                secondVastLoaded = false;
                NLog.printAdsLog("BaseVastManager.vastLoadedSuccess(), FIRST");

            } else if (!secondVastLoaded) { // и наоборот
                firstVastLoaded = false;
                secondVastLoaded = true;
                NLog.printAdsLog("BaseVastManager.vastLoadedSuccess(), SECOND");
            }

            // Запихиваем наш сформированный рекламный VastView в соответствующий лоадер и готовим его к скармливанию ExamplePlayer'у.
            preloadVastAds(vastView, loadedManager, adLoadParam.getVastBlockId());
        } else vastAdsHasFinished();
    }

    /** common callback from VastViewInterface (for debugging) */
    @Override
    public void sayLoadStarted() {
        NLog.printAdsLog(">>> BaseVastManager, says: LoadStarted!!!");
    }

    @Override
    public void vastAdsRequest(String url) {
        adReqCounter++;
    }

    // ######################################## ВНУТРЕННИЕ МЕТОДЫ ######################################## //

    /** обнуляет доступные показы неудачного блока и продолжает загрузку очереди
     * @param vastBlockId backup uid in case of missing UPId
     */
    protected void failLoadedAds(int vastBlockId) {
        NLog.printAdsLog("BaseVastManager.failLoadedAds("+vastBlockId+") time="+System.currentTimeMillis());

        // The failed entry's count is set to zero, so isAdArrayHaveAvailableAds stops counting it.
        DataAds.Ad currentAd = dataAds.getAd(adType, vastBlockId);
        if (currentAd != null)
            currentAd.zeroCountAvailable();

        // A delayed reload happens only when the handler exists and shows remain. Otherwise the
        // list ends and the block is reported as failed.
        if (adsLoaderHandler != null && isAdArrayHaveAvailableAds())
            // запускаем обработчик очереди, если он свободен, то начнется загрузка рекламы
            adsLoaderHandler.postDelayed(this::loadAds, ADS_LOADER_HANDLER_DELAY);
        else {
            adListEnded();
            adBlockFailure(adType);
        }
    }

    private void preloadVastAds(VastView vastView, AdsManager manager, int vastBlockId) {
        NLog.printAdsLog("BaseVastManager.preloadVastAds(VastView " + vastView.getName() + ", AdsManager, "+vastBlockId+") time="+System.currentTimeMillis());
        // The manager is set up before initVastVideo, because init and setVastListener pick the
        // slot from the ready flags set here.
        setVastManager(vastView, manager, vastBlockId);
        initVastVideo(vastView.getName());
    }

    /**
     * подготовительная функция, осуществляет вывод полученной рекламы после загрузки VAST:
     * 1) вставляет рекламный контейнер в главный контейнер - RelativeLayout vastContainer
     * 2) запускает рекламу
     * @param showFirstVast - первый vastView готов ?
     */
    protected void prepareVastManager(boolean showFirstVast, boolean showSecondVast) {
        NLog.printAdsLog("BaseVastManager.prepareVastManager("+showFirstVast+", "+showSecondVast+") time="+System.currentTimeMillis());
        NLog.printAdsLog("### CHILDREN in MAIN container --> "+vastContainer.getChildCount());

        // Only one slot starts per call, and the first slot takes priority when both flags are
        // true.
        if (showFirstVast) {

            if (firstInVastContainer == null) { // если не удалось добыть контейнер из первого ViewManager - падаем с ошибкой
                // The view is found once and cached until clearAllViewsInVastContainer nulls it.
                // Without it, an IllegalStateException is thrown.
                firstInVastContainer = firstVastAdsManager.getVastUiContainer().findViewById(R.id.first_container);
                if (firstInVastContainer == null) {
                    NLog.printAdsLog(">>> ERROR: firstInVastContainer not ready!");
                    throw new IllegalStateException("initializationsAdsLogic first");
                } else {
                    firstInVastContainer.setVisibility(View.VISIBLE);
                    // принудительно задаём настройки отображения View для первого спота
                    if (firstInVastContainer.getLayoutParams() == null) {
                        // Reuses the outer container's layout params and adds a centering rule to
                        // them. This also changes the params object held by vastContainer.
                        RelativeLayout.LayoutParams firstRLParams = (RelativeLayout.LayoutParams) vastContainer.getLayoutParams();
                        firstRLParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        vastContainer.addView(firstInVastContainer, firstRLParams);
                    } else
                        vastContainer.addView(firstInVastContainer);
                }
            }

            NLog.printAdsLog("### CHILDREN in FIRST container --> " + firstInVastContainer.getChildCount());
            //запускаем
            firstVastAdsManager.start();
        } else
        if (showSecondVast) {

            if (secondInVastContainer == null) { // если не удалось добыть контейнер из второго ViewManager - падаем с ошибкой
                // Unlike the first slot, the second container is looked up from the root view.
                secondInVastContainer = secondVastAdsManager.getVastUiContainer().getRootView().findViewById(R.id.second_container);
                if (secondInVastContainer == null) {
                    NLog.printAdsLog(">>> ERROR: secondInVastContainer not ready!");
                    throw new IllegalStateException("initializationsAdsLogic first");
                } else {
                    // The second container is added hidden. showViewAfterAdResumed makes it
                    // visible when its ad resumes.
                    secondInVastContainer.setVisibility(View.INVISIBLE);
                    if (secondInVastContainer.getLayoutParams() == null) {
                            RelativeLayout.LayoutParams firstRLParams = (RelativeLayout.LayoutParams) vastContainer.getLayoutParams();
                            firstRLParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            vastContainer.addView(secondInVastContainer, firstRLParams);
                    } else
                        vastContainer.addView(secondInVastContainer);
                }
            } else if (vastContainer.getChildCount() == 1)
                NLog.printAdsLog(">>> secondInVastContainer NOT null");

            NLog.printAdsLog(">>> CHILDREN in SECOND container --> " + secondInVastContainer.getChildCount());
            // запускаем
            secondVastAdsManager.start();
        }
    }

    /**
     * метод удаляет все элементы, находящиеся в контейнере с рекламой.
     */
    protected void clearAllViewsInVastContainer() {
        // Nulling the references makes prepareVastManager look up and add the containers again
        // next time.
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
     * показывает первый активный VIEW для текущего блока рекламы
     */
    protected void showViewAfterAdResumed() {
        NLog.printAdsLog("BaseVastManager.showViewAfterAdResumed() time="+System.currentTimeMillis());

        if (firstVastPlayManagerReady && secondVastPlayManagerReady) // небольшой отладчик
            NLog.printAdsLog(">>> ALARM!!! BOTH VAST are ready!");

        // try-catch на случай проскакивания сквозь NULL проверку - ибо в разных участках кода эта переменная устанавливается.
        if (firstVastPlayManagerReady) {

            if (secondVastAdsManager != null && secondInVastContainer != null) {
                NLog.printAdsLog("Second child counter = "+secondInVastContainer.getChildCount());
                secondInVastContainer.setVisibility(View.INVISIBLE);
                NLog.printAdsLog("Second - INVISIBLE");
            }

            if (firstVastAdsManager != null && firstInVastContainer != null) {
                NLog.printAdsLog("First child counter = "+firstInVastContainer.getChildCount());
                NLog.printAdsLog("First - VISIBLE");
                firstInVastContainer.setVisibility(View.VISIBLE); // forced open

                // The tagged child may be missing, so lookups are wrapped and failures ignored.
                try { // обеспечиваем вывод плея на автоматически сформированный контейнер
                    firstInVastContainer.findViewWithTag("FirstPLAY").bringToFront();
                    firstInVastContainer.getRootView().bringToFront();
                    firstInVastContainer.getRootView().invalidate();
                } catch (Exception ex) { /* просто пропускаем */ }
            }

        } else

        if (secondVastPlayManagerReady) {
            // Here the second container is used without a null check.
            secondInVastContainer.setVisibility(View.VISIBLE); // forced open

            if (firstVastAdsManager != null && firstInVastContainer != null) { // и закрываем первый

                if (secondVastAdsManager != null && secondInVastContainer != null) {
                    NLog.printAdsLog("Second child = "+secondInVastContainer.getChildCount());
                    NLog.printAdsLog("Second - VISIBLE");
                    secondInVastContainer.setVisibility(View.VISIBLE);
                    try {
                        secondInVastContainer.findViewWithTag("SecondPLAY").bringToFront();
                        secondInVastContainer.invalidate();
                    } catch (Exception ex) { /* просто пропускаем */ }
                }

                if (firstVastAdsManager != null && firstInVastContainer != null) {
                    NLog.printAdsLog("First child = " + firstInVastContainer.getChildCount());
                    firstInVastContainer.setVisibility(View.INVISIBLE);
                    NLog.printAdsLog("First - INVISIBLE");
                }
            }
        }
    }

    protected void setAdsNowPlaying(VastAdsManager vastAdsManager, boolean isPlaying) {
        if (vastAdsManager != null) {
            NLog.printAdsLog("### Set AdsManager.nowPlaying to " + isPlaying + ", ID = " + vastAdsManager.getAdsManagerId());
            vastAdsManager.setAdsNowPlaying(isPlaying);
        }
    }

    protected void forcedStopPlaying(VastAdsManager vastAdsManager) {
        vastAdsManager.destroy();
    }

    protected boolean firstVastAdsManagerPlaying() {
        return (firstVastAdsManager != null) && firstVastAdsManager.isAdsNowPlaying();
    }

    protected boolean secondVastAdsManagerPlaying() {
        return (secondVastAdsManager != null) && secondVastAdsManager.isAdsNowPlaying();
    }

    //////////////////////// События паузы/запуска видео рекламы ////////////////////////
    protected void sendEventAboutResume(boolean isFirst, boolean isYandex) {
        // формируем дополнительные параметры и отсылаем нужное событие
        ExtendedEventParams extParams;
        extParams = getExtendedParamsForBaseAdvertisingEvent(isFirst);
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_RESUME, extParams); // отсылаем событие
    }

    protected void sendEventAboutPause(boolean isFirst, boolean isYandex) {
        // формируем дополнительные параметры и отсылаем нужное событие
        ExtendedEventParams extParams;
        extParams = getExtendedParamsForBaseAdvertisingEvent(isFirst);
        DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_PAUSE, extParams); // отсылаем событие
    }

    protected void startVastManager(boolean isFirstVastManager, boolean isSecondVastManager) {
        NLog.printAdsLog("BaseVastManager.startVastManager("+isFirstVastManager+", "+isSecondVastManager+") time="+System.currentTimeMillis());
        // The category returns to DEFAULT on every start.
        playAdCategory = AdCategory.DEFAULT; // сброс

        if (isFirstVastManager) {
            firstVastAdsManager.resume();
            // While ads are paused by setVastAdsIsNowAllow(false), the manager resumes but
            // isAdStarted stays false. Block end events then stay unsent.
            if (adsIsNowAllow)
                isAdStarted = true; // считаем, что сейчас проигрывается видео
        }
        else
        if (isSecondVastManager) {
            secondVastAdsManager.resume();
            if (adsIsNowAllow)
                isAdStarted = true; // считаем, что сейчас проигрывается видео
        }
    }

    protected void pauseVastManager(boolean isFirstVastManager, boolean isSecondVastManager) {
        if (isFirstVastManager)
            firstVastAdsManager.pause();
        else
        if (isSecondVastManager)
            secondVastAdsManager.pause();
    }

    /**
     * Запихиваем рекламу в соответствующий лоадер и готовим её к скармливанию ImaPlayer'у.
     * @param loadedManager - noNull View from callback
     */
    private void setVastManager(VastView vastView, AdsManager loadedManager, int vastBlockId) {
        NLog.printAdsLog("### is isVastManagerLoaded ? "+isVastManagerLoaded+", is firstVastLoaded ? "+firstVastLoaded+", is secondVastLoaded ? "+secondVastLoaded);

        if (loadedManager == null) // выведем лог об ошибке и продолжим
            NLog.printAdsLog(">>> ALARM!!! AdsManager == null !!!");

        // Only a loaded result is attached. When no slot is loaded, only a log line is written,
        // yet the view is still wired to this class.
        if (isVastManagerLoaded) {

            if (firstVastLoaded) {

                // An existing manager is reused. The old IMA manager is removed before the new one
                // is set, and its ID and the creative storage are updated.
                if (firstVastAdsManager == null) {
                    firstVastAdsManager = new VastAdsManager(vastView, loadedManager, vastBlockId, adCreativeStorage);
                } else {
                    firstVastAdsManager.removeAdsManager(); // clear
                    firstVastAdsManager.setAdsManager(loadedManager); // new AdsManager
                    firstVastAdsManager.setAdsManagerId(vastBlockId); // не забываем про id
                    firstVastAdsManager.updateSavedAds(vastView, adCreativeStorage);
                }

                // указываем, какой именно сейчас готов к работе
                firstVastPlayManagerReady = true;
                secondVastPlayManagerReady = false;

                NLog.printAdsLog(">>> setVastManager: firstVastPlayManagerReady");

            } else if (secondVastLoaded) { // и наоборот

                if (secondVastAdsManager == null) {
                    secondVastAdsManager = new VastAdsManager(vastView, loadedManager, vastBlockId, adCreativeStorage);

                } else {
                    secondVastAdsManager.removeAdsManager(); // clear
                    secondVastAdsManager.setAdsManager(loadedManager); // new AdsManager
                    secondVastAdsManager.setAdsManagerId(vastBlockId); // не забываем про id
                    secondVastAdsManager.updateSavedAds(vastView, adCreativeStorage);
                }

                // указываем, какой именно сейчас готов к работе
                firstVastPlayManagerReady = false;
                secondVastPlayManagerReady = true;

                NLog.printAdsLog(">>> setVastManager: secondVastPlayManagerReady");

            } else
                NLog.printAdsLog(">>> ALARM!!! Nobody is ready!");
        } else
            NLog.printAdsLog(">>> ALARM!!! VastManager NOT Loaded!");

        setVastViewInterface(vastView);
    }

    /** Basic error test and processing */
    protected void vastPlayingError(AdErrorEvent adErrorEvent, boolean isFirstVast) {
        NLog.printAdsLog("BaseVastManager.vastPlayingError("+adErrorEvent.getError()+")");

        AdError.AdErrorCode errorCode = adErrorEvent.getError().getErrorCode(); // выделяем ошибку

        // отправляем сообщение об ошибке
        ExtendedEventParams extParams = getExtendedParamsForBaseAdvertisingEvent(isFirstVast);
        extParams.setParamsForAppend(Map.of("error_code", IMA_ERROR_PART + errorCode.getErrorNumber()));
        DatConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extParams);

        // продолжаем загрузку следующей рекламы
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            // The parsed result is dropped so that the next loadAds is not blocked.
            isVastManagerLoaded = false; // сбрасываем флаг спарсенного XML, теперь его нет, чтобы не попасть во вторую проверку и не встретить NULL

            int wrongVast = 0; // подстраховка, если враз прочитать не смогли, то отметим ошибочный
            // The failing slot is marked free and the other as loaded. Its loader's block ID is
            // then used to zero that entry's shows.
            if (firstVastLoaded) { // переделываем наоборот, теперь грузятся остальные
                firstVastLoaded = false;
                secondVastLoaded = true;
                wrongVast = firstVastLoader.getVastBlockId();
                NLog.printAdsLog("BaseVastManager.vastPlayingError(), FIRST");

            } else // и наоборот
            if (secondVastLoaded) {
                firstVastLoaded = true;
                secondVastLoaded = false;
                wrongVast = secondVastLoader.getVastBlockId();
                NLog.printAdsLog("BaseVastManager.vastPlayingError(), SECOND");
            }

            // Stub ads are not in the queue, so their errors do not advance it.
            if (wrongVast != ADS_AS_STUB_FAKE_BLOCK_ID)
                failLoadedAds(wrongVast); // избыточность нужна, чтобы сразу переставить маркер на следующий Ajax блок
            else
                NLog.printAdsLog(">>> AdsAsStub vastPlayingError ERROR!!!");

        } else vastAdsHasFinished();
    }

    ////////////////// Методы запуска VastVideo //////////////////////

    // инициализируем воспроизведение Example рекламы
    private void initVastVideo(String name) {
        boolean isPreroll = this instanceof PrerollVastManager;

        NLog.printAdsLog("BaseVastManager.initVastVideo() time="+System.currentTimeMillis());

        // The listener is attached before init, so early IMA events reach the subclass.
        setVastListener(); // устанавливаем режим прослушки сигналов управления плеером
        // формируем параметры ролика
        AdsRenderingSettings adSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        // Preloading is off and only MP4 is accepted. The bitrate limit is in kbps, here 800.
        adSettings.setEnablePreloading(false);
        adSettings.setEnableCustomTabs(false);
        adSettings.setBitrateKbps(VAST_MEDIA_BITRATE_LIMITER); // VAST Media = bit/s = 800 kbps
            List<String> mime = new ArrayList<>();
            mime.add("video/mp4");
            adSettings.setMimeTypes(mime);

        // сетим таймаут, отдельно для прероля
        if (isPreroll)
            adSettings.setLoadVideoTimeout(PREROLL_TIMEOUT_FOR_VAST_MEDIA_LOAD);
        else
            adSettings.setLoadVideoTimeout(DEFAULT_TIMEOUT_FOR_VAST_MEDIA_LOAD);

        // настраиваем параметры и запускаем плеер
        if (firstVastPlayManagerReady)
            firstVastAdsManager.init(adSettings);
        else
            if (secondVastPlayManagerReady)
                secondVastAdsManager.init(adSettings);
    }

    // устанавливаем слушателя рекламы
    private void setVastListener() {
        if (firstVastPlayManagerReady)
            setVastListener(firstVastAdsManager);
        else
            if (secondVastPlayManagerReady)
                setVastListener(secondVastAdsManager);
    }

    /**
     * Метод устанавливает приёмник информации для VastView.
     * @param vastView - объект, генериурующий данные для VastManager'а
     */
    protected void setVastViewInterface(VastView vastView) {
        vastView.setVastViewInterface(this);
    }

    protected void attemptLoadAdsAfterShow() {
        NLog.printAdsLog("BaseVastManager.attemptLoadAdsAfterShow() time="+System.currentTimeMillis());

        // запускаем событие
        Handler mHandler = new Handler(Looper.getMainLooper());
        // A one-off handler is used here, so removeHandlerAndRunnableAds does not cancel this
        // delayed load.
        mHandler.postDelayed(this::loadAds, DEFAULT_TIME_ATTEMPT_LOAD_NEXT_VAST_ADS); // перезаряжаем через 1 сек
    }

    //////////////////////// Yandex события ////////////////////////
    protected void sendYandexTrackerEvent(TrackerEnum event) {
        ExtendedEventParams extParams;
        extParams = getExtendedYandexParamsForBaseAdvertisingEvent();
        DatConfiguration.sendAdvertisingEvent(event, extParams);
    }

    /////////////// РАБОТА С УНИЧТОЖЕНИЕМ СОЗДАННЫХ КОМПОНЕНТОВ \\\\\\\\\\\\\\\

    /** Разрушение менеджеров и их слушателей */
    public void destroyAds() {
        // Loaders are removed first so their callbacks cannot reach managers that are being
        // destroyed. Values are reset last.
        destroyLoaders();
        destroyManagers();
        removeHandlerAndRunnableAds();
        dropValues();
    }

    /** Остановка рекламы без уничтожения лоадеров */
    public void stopAds() {
        // Unlike destroyAds, the loaders and the retry runnable are kept, so loading can start
        // again later.
        destroyManagers();
        vastAdsHasFinished();
        dropValues();
    }

    /** сброс всех параметров в базовое положение */
    private void dropValues() {
        NLog.printAdsLog("BaseVastManager.dropValues() time="+System.currentTimeMillis());
        // A full reset to a fresh session: the queue goes back to the start, spotId to 1, and the
        // block UID is cleared so getBlockUid makes a new one. Creative history is cleared too.
        queuePositionAds.set(0);

        isFirstStartAd.set(true); // устанавливаем признак первого старта спота (сбрасываем при выключении спота)
        isFirstStartIma.set(true); //ima проставляется как первая после каждого ролла (сбрасываем при выключении спота)

        isVastManagerLoaded = false;
        isVastManagerLoading = false;
        isVastBlocksAvailableFromLoading = false;

        adsIsNowAllow = true;
        isAllowPlayAds = false; // по умолчанию стоит advertising - запрет

        isFirstAdsPlaying = true; // with first spot is start allocation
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

        adsCount = 0; // так как данные чистятся, то и данный счётчик тоже

        spotId = 1;
        adReqCounter = 0;
        firstAdvertisingEventParams = null;
        secondAdvertisingEventParams = null;

        // Чистим хранилище URL медиафайлов
        firstCurrentMediaUrl = "";
        secondCurrentMediaUrl = "";
        blockUid = "";
        adCreativeStorage.clear();
        matchedCreativesCounter = 0;
        contentBeginEventShouldBeSent = true;
    }

    /** уничтожаем созданные VAST менеджеры для дальнейшего их пересоздания */
    private void destroyManagers() {
        NLog.printAdsLog("BaseVastManager.destroyManagers() time="+System.currentTimeMillis());

        // очищаем класс обработки сеанса рекламы
        isAllowPlayAds = false; // ограничиваем работу загрузчика рекламы и процессы загрузки прекращаются

        if (firstVastAdsManager!= null) {
            firstVastAdsManager.removeListeners(); // убираем все отмеченные слушатели
            firstVastAdsManager.pause();
            firstVastAdsManager.destroy(); // 💥 метод убивает только Ima-связь
            firstVastAdsManager = null;
        } else NLog.printAdsLog("### SecondVastAdsManager already killed!");

        if (secondVastAdsManager!= null) {
            secondVastAdsManager.removeListeners(); // убираем все отмеченные слушатели
            secondVastAdsManager.pause();
            secondVastAdsManager.destroy(); // 💥 метод убивает только Ima-связь
            secondVastAdsManager = null;
        }

        if (urlCaller != null) {
            // Pending tracking requests are cancelled with the scope.
            urlCaller.cancelScope();
            urlCaller = null;
        }
    }

    /** принудительное уничтожение ImaVideoPlayer'ов с отключением VastContainer */
    protected void killManagersAndAdViews() {
        NLog.printAdsLog("### BaseVastManager.killManagersAndAdViews() time="+System.currentTimeMillis());

        // очищаем класс обработки сеанса рекламы
        isAllowPlayAds = false; // ограничиваем работу загрузчика рекламы

        if (firstVastAdsManager!= null) {
            firstVastAdsManager.removeListeners(); // убираем все отмеченные слушатели
            firstVastAdsManager.pause();
            firstVastAdsManager.destroy(); // 💥 метод убивает только Ima-связь
            firstVastAdsManager.killVideoPlayer(); // убиваем плеер и View
            firstVastAdsManager = null;
        }

        if (secondVastAdsManager!= null) {
            secondVastAdsManager.removeListeners(); // убираем все отмеченные слушатели
            secondVastAdsManager.pause();
            secondVastAdsManager.destroy(); // 💥 метод убивает только Ima-связь
            secondVastAdsManager.killVideoPlayer(); // убиваем плеер и View
            secondVastAdsManager = null;
        }
    }

    /** Убирает Runnable рекламного перключения из Handler`а */
    private void removeHandlerAndRunnableAds() {
        NLog.printAdsLog("BaseVastManager.removeHandlerAndRunnableAds() time="+System.currentTimeMillis());
        try {
            if (handlerStartAds != null && runnableStartAds != null)
                handlerStartAds.removeCallbacks(runnableStartAds);
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /** уничтожаем vast загрузчики */
    private void destroyLoaders() {
        NLog.printAdsLog("### BaseVastManager.destroyVastLoaders()");

        if (firstVastLoader!= null) {
            firstVastLoader.removeListenersAndInterfaces();
            firstVastLoader.removeVastView();
            firstVastLoader = null;
        }

        if (secondVastLoader!= null) {
            secondVastLoader.removeListenersAndInterfaces();
            secondVastLoader.removeVastView();
            secondVastLoader = null;
        }
    }

    public void disableAllowPlayAds() {
        isAllowPlayAds = false;
    }

    /** Save new media file url */
    protected void setFirstMediaUrl(String nowCurrentMediaUrl) {
        firstCurrentMediaUrl = nowCurrentMediaUrl;
        firstAdCreative.setMediaUrl(nowCurrentMediaUrl);
    }

    protected void setSecondMediaUrl(String nowCurrentMediaUrl) {
        secondCurrentMediaUrl = nowCurrentMediaUrl;
        secondAdCreative.setMediaUrl(nowCurrentMediaUrl);
    }

    //////////////////////// Базовые методы отправки рекламных событий ////////////////////

    protected void sendTrackingEvents(com.google.ads.interactivemedia.v3.api.Ad currentAd, boolean isFirstVastManager, TrackerEnum event) {
        ExtendedEventParams extParams = getExtendedParamsForBaseAdvertisingEvent(isFirstVastManager);
        DatConfiguration.sendAdvertisingEvent(event, extParams);
    }

    protected ExtendedEventParams getExtendedParamsForBaseAdvertisingEvent(boolean firstVastReady) {
        NLog.printAdsLog("BaseVastManager.getExtendedParamsForBaseAdvertisingEvent() firstVastReady? "+firstVastReady);

        // The event uses the slot's params; missing params fall back to the defaults.
        return getExtendedParamsForBaseAdvertising(
                firstVastReady ? firstAdvertisingEventParams : secondAdvertisingEventParams
        );
    }

    protected ExtendedEventParams getExtendedYandexParamsForBaseAdvertisingEvent() {
        NLog.printAdsLog("BaseVastManager.getExtendedYandexParamsForBaseAdvertisingEvent() firstYandexReady? "+firstYandexReady);

        return getExtendedParamsForBaseAdvertising(
                firstYandexReady ? firstYandexAdvertisingEventParams : secondYandexAdvertisingEventParams
        );

    }

    private ExtendedEventParams getExtendedParamsForBaseAdvertising(AdvertisingEventParams advertisingEventParams) {
        if (advertisingEventParams == null) {
            NLog.printAdsLog(">>> ALARM! No AdvertisingParams !!!");
            advertisingEventParams = AdvertisingEventParams.getDefaultParams();
        }

        // новым данным - новый класс Extended
        ExtendedEventParams extParams = new ExtendedEventParams();
        // Keys are regex patterns for the placeholders. Map.of takes at most ten pairs, and this
        // call already has ten. It also throws on a null value, so UPID, URL and trace ID must not
        // be null.
        extParams.setParamsForPlaceholder(Map.of(
                "\\{\\{UPID\\}\\}", advertisingEventParams.getUpid(),
                "\\{\\{SELLER_ID\\}\\}", String.valueOf(advertisingEventParams.getSellerId()),
                "\\{\\{ADBLOCKUID\\}\\}", getBlockUid(),
                "\\{\\{SPOTID\\}\\}", advertisingEventParams.getSpotId(),
                "\\{\\{SPOT_TYPE\\}\\}", adType.getAdType(),
                "\\{\\{DUR\\}\\}", String.valueOf(advertisingEventParams.getBlockDuration()),
                "\\{\\{PST\\}\\}", String.valueOf(advertisingEventParams.getPstTime()),
                "\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(advertisingEventParams.getVastId()),
                "\\{\\{VAST_TAG_URL\\}\\}", advertisingEventParams.getVastUrl().replace('&', '~'),
                "\\{\\{TRACEID\\}\\}", advertisingEventParams.getTraceId()));

        return extParams;
    }

    protected AdvertisingEventParams getCurrentAdvertisingEventParams(boolean isFirstVastManager) {
        return isFirstVastManager ? firstAdvertisingEventParams : secondAdvertisingEventParams;
    }

    protected String getBlockUid() {
        // Алгоритм UUID для отсыла в качестве блок ID в Example
        if (blockUid.isEmpty()) {
            blockUid = UUID.randomUUID().toString();
            NLog.printAdsLog("### UUID generated: "+blockUid);
        }
        return blockUid;
    }

    protected String generateTraceId() {
        // Алгоритм UUID для отсыла в качестве TraceID для SSP для привязки к рекламному запросу. Генерировать новый на каждый запрос рекламы.
        return UUID.randomUUID().toString();
    }

    public void sendBlockEndAndContentBeginEvents() {
        // Events are sent only when an ad actually started. CONTENT_BEGIN follows at most once per
        // session.
        if (isAdStarted) {
            finishingEventWasSent.set(true);
            // присылаем событие по окончанию блока рекламы
            DatConfiguration.sendEventWithUpidAndBlockUid(TrackerEnum.CLIENT_AD_BLOCK_END, currentUpid, getBlockUid());

            // проверяем - не отсылали ли мы событие о начале контента
            if (contentBeginEventShouldBeSent) {
                contentBeginEventShouldBeSent = false;
                DatConfiguration.sendEventWithUpidAndBlockUid(TrackerEnum.CONTENT_BEGIN, currentUpid, getBlockUid());
            }
        }
    }

    // ######################################## ОБРАБОТЧИКИ ВЕРИФИКАЦИИ КРЕАТИВОВ ######################################## //
    protected void saveNewAdCreative(boolean isFirstVastManager, Ad ad) {
        // сохраняем идентификаторы поступившего ролика
        if (isFirstVastManager)
            firstAdCreative = new AdCreativeData(ad.getAdId(), ad.getCreativeId());
        else
            secondAdCreative = new AdCreativeData(ad.getAdId(), ad.getCreativeId());
    }

    protected boolean adStorageContainsThisAdId(Ad ad) {
        // выделяем параметры данного ролика
        String adId = ad.getAdId();
        String creativeId = ad.getCreativeId();

        // сравниваем со всем списком сохранённых ранее
        for (AdCreativeData adsCreativeData : adCreativeStorage)
            if (Objects.equals(adsCreativeData.getAdId(), adId) && Objects.equals(adsCreativeData.getCreativeId(), creativeId)) {
                NLog.printAdsLog(">>> Stored Ids: "+adsCreativeData.getAdId()+", "+adsCreativeData.getCreativeId());
                NLog.printAdsLog(">>> NEW Ids   : "+adId+", "+creativeId);
                NLog.printAdsLog(">>> Title     : "+ad.getTitle());
                return true;
            }

        return false;
    }

    protected void matchedAdFound(boolean isFirstVastManager, Ad ad, String error_part) {
        matchedCreativesCounter++;
        NLog.printAdsLog("### MatchedAdFound, first? "+isFirstVastManager+", "+ad.getAdId()+", "+ad.getCreativeId());
        // отправляем сообщение об ошибке
        ExtendedEventParams extParams = getExtendedParamsForBaseAdvertisingEvent(isFirstVastManager);
        // The error code carries the duplicate's IDs, for example "Similar_ads_error_" + adId +
        // "_" + creativeId.
        extParams.setParamsForAppend(Map.of("error_code", SIMILAR_ADS_ERROR_PART + ad.getAdId() + "_" + ad.getCreativeId()));
        DatConfiguration.sendEventWithExtraParams(TrackerEnum.ADSERROR, extParams);

        // продолжаем загрузку следующей рекламы
        if (isAllowPlayAds) {
            adsIsProcessLoading = false;
            isVastManagerLoaded = false; // сбрасываем флаг спарсенного XML, теперь его нет, чтобы не попасть во вторую проверку и не встретить NULL

            // меняем положение лоадеров
            invertVastLoadersState();

            // повторяем текущий VAST
            DataAds.Ad currentAd = dataAds.getAd(adType,queuePositionAds.get());

            if (currentAd != null) {
                // The first duplicate reloads the entry once. The second one in a row fails the
                // block and resets the counter.
                if (matchedCreativesCounter < 2) {
                    NLog.printAdsLog("### MatchedAdFound RELOAD");
                    reloadVastAds(currentAd.getVastId(), getAdsUrl(currentAd), currentAd.getBlockId(), currentAd.getSellerId());
                } else {
                    matchedCreativesCounter = 0;
                    failLoadedAds(currentAd.getBlockId());
                }
            } else vastAdsHasFinished();
        } else vastAdsHasFinished();
    }

    // ######################################## CALLBACKS FROM VastView ########################################

    @Override
    public void vastViewOnNewMediaToSave(String newMediaUrl, boolean isFirstVastManager) {
        // A new media file ends a run of duplicates.
        matchedCreativesCounter = 0;
        if (isFirstVastManager) {
            firstAdCreative.setMediaUrl(newMediaUrl);
            // The slot's current creative object itself is stored. saveNewAdCreative replaces the
            // object, so later ads do not change entries already stored.
            adCreativeStorage.add(firstAdCreative);
        } else {
            secondAdCreative.setMediaUrl(newMediaUrl);
            adCreativeStorage.add(secondAdCreative);
        }
        NLog.printAdsLog("### Saved Storage: "+adCreativeStorage);
    }

    @Override
    public void vastViewOnSimilarAds(boolean isFirstVastManager) {
        VastAdsManager vastAdsManager;
        if (isFirstVastManager)
            vastAdsManager = firstVastAdsManager;
        else
            vastAdsManager = secondVastAdsManager;
        // Uses the slot's manager without a null check.
        com.google.ads.interactivemedia.v3.api.Ad currentAdFromManager = vastAdsManager.getCurrentAdFromManager();
        matchedAdFound(isFirstVastManager, currentAdFromManager, SIMILAR_ADS_ERROR_PART);
    }

    /** Unregistering from outside class */
    public void setUnregistering() {
        // CONTENT_BEGIN is then skipped, while CLIENT_AD_BLOCK_END is still sent.
        contentBeginEventShouldBeSent = false;
    }
}
