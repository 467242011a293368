/*
 * Pairs one IMA AdsManager with the VastView that shows its ads and an integer id. Lifecycle calls
 * pass through to the AdsManager only while it is non-null, and destroy sets it to null. The most
 * recently added event and error listeners are remembered so removeListeners can detach them. That
 * only works while the manager still exists, which is why removeAdsManager removes the listeners
 * before destroying.
 */
package dat.sdk.library.adsmanagment.data.vast;

import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.data.AdCreativeData;

import java.util.List;

public class VastAdsManager {
    private final VastView vastView;
    /**
     * Becomes null after destroy, and setAdsManager can replace it.
     */
    private AdsManager adsManager;
    private int adsManagerId;
    /**
     * Only the most recent listener of each kind is kept, so removeListeners detaches just those
     * two.
     */
    private AdErrorEvent.AdErrorListener mAdErrorListener;
    private AdEvent.AdEventListener mAdEventListener;
    private boolean adsNowPlaying = false;

    /**
     * The cached creatives go to the view right away, inside the constructor.
     */
    public VastAdsManager(VastView vastView, AdsManager adsManager, int adsManagerId, List<AdCreativeData> subsCache) {
        this.vastView = vastView;
        this.adsManager = adsManager;
        this.adsManagerId = adsManagerId;
        updateSavedAds(vastView, subsCache);
    }

    public void updateSavedAds(VastView vastView, List<AdCreativeData> subsCache) {
        vastView.passList(subsCache);
    }

    public void setAdsManager(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public void setAdsManagerId(int adsManagerId) {
        this.adsManagerId = adsManagerId;
    }

    public FrameLayout getVastUiContainer() {
        return vastView.getVastUiContainer();
    }

    public int getAdsManagerId() {
        return adsManagerId;
    }

    public void init(AdsRenderingSettings adsRenderingSettings) {
        // Unlike start, pause and resume, this has no null check, so it needs a live manager.
        adsManager.init(adsRenderingSettings);
    }

    public void setAdsNowPlaying(boolean adsNowPlaying) {
        // Only stored and read here. Nothing in this class sets it from start, pause or destroy.
        this.adsNowPlaying = adsNowPlaying;
    }

    public boolean isAdsNowPlaying() {
        return adsNowPlaying;
    }

    public void start() {
        if (adsManager != null){
            NLog.printAdsLog("### AdsManager start(), vastView -- " + vastView.getName());
            adsManager.start();
        }
    }

    public void pause() {
        if (adsManager != null) {
            NLog.printAdsLog("### AdsManager pause(), vastView -- " + vastView.getName());
            adsManager.pause();
        }
    }

    public void resume() {
        if (adsManager != null){
            NLog.printAdsLog("### AdsManager resume(), vastView -- " + vastView.getName());
            adsManager.resume();
        }
    }

    /**
     * Calling this more than once is harmless, because later calls find the manager null and only
     * reassign it.
     */
    public void destroy() {
        if (adsManager != null) {
            NLog.printAdsLog("### AdsManager destroy(), vastView -- " + vastView.getName());
            adsManager.destroy();
        }
        adsManager = null;
    }

    public void adCuePoints() {
        if (adsManager != null)
            NLog.printAdsLog(adsManager.getAdCuePoints().toString());
    }

    public void adProgressInfo() {
        if (adsManager != null)
            NLog.printAdsLog("videoProgressUpdate.getDurationMs() "+adsManager.getAdProgress().getDurationMs());
    }

    /**
     * Returns the current ad's duration in milliseconds from the IMA progress, or 0 with a log
     * entry when there is no manager.
     */
    public long getAdDuration() {
        long adsDurationMs = 0;
        if (adsManager != null) {
            adsDurationMs = adsManager.getAdProgress().getDurationMs();
        } else {
            NLog.printAdsLog(">>> ALARM!!! adsManager == null !!!");
        }
        return adsDurationMs;
    }

    /**
     * Requires a non-null manager. The same holds for addAdEventListener and
     * getCurrentAdFromManager.
     */
    public void addAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
        mAdErrorListener = adErrorListener;
        adsManager.addAdErrorListener(adErrorListener);
    }

    public void addAdEventListener(AdEvent.AdEventListener adEventListener) {
        mAdEventListener = adEventListener;
        adsManager.addAdEventListener(adEventListener);
    }

    public void removeListeners() {
        if (adsManager != null) {
            adsManager.removeAdEventListener(mAdEventListener);
            adsManager.removeAdErrorListener(mAdErrorListener);
        }
    }

    public Ad getCurrentAdFromManager() {
        return adsManager.getCurrentAd();
    }

    public void removeAdsManager() {
        // Order matters here: destroy sets adsManager to null, so calling removeListeners after it
        // would do nothing.
        removeListeners();
        destroy();
    }

    public void killVideoPlayer() {
        // Leaves the AdsManager and its listeners untouched, and only asks the view to drop its
        // player.
        vastView.removeVideoPlayer();
    }
}
