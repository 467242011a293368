/*
 * Declares two callbacks: one carrying an int identifier, one signalling closure.
 */
package alnera.ru.ctv.Dialogs.InfoBanner;

public interface BaseInfoBannerDialogInterface {
    void onNeedToExceptBanner(int id);

    void onDialogClosed();
}
