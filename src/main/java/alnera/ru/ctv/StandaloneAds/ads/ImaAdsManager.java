/*
 * Pairs an IMA AdsManager with the AdsData block it came from and a targeting flag. Block getters
 * read from AdsData, and the lifecycle calls (init, start, pause, resume, destroy) go straight to
 * the IMA manager, so their order follows IMA's own rules.
 */
package alnera.ru.ctv.StandaloneAds.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import alnera.ru.domain.models.config.AdsData;

public class ImaAdsManager {
    private AdsManager adsManager;
    private AdsData adsData;
    private boolean isTarget;

    public ImaAdsManager(AdsManager adsManager, AdsData adsData, boolean isTarget) {
        this.adsManager = adsManager;
        this.adsData = adsData;
        this.isTarget = isTarget;
    }

    public String getBlockId() {
        return adsData.getId();
    }

    /**
     * The sort value as text, so callers get a String whatever type getSort returns.
     */
    public String getBlockSort() {
        return String.valueOf(adsData.getSort());
    }

    /**
     * Joins type identity and id with a colon, for example type "X" and id "7" give "X:7".
     */
    public String getBlockName() {
        return adsData.getTypeIdentity() + ":" + adsData.getId();
    }

    public void addAdEventListener(AdEvent.AdEventListener adEventListener) {
        adsManager.addAdEventListener(adEventListener);
    }

    /**
     * Despite the shared name, this overload registers an error listener through
     * addAdErrorListener.
     */
    public void addAdEventListener(AdErrorEvent.AdErrorListener adEventListener) {
        adsManager.addAdErrorListener(adEventListener);
    }

    public boolean isTarget() {
        return isTarget;
    }

    public void init() {
        adsManager.init();
    }

    public void pause() {
        adsManager.pause();
    }

    public void resume() {
        adsManager.resume();
    }

    public void destroy() {
        adsManager.destroy();
    }

    public void start() {
        adsManager.start();
    }
}
