/*
 * Callback for whether showing and playing web view content succeeded or failed.
 */
package alnera.ru.ctv.BumpWebView;

public interface WebViewCallback {
    void onSuccessShow();
    void onSuccessPlay();
    void onFailureShow();
    void onFailurePlay();
}
