/*
 * Pre-roll ads are handled by delegating to a PrerollVastManager, which the constructor builds
 * bound to a stub container. Callers then feed ad and stub data, start loading with limits, and
 * pause, resume or close playback. The manager reports back through the IVastPlaying callbacks
 * this class implements. These update the inherited isAdsPlaying and isNeedSentCloseAd flags and
 * pass the event on to iVastPlaying. When playback finishes, the manager is disabled and
 * destroyed, and the close flag is handed on.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.preroll;

import android.content.Context;
import android.widget.RelativeLayout;

import dat.sdk.library.adsmanagment.ads.parent.BaseAds;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;

public final class PrerollAdsManager extends BaseAds implements IVastPlaying {

    /**
     * Created once in createAdsManager during construction. Most methods dereference it without a
     * null check, so it must exist before they run.
     */
    private PrerollVastManager prerollVastManager;

    public PrerollAdsManager(Context context, RelativeLayout containerForStub) {
        super(context);
        createAdsManager(containerForStub);
    }

    @Override
    public void createAdsManager(RelativeLayout containerForStub) {
        prerollVastManager = new PrerollVastManager(context, this, containerForStub, AdType.PRE_ROLL);
    }

    @Override
    public void prepareDataAds(DataAds dataAds) {
        prerollVastManager.initializationAds(dataAds);
    }

    public void prepareDataStub(StubMap mapStub, String watchedVideoIdStub) {
        prerollVastManager.initializationStubPlayer(mapStub, watchedVideoIdStub);
    }

    @Override
    public void pauseAds(boolean isNeedStopCloseAdsByTimer) {
        prerollVastManager.requestPauseVastManager(isNeedStopCloseAdsByTimer);
    }

    @Override
    public void resumeAds(boolean isNeedResumeCloseAdsByTimer) {
        prerollVastManager.requestResumeVastManager(isNeedResumeCloseAdsByTimer);
    }

    @Override
    public void forceCloseAds(boolean isNeedSentCloseAd) {
        // While an ad plays, the close event is always marked to be sent, whatever the argument.
        // Otherwise only the caller's choice is recorded, for vastAdsPlayingFinish to pass on.
        if(isAdsPlaying){
            this.isNeedSentCloseAd = true;
            isAdsPlaying = false;
            if(prerollVastManager != null){
                prerollVastManager.stopAds();
            }
        }else{
            this.isNeedSentCloseAd = isNeedSentCloseAd;
        }
    }

    @Override
    public void setIsBlockPlaying(boolean block) {
        if(prerollVastManager != null){
            prerollVastManager.setIsBlockPlaying(block);
        }
    }

    @Override
    public void setStartUnregisterProcess() {
        prerollVastManager.setUnregistering();
    }

    @Override
    public void closeVastAds() {
        // Unlike forceCloseAds, this leaves isNeedSentCloseAd unchanged and re-allows VAST ads
        // after stopping. It does nothing when no ad is playing.
        if(isAdsPlaying){
            isAdsPlaying = false;
            if(prerollVastManager != null){
                prerollVastManager.stopAds();
                prerollVastManager.setVastAdsIsNowAllow(true);
            }
        }
    }

    public void showFirstStub(long videoId){
        // The stub player starts only when the manager holds the stubs required for this video id;
        // otherwise nothing is shown.
        if(prerollVastManager.hasRequiredStubs(videoId)){
            prerollVastManager.initStubPlayer(videoId);
        }else{
            NLog.printAdsLog(">>> No any FirstStub available");
        }
    }

    public void loadAndShowAds(int limitAdsNoSkip, int limitVideoCount) {
        // VAST ads must be allowed before the limits are set and the first ad is loaded, because
        // vastAdsPlayingFinish turns that permission off.
        prerollVastManager.setVastAdsIsNowAllow(true);
        prerollVastManager.setAdsLimit(limitAdsNoSkip, limitVideoCount);
        prerollVastManager.loadFirstAds(false);
    }

    @Override
    public void isVastAdsPlaying(boolean isAdsPlaying) {
        NLog.printAdsLog(">>> PrerollAdsManager isAdsPlaying ? " + isAdsPlaying);
        this.isAdsPlaying = isAdsPlaying;
        // The close flag is the inverse of the playing state, so isVastAdsPlaying(false) sets it
        // to true.
        isNeedSentCloseAd = !this.isAdsPlaying;
        if(iVastPlaying != null){
            iVastPlaying.isVastAdsPlaying(isAdsPlaying);
        }
    }

    @Override
    public void vastAdsPlayingFinish() {
        NLog.printAdsLog(">>> PrerollAdsManager vastAdsPlayingFinish(), isAdsPlaying ? " + isAdsPlaying);
        if(prerollVastManager != null){
            // Disabling comes before destroying, and VAST ads stay forbidden until loadAndShowAds
            // or closeVastAds allows them again.
            prerollVastManager.disableAllowPlayAds();
            prerollVastManager.destroyAds();
            prerollVastManager.setVastAdsIsNowAllow(false);
        }
        if(iVastPlaying != null){
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
        }
    }

    @Override
    public void notAvailableOnDownloadingAds() {
        if(iVastPlaying != null){
            iVastPlaying.notAvailableOnDownloadingAds();
        }
    }

    @Override
    public void adListEnded(AdType adType) {
        // This always reports PRE_ROLL, ignoring adType, and has no null check on iVastPlaying.
        iVastPlaying.adListEnded(AdType.PRE_ROLL);
    }

    @Override
    public void adBlockFailure(AdType adType) {
        if(iVastPlaying != null){
            iVastPlaying.adBlockFailure(adType);
        }
    }

    @Override
    public void prerollVideoStarted(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager adVideoStarted() 1");
        if(iVastPlaying != null){
            iVastPlaying.prerollVideoStarted(adType);
        }
    }

    @Override
    public void onAdClicked(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager DUMB Interface");
    // This reports PRE_ROLL whatever adType was passed.
    iVastPlaying.onAdClicked(AdType.PRE_ROLL);
    }

    public void dropCurrentAd(){
        NLog.printAdsLog(">>> PrerollAdsManager dropCurrentAd()");
        // Only the manager's current ad is suspended; no flags here change.
        prerollVastManager.suspendCurrent();
    }
}
