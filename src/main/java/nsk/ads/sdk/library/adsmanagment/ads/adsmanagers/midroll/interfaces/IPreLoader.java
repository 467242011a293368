package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/**
 * Starts loading the first midroll ads before the break begins. Shared by nsk and dat.
 */
public interface IPreLoader {
    void loadFirstAds(long delay);
}
