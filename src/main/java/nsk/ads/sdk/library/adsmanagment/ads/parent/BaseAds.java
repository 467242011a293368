/*
 * Shared base for ad managers. It keeps the context, the IVastPlaying listener, a load Handler and
 * Runnable for subclasses, and the playing and close-event flags. setDevManifest forwards to the
 * stored IManifest only when one has been set, and otherwise does nothing.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IManifest;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.configurator.data.DataAds;

public abstract class BaseAds implements IManifest {
    protected Context context;
    protected IVastPlaying iVastPlaying;
    protected Handler handlerAdLoad;
    protected Runnable runnableAdLoad;
    protected boolean isAdsPlaying;
    /**
     * Tells the listener, when a block finishes, whether a close event should be sent; subclasses
     * write it.
     */
    protected boolean isNeedSentCloseAd;

    private IManifest iManifest;

    public BaseAds(Context context) {
        this.context = context;
    }

    public void setDevMidrollInterface(IManifest iManifest) {
        this.iManifest = iManifest;
    }

    @Override
    public void setDevManifest(String newManifestUrl) {
        if (iManifest != null) {
            iManifest.setDevManifest(newManifestUrl);
        }
    }

    public void setVastPlayingInterface(IVastPlaying iVastPlaying) {
        this.iVastPlaying = iVastPlaying;
    }

    public boolean isAdsPlaying() {
        return isAdsPlaying;
    }

    public abstract void createAdsManager(RelativeLayout vastContainer, YandexViews yandexViews);

    public abstract void prepareDataAds(DataAds data);

    public abstract void pauseAds(boolean isPlayerVisible);

    public abstract void resumeAds(boolean isPlayerVisible);

    public abstract void forceCloseAds(boolean isNeedSentCloseAd);

    public abstract void setIsBlockPlaying(boolean isPlay);

    public abstract void closeVastAds();
}
