/*
 * Handles the outcome of the pbd request. A successful body is only logged and is neither parsed
 * nor passed on. Errors and exceptions tied to a Call go to the listener's onDownloadError and are
 * logged, while an exception without a Call is only logged.
 */
package dat.sdk.library.configurator.net.download.downloaders;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class PbdDownloader extends BaseDownloader {


    public PbdDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, String data) {
        // No listener is notified on success.
        NLog.printResponse("Pbd response: " + data);
    }

    @Override
    public void callBackDownloadError(Call call, String error) {
        IBaseLoad.onDownloadError(call, error);
        NLog.printResponse("Pbd call error: " + error);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Pbd call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        // Unlike the other failure cases, the listener is not told of this exception.
        NLog.printResponse("Pbd error: " + e.getMessage());
    }


    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }

}
