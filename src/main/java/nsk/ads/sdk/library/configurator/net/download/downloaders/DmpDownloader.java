/*
 * Handles a Dmp request. On success it logs the raw text, parses it with DmpParser into DmpData
 * and passes the result to the loader, which must implement IDmpLoad. Failures go to the loader's
 * onDownloadError and are logged, and the numbered log prefixes separate an unsuccessful response
 * (1) from an exception while reading the body (2).
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DmpData;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IDmpLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.DmpParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DmpDownloader extends BaseDownloader {

    public DmpDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {
        NLog.printResponse("Dmp response: " + responseMessage);
        // Whatever the parser returns, including null, is passed to the loader as is.
        final DmpData dmpConfiguration = DmpParser.parseDmp(responseMessage);
        NLog.printResponse("Dmp response parsed: " + dmpConfiguration);
        ((IDmpLoad) IBaseLoad).onDmpConfigurationComplete(dmpConfiguration);
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        IBaseLoad.onDownloadError(call, responseMessage);
        NLog.printResponse("Dmp call error 1: " + responseMessage);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Dmp call error 2: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Dmp error: " + e.getMessage());
    }

    /**
     * Must be called before the request completes, because every callback here uses this loader.
     */
    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }
}
