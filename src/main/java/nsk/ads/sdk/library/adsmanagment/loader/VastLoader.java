/*
 * Loads VAST ads through the Google IMA SDK and reports outcomes to a VastInterface listener. The
 * constructor builds a VastView, configures IMA, and registers itself as both the loaded and the
 * error listener on one AdsLoader. loadAd or loadAdsAsStub stores the AdLoadParam and issues a
 * request, either by ad tag URL or with a response read from app assets. IMA then calls
 * onAdsManagerLoaded or onAdError, which clear timeoutIsAllow and forward the results.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.io.InputStream;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastView;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import dat.sdk.library.configurator.data.AdLoadParam;

public class VastLoader implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {
    //------------------------Временные параметры---------------------
    // Префикс адреса VAST-ответа из assets
    private static final String MOC_PREFIX = "file://";

    // Запас времени для таймера таймаута
    private static final int HANDLER_SHIFT_RANGE = 1 * 1000; //милисекунды
    // Таймаут загрузки VAST
    private static final int TIMEOUT_RANGE = 3000; //милисекунды
    //------------------------Handler---------------------------------
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * True from the start of a load until success, error or a reported timeout. The timeout
     * runnable reports only while it is true, so one load yields at most one timeout callback, and
     * none after a result.
     */
    private boolean timeoutIsAllow;
    //------------------------Параметры-------------------------------
    private final String loaderName;
    /**
     * Holds the params of the latest load; each load overwrites them, and callbacks pass on
     * whatever is stored when they fire.
     */
    private AdLoadParam adLoadParam = null;
    //-------------------------IMA------------------------------------
    private final ImaSdkFactory mSdkFactory;
    private final AdsLoader mAdsLoader;
    //------------------VastView и контекст--------------------------
    private VastView vastView;
    private final Context context;

    //--------------------для синхронизации---------------------------
    private VastInterface vastInterface;

    public VastLoader(Context context, String loaderName) {
        this.context = context;
        this.loaderName = loaderName;
        long startTime = System.currentTimeMillis();
        NLog.printAdsLog(">>> MEASURE VastLoader creation -> time = " + startTime);

        vastView = createVastView(context, loaderName);

        // Get the ImaSdkFactory.
        mSdkFactory = ImaSdkFactory.getInstance();

        //Set autoPlayAdBreaks to false.
        final ImaSdkSettings imaSdkSettings = mSdkFactory.createImaSdkSettings();
        imaSdkSettings.setLanguage("ru");
        // Ad breaks do not play automatically, so starting playback is left to whoever receives
        // the AdsManager.
        imaSdkSettings.setAutoPlayAdBreaks(false);
        imaSdkSettings.setDebugMode(false);
        // With zero redirects allowed, IMA does not follow VAST wrapper chains.
        if(NskConfiguration.isDenyWrapper()) imaSdkSettings.setMaxRedirects(0);

        // initialize
        mSdkFactory.initialize(context, imaSdkSettings);

        //создаём container для дальнейшего создания AdLoader, который отвечает за всю загрузку рекламы
        final AdDisplayContainer container = ImaSdkFactory.createAdDisplayContainer(vastView.getVastUiContainer(), vastView.getVideoAdPlayer());
        // The display container ties IMA rendering to the VastView's UI container and video
        // player, so every ad this loader fetches plays in that one VastView.
        mAdsLoader = mSdkFactory.createAdsLoader(context, imaSdkSettings, container);

        mAdsLoader.addAdsLoadedListener(this);
        // Registering this object for both events routes each request's result into
        // onAdsManagerLoaded or onAdError.
        mAdsLoader.addAdErrorListener(this);

        long endTime = System.currentTimeMillis();
        NLog.printAdsLog(">>> MEASURE VastLoader creation time = " + (endTime - startTime));
    }

    public int getVastBlockId() {
        // Falls back to 0 before any load has stored params.
        return adLoadParam != null ? adLoadParam.getVastBlockId() : 0;
    }

    private VastView createVastView(Context context, String loaderName) {
        VastView vastView = new VastView(context, loaderName);
        vastView.setName(loaderName);

        return vastView;
    }

    private void initializationHandler() {
        if(timeoutHandler == null) timeoutHandler = new Handler(Looper.getMainLooper());
        if(timeoutRunnable == null) timeoutRunnable = () -> {
            if (timeoutIsAllow && vastInterface != null) {
                NLog.printAdsLog("VastLoader timeout error -> time = " + System.currentTimeMillis());
                // Reports with the stored params, then clears the flag so a repeated run stays
                // silent.
                vastInterface.vastTimeoutError(adLoadParam, isItFirstLoader());
                timeoutIsAllow = false;
            }
        };
    }

    public void loadAd(final AdLoadParam adLoadParam){
        this.adLoadParam = adLoadParam;
        NLog.printAdsLog("VastLoader.loadAd(" + adLoadParam.getVastUrl() + ", " + adLoadParam.getVastId() + ", " + adLoadParam.getVastBlockId() + ") time=" + System.currentTimeMillis());
        timeoutIsAllow = true;
        // Called without a null check, so setVastInterface must be called before loadAd; the stub
        // path skips both this signal and the request event sent below.
        vastInterface.sayLoadStarted();
        requestAds(adLoadParam.getVastUrl());

        NskConfiguration.sendAdRequestNoWrapperEvent(adLoadParam);
    }

    public void loadAdsAsStub(final AdLoadParam adLoadParam) {
        this.adLoadParam = adLoadParam;
        NLog.printAdsLog("VastLoader.loadAdsAsStub(" + adLoadParam.getVastUrl() + "), " + vastView.getName());
        timeoutIsAllow = true;
        requestAds(adLoadParam.getVastUrl());
    }

    private void requestAds(String vastUrl) {
        NLog.printAdsLog("VastLoader.requestAds("+vastUrl+") time=" + System.currentTimeMillis());

        final AdsRequest request = mSdkFactory.createAdsRequest();
        // IMA limits loading of the VAST response to 3000 ms.
        request.setVastLoadTimeout(TIMEOUT_RANGE);
        // Локальный VAST-ответ читается из assets
        if (vastUrl.startsWith(MOC_PREFIX)) {
            String newUrl = vastUrl.subSequence(7, vastUrl.length()).toString();
            String xmlString = "";

            try {
                InputStream is = context.getApplicationContext().getAssets().open(newUrl);
                int size = is.available();
                byte[] buffer = new byte[size];
                // Fills a buffer sized by available() with a single read, then decodes it with the
                // platform default charset.
                is.read(buffer);
                xmlString = new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                request.setAdTagUrl(vastUrl);
            }
            request.setAdsResponse(xmlString);
        } else {
            request.setAdTagUrl(vastUrl);
        }

        request.setContentProgressProvider(vastView.getContentProgressProvider());
        // Ads will play with sound.
        request.setAdWillPlayMuted(false);
        mAdsLoader.requestAds(request);
        NLog.printAdsLog("Request ads from server: " + vastUrl);

        if (vastInterface != null) {
            // Notified only after the request has been handed to the AdsLoader.
            vastInterface.vastAdsRequest(vastUrl);
        }
    }

    //AdsLoader.AdsLoadedListener
    //------------------------------------------------------------------------------------------
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        NLog.printAdsLog("VastLoader.onAdsManagerLoaded() time=" + System.currentTimeMillis());
        // Clearing the flag first keeps a pending timeout from being reported after a result has
        // arrived.
        timeoutIsAllow = false;

        final AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
        // Success is forwarded only when both the listener and the params exist; with no listener,
        // the result is dropped without a log.
        if (vastInterface != null && adLoadParam != null) {
            vastInterface.vastLoadedSuccess(vastView, adsManager, adLoadParam);
        } else if (adLoadParam == null) {
            NLog.printAdsLog(">>> Alarm! AdLoadParam is NULL!");
        }
    }

    //AdErrorEvent.AdErrorListener
    //------------------------------------------------------------------------------------------
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        AdError adError = adErrorEvent.getError();
        NLog.printAdsLog("VastLoader.onAdError(adErrorEvent -> " + adError.getErrorType() + ", " + adError.getErrorCode() + ", "+adErrorEvent.getError().getMessage()+") time=" + System.currentTimeMillis());

        // An error ends the load just as success does, so the timeout is disarmed before
        // reporting.
        if (timeoutIsAllow) timeoutIsAllow = false;
        if (vastInterface != null) {
            // Unlike success, errors are forwarded even when adLoadParam is null.
            vastInterface.vastLoadedError(adLoadParam, adErrorEvent, isItFirstLoader());
        }
    }

    //VastLoader methods
    //------------------------------------------------------------------------------------------
    public void setVastInterface(VastInterface VastInterface) {
        this.vastInterface = VastInterface;
    }

    public boolean vastViewPlayerBusy() {
        // This dereferences vastView, so it must not be called after removeVastView.
        return !vastView.isPlayerAvailable();
    }


    public void removeVastView() {
        if (vastView != null) {
            vastView.removeVideoPlayer();
            // Releases the player and drops both references; later loads cannot work, because
            // requestAds reads vastView without a null check.
            vastView = null;
        }

        if (vastInterface != null) {
            vastInterface = null;
        }
    }

    public void removeListenersAndInterfaces() {
        if (mAdsLoader != null) {
            // Only detaches this object from the AdsLoader; the VastView and the listener stay
            // until removeVastView.
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
        }
    }

    private boolean isItFirstLoader() {
        // Compares the loader name with the string resource R.string.first, so the result depends
        // on the name given at construction.
        return loaderName.equals(context.getString(R.string.first));
    }
}
