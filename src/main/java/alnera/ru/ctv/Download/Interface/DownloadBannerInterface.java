/*
 * Callbacks reporting a received InfoBanner, or that receiving one failed.
 */
package alnera.ru.ctv.Download.Interface;

import alnera.ru.domain.models.InfoBanner;

public interface DownloadBannerInterface {
    void onBannerReceived(InfoBanner infoBanner);
    void onBannerReceiveError();
}
