/*
 * Receives bump outcomes; WebViewCompat invokes only the two play callbacks.
 */
package alnera.ru.ctv.Advert.MidrollBumps.BumpWebView;

public interface WebViewCallback {
    void onSuccessPlay();

    void onFailurePlay();

    void onSuccessShow();

    void onFailureShow();
}
