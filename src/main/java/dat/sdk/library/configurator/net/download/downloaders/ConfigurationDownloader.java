/*
 * Handles the outcome of the main configuration request. The raw body is logged, parsed into a
 * Configuration and passed through onConfigurationSuccess to the listener, which is cast to
 * IConfLoad. Failures, with or without a Call, go to the listener's onDownloadError and are then
 * logged.
 */
package dat.sdk.library.configurator.net.download.downloaders;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import dat.sdk.library.configurator.net.interfaces.IConfLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import dat.sdk.library.configurator.parcer.ConfigurationParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ConfigurationDownloader extends BaseDownloader {


    public ConfigurationDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, String data) {
        NLog.printResponse("Main conf response: " + data);
        // Unlike the ads response, the body is parsed as received, with no URL-decoding of
        // characters.
        Configuration configuration = ConfigurationParser.parseConfiguration(data);
        NLog.printResponse("Main conf response parsed: " + configuration);
        ((IConfLoad) IBaseLoad).onConfigurationSuccess(configuration);
    }

    @Override
    public void callBackDownloadError(Call call, String error) {
        IBaseLoad.onDownloadError(call, error);
        NLog.printResponse("Main conf call error: " + error);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Main conf call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Main conf error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iConfLoad) {
        // Every callback here reads this inherited field, so it must be set first, and it must
        // implement IConfLoad for the success path.
        this.IBaseLoad = iConfLoad;
    }
}
