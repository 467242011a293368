/*
 * Holds one Yandex instream ad with its block name and owner, plus a flag saying whether a new
 * load may start.
 */
package alnera.ru.ctv.StandaloneAds.ads;

import com.yandex.mobile.ads.instream.InstreamAd;

public class YandexAdsManager {
    private InstreamAd instreamAd;
    private String blockName;
    private String blockOwner;
    /**
     * Starts true; setYandexManager sets it to false and drop sets it back.
     */
    private boolean isAvailableLoading = true;

    public String getBlockName() {
        return blockName;
    }

    public String getBlockOwner() {
        return blockOwner;
    }

    public void setYandexManager(InstreamAd instreamAd, String blockName, String blockOwner) {
        isAvailableLoading = false;
        this.instreamAd = instreamAd;
        this.blockName = blockName;
        this.blockOwner = blockOwner;
    }

    public void drop() {
        // Only re-allows loading; the previous ad and names stay readable until replaced.
        isAvailableLoading = true;
    }

    public boolean isAvailableLoading() {
        return isAvailableLoading;
    }

    public InstreamAd getInstreamAd() {
        return instreamAd;
    }
}
