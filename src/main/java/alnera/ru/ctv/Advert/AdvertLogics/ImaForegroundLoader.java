/*
 * Loads one IMA ad for a given request id and reports the result once to an ImaInterface, either
 * as success with a wrapped manager or as an error. The constructor fills the tag URL placeholders
 * and prepares a timeout task. loadAd builds the SDK loader over the container's player view, then
 * requestAds starts the SDK request and a timer of the same length. The flag timeout_is_allow is
 * shared by the timer, the loaded callback and the error callback, and the first of them to find
 * it true clears it, so later arrivals do nothing. setImaInterface has to be called before a
 * result arrives, or that result is dropped.
 */
package alnera.ru.ctv.Advert.AdvertLogics;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.UUID;

import alnera.ru.ctv.R;
import ru.alnera.ads.utils.AdsUrlTools;
import alnera.ru.ctv.StandaloneAds.ads.ImaAdsManager;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;

public class ImaForegroundLoader implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    private Context context;

    private ImaInterface imaInterface;

    private String adTagUrl;

    /**
     * Milliseconds, used both as the VAST load timeout and as the delay of the fallback timer, so
     * 10000 gives both a 10 s limit.
     */
    private int timeout_range = 10000;

    private AdsLoader mAdsLoader;

    private ImaSdkFactory mSdkFactory;

    private ViewGroup imaAdsContainer;

    private AdsManager adsManager;

    private AdsData adsData;

    /**
     * True while no result has been reported yet; each callback checks it, and it is cleared to
     * block duplicate reports.
     */
    private boolean timeout_is_allow;

    private int currentRequestId;

    private boolean isTarget;

    private ChannelData channel;

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;

    public ImaForegroundLoader(Context context, String adTagUrl, AdsData adsData, ViewGroup imaAdsContainer, int currentRequestId, ChannelData channel, boolean isTarget) {
        this.context = context;
        // Placeholders are filled once here, so the session id stays fixed for the life of this
        // loader.
        this.adTagUrl = replaceSessionIdAndPr(adTagUrl);
        this.adsData = adsData;
        this.imaAdsContainer = imaAdsContainer;
        this.currentRequestId = currentRequestId;
        this.isTarget = isTarget;
        this.channel = channel;
        timeout_is_allow = true;
        initializationHandler();
    }

    private String replaceSessionIdAndPr(String in_url) {
        return in_url.replace("{session_id}", generateSessionId()).replace("{pr}", AdsUrlTools.INSTANCE.getPrima());
    }

    private String generateSessionId() {
        try {
            String uuid = UUID.randomUUID() + "";
            // Keeps only letters and digits, so the hyphens are dropped and a 36-character UUID
            // becomes 32 characters.
            return uuid.replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            return "session" + ((int) (Math.random() * Integer.MAX_VALUE));
        }
    }

    private void initializationHandler(){
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one.
        timeoutHandler = new Handler();
        timeoutRunnable = () -> {
            if (timeout_is_allow){
                if (imaInterface != null){
                    imaInterface.imaLoadedError(adsData, currentRequestId, isTarget);
                    // The flag is cleared only when a listener is set, so a timeout that fires
                    // before setImaInterface leaves the SDK callbacks able to report later.
                    timeout_is_allow = false;
                }
            }
        };
    }

    public void loadAd() {
        mSdkFactory = ImaSdkFactory.getInstance();

        ImaSdkSettings imaSdkSettings = mSdkFactory.createImaSdkSettings();
        imaSdkSettings.setLanguage("ru");

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The container must hold a PlayerView with id videoView, which the ad player renders
        // into.
        PlayerView video = imaAdsContainer.findViewById(R.id.videoView);
        ImaVideoAdPlayer imaVideoAdPlayer = new ImaVideoAdPlayer(video, audioManager);

        AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(imaAdsContainer, imaVideoAdPlayer);
        mAdsLoader = mSdkFactory.createAdsLoader(context, imaSdkSettings, adDisplayContainer);
        mAdsLoader.addAdsLoadedListener(this);
        mAdsLoader.addAdErrorListener(this);
        requestAds();
    }

    private void requestAds() {
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setVastLoadTimeout(timeout_range);
        // Returns the same fixed progress on every poll, so the SDK never sees content advance.
        request.setContentProgressProvider(() -> new VideoProgressUpdate(0L, 120L));
        mAdsLoader.requestAds(request);
        // The timer is not removed on success or error; the cleared flag is what makes it do
        // nothing.
        timeoutHandler.postDelayed(timeoutRunnable, timeout_range);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // A manager that arrives after a timeout or an error is ignored.
        if (!timeout_is_allow){
            return;
        }
        adsManager = adsManagerLoadedEvent.getAdsManager();
        // Cleared before the null checks, so a null manager or a missing listener ends the request
        // with no report at all.
        timeout_is_allow = false;
        if (adsManager != null){
            if (imaInterface != null){
                ImaAdsManager manager = new ImaAdsManager(adsManager, adsData, isTarget);
                imaInterface.imaLoadedSuccess(imaAdsContainer, manager, currentRequestId, channel, isTarget);
            }
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        if (timeout_is_allow){
            timeout_is_allow = false;
            if (imaInterface != null){
                imaInterface.imaLoadedError(adsData, currentRequestId, isTarget);
            }
        }
    }

    public void setImaInterface(ImaInterface imaInterface) {
        this.imaInterface = imaInterface;
    }

    /**
     * Receives exactly one outcome per loader, tagged with the request id, so the caller can
     * discard stale requests.
     */
    public interface ImaInterface {
        void imaLoadedSuccess(ViewGroup imaView, ImaAdsManager adsManager, int requestId, ChannelData channel, boolean isTarget);
        void imaLoadedError(AdsData adsData, int requestId, boolean isTarget);
    }
}
