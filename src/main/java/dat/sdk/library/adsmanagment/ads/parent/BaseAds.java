/*
 * Abstract base for ad players. It holds the Android context, the playing and close flags, a
 * handler and runnable slot for ad loading, and two callbacks. Subclasses implement the lifecycle
 * methods: preparing data, building the manager inside a container, pausing, resuming, blocking
 * and closing. Manifest strings arrive through IManifest and are passed on to whatever delegate
 * was registered with setDevMidrollInterface.
 */
package dat.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IManifest;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.configurator.data.DataAds;

public abstract class BaseAds implements IManifest {

    protected boolean isAdsPlaying;
    protected boolean isNeedSentCloseAd;

    protected Handler handlerAdLoad;
    protected Runnable runnableAdLoad;

    private IManifest iManifest;
    protected IVastPlaying iVastPlaying;

    protected Context context;

    public BaseAds(
            Context context
    ) {
        this.context = context;
    }

    public void setDevMidrollInterface(
            IManifest devCallback
    ) {
        this.iManifest = devCallback;
    }

    @Override
    public void setDevManifest(String manifest) {
        // With no delegate registered, the manifest is dropped without any error.
        if(iManifest != null)
            iManifest.setDevManifest(manifest);
    }

    public void setVastPlayingInterface(
            IVastPlaying iVastPlaying
    ) {
        this.iVastPlaying = iVastPlaying;
    }

    public abstract void prepareDataAds(DataAds dataAds);

    public abstract void setStartUnregisterProcess();

    public abstract void createAdsManager(RelativeLayout adsContainer);

    public boolean isAdsPlaying() {
        return isAdsPlaying;
    }

    public abstract void closeVastAds();

    public abstract void resumeAds(boolean isContentCompleted);

    public abstract void pauseAds(boolean isFromLifecycle);

    public abstract void setIsBlockPlaying(boolean isBlockPlaying);

    public abstract void forceCloseAds(boolean sendVastClose);

}
