/*
 * Pairs the IMA AdsManager with the ViewGroup its ad UI is drawn in, so both travel as one object.
 * Every lifecycle and listener method passes straight through to the wrapped manager. Callers
 * register listeners, call init with rendering settings, then start, and use pause, resume and
 * destroy to follow the host's lifecycle.
 */
package alnera.ru.ctv.Advert;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

public class VastAdsManager {

    private final ViewGroup container;
    private final AdsManager vastAdsManager;

    /**
     * Both references are stored as given and never changed, since the fields are final.
     */
    public VastAdsManager(ViewGroup container, AdsManager vastAdsManager) {
        this.container = container;
        this.vastAdsManager = vastAdsManager;
    }

    /**
     * Returns the container given to the constructor, not one created here.
     */
    public ViewGroup getVastUiContainer() {
        return container;
    }

    public Ad getCurrentAd() {
        return vastAdsManager.getCurrentAd();
    }

    /**
     * Rendering settings are applied here, and IMA expects this call before start.
     */
    public void init(AdsRenderingSettings adsRenderingSettings) {
        vastAdsManager.init(adsRenderingSettings);
    }

    public void start() {
        vastAdsManager.start();
    }

    public void pause() {
        vastAdsManager.pause();
    }

    public void resume() {
        vastAdsManager.resume();
    }

    /**
     * Releases the wrapped manager; this wrapper keeps no state of its own to clear.
     */
    public void destroy() {
        vastAdsManager.destroy();
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
        vastAdsManager.addAdErrorListener(adErrorListener);
    }

    public void addAdEventListener(AdEvent.AdEventListener adEventListener) {
        vastAdsManager.addAdEventListener(adEventListener);
    }
}
