/*
 * Pairs an IMA AdsManager with the VastView that shows its ads, under a caller-chosen id and a
 * playing flag that callers set. Start, pause, resume and destroy are passed to the AdsManager and
 * skipped when it is null. The ad event and error listeners are remembered so they can be detached
 * later. removeAdsManager detaches them and then destroys and clears the manager; setAdsManager
 * can attach a new one. init, the listener adders and getCurrentAdFromManager do not check for
 * null, so they need a manager in place.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import java.util.List;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdCreativeData;

public class VastAdsManager {

    private final VastView vastView;
    private AdsManager adsManager;
    private int adsManagerId;
    /**
     * Only setAdsNowPlaying changes this flag; nothing here sets it from ad events.
     */
    private boolean adsNowPlaying = false;

    private AdErrorEvent.AdErrorListener mAdErrorListener;
    private AdEvent.AdEventListener mAdEventListener;

    public VastAdsManager(VastView vastView, AdsManager adsManager, int adsManagerId, List<AdCreativeData> adCreativeDataList){
        this.vastView = vastView;
        this.adsManager = adsManager;
        this.adsManagerId = adsManagerId;
        // The creatives go to the view passed in, which the constructor makes the same view it
        // stores.
        updateSavedAds(vastView, adCreativeDataList);
    }

    public void updateSavedAds(VastView vastView, List<AdCreativeData> adCreativeDataList){
        vastView.passList(adCreativeDataList);
    }

    public void setAdsManager(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    public void setAdsManagerId(int adsManagerId) {
        this.adsManagerId = adsManagerId;
    }

    public FrameLayout getVastUiContainer(){
        return  vastView.getVastUiContainer();
    }

    public int getAdsManagerId() {
        return adsManagerId;
    }

    public void init(AdsRenderingSettings adsRenderingSettings){
        adsManager.init(adsRenderingSettings);
    }

    public void setAdsNowPlaying(boolean adsNowPlaying){
        this.adsNowPlaying = adsNowPlaying;
    }

    public boolean isAdsNowPlaying(){
        return adsNowPlaying;
    }

    public void start(){
        if(adsManager!=null) {
            NLog.printAdsLog("### AdsManager start(), vastView -- " + vastView.getName());
            adsManager.start();
        }
    }

    public void pause(){
        if(adsManager!=null) {
            NLog.printAdsLog("### AdsManager pause(), vastView -- " + vastView.getName());
            adsManager.pause();
        }
    }

    public void resume(){
        if(adsManager!=null) {
            NLog.printAdsLog("### AdsManager resume(), vastView -- " + vastView.getName());
            adsManager.resume();
        }
    }

    public void destroy(){
        if(adsManager!=null) {
            NLog.printAdsLog("### AdsManager destroy(), vastView -- " + vastView.getName());
            adsManager.destroy();
        }
        // The field is cleared even when it was already null, so later guarded calls become no-ops
        // until setAdsManager supplies a new manager.
        adsManager = null;
    }

    public void adCuePoints(){
        if (adsManager != null) {
            NLog.printAdsLog(adsManager.getAdCuePoints().toString());
        }
    }

    public void adProgressInfo(){
        if (adsManager != null) {
            NLog.printAdsLog("videoProgressUpdate.getDurationMs() " + adsManager.getAdProgress().getDurationMs());
        }
    }

    public long getAdDuration(){
        if (adsManager != null) {
            // The duration is in milliseconds; 0 is also returned, after a log line, when no
            // manager is set.
            return adsManager.getAdProgress().getDurationMs();
        } else
            NLog.printAdsLog(">>> ALARM!!! adsManager == null !!!");

        return 0;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener adsErrorListener){
        // Only the latest listener is kept, so removeListeners detaches that one alone; earlier
        // ones stay on the manager.
        mAdErrorListener = adsErrorListener;
        adsManager.addAdErrorListener(adsErrorListener);
    }

    public void addAdEventListener(AdEvent.AdEventListener adsErrorListener){
        mAdEventListener = adsErrorListener;
        adsManager.addAdEventListener(adsErrorListener);
    }

    public void removeListeners(){
        if(adsManager!=null) {
            adsManager.removeAdEventListener(mAdEventListener);
            adsManager.removeAdErrorListener(mAdErrorListener);
        }
    }

    public Ad getCurrentAdFromManager() {
        return adsManager.getCurrentAd();
    }

    public void removeAdsManager(){
        // Listeners go first because destroy nulls the manager, after which removeListeners would
        // skip the detach.
        removeListeners();
        destroy();
    }

    public void killVideoPlayer() {
        vastView.removeVideoPlayer();
    }
}
