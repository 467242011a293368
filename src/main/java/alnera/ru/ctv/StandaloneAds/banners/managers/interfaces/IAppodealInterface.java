/*
 * Declares six Appodeal banner events, each passing a banner id so implementers can skip other
 * banners' events.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers.interfaces;

public interface IAppodealInterface {
    void onBannerLoaded(final String bannerId);
    void onBannerFailedToLoad(final String bannerId);
    void onBannerShown(final String bannerId);
    void onBannerShowFailed(final String bannerId);
    void onBannerClicked(final String bannerId);
    void onBannerExpired(final String bannerId);
}
