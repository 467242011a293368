/*
 * Callbacks that InfoBannerManager fires after a banner dialog is shown and after it is closed.
 */
package alnera.ru.ctv.Others.InfoBanner;

public interface InfoBannerManagerInterface {
    void onBannerClosed();
    void onBannerShown();
}
