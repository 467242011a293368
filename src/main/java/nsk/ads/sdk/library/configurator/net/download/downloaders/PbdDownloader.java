/*
 * Handles a Pbd request whose response is only logged: no parser runs and the loader gets nothing
 * on success. Unsuccessful responses and exceptions while reading a response go to the loader's
 * onDownloadError, while an exception without a call is only logged.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class PbdDownloader extends BaseDownloader {

    public PbdDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {
        NLog.printResponse("Pbd response: " + responseMessage);
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        IBaseLoad.onDownloadError(call, responseMessage);
        NLog.printResponse("Pbd call error: " + responseMessage);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Pbd call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        // Unlike the other failure callbacks, this one does not notify the loader, so a failure to
        // create or enqueue the request shows up only in the log.
        NLog.printResponse("Pbd error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }
}
