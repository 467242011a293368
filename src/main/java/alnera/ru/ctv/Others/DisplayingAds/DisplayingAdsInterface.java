/*
 * Callbacks through which the ad sheet reports how it closed, each with the current SKU id.
 */
package alnera.ru.ctv.Others.DisplayingAds;

public interface DisplayingAdsInterface {
    void onDisableAdsClicked(String skuId);
    void onSkipClicked(boolean hasSubscribed, String skuId);
    void onTimeoutHided(String skuId);
}
