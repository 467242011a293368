/*
 * Callbacks of one Requester call: a success or error response text, or an exception with or
 * without its OkHttp Call.
 */
package nsk.ads.sdk.library.configurator.interfaces;

import okhttp3.Call;

/**
 * Outcome of one request run by Requester.
 */
public interface IDownloadInterface {
    void callBackDownloadSuccess(Call call, String responseMessage);

    void callBackDownloadError(Call call, String responseMessage);

    void callBackDownloadException(Call call, Exception e);

    void callBackDownloadException(Exception e);
}
