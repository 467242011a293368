/*
 * Handles the main configuration request. On success it logs the JSON text, parses it into a
 * Configuration and hands it to the loader set by setInterfaceLoader, which must implement
 * IConfLoad. The three failure callbacks pass the message, with the call where one exists, to the
 * loader's onDownloadError and log it.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IConfLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.ConfigurationParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ConfigurationDownloader extends BaseDownloader {

    public ConfigurationDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {
        // Строка json ответа от сервера
        NLog.printResponse("Main conf response: " + responseMessage);
        // Парсинг json строки
        final Configuration configuration = ConfigurationParser.parseConfiguration(responseMessage);
        // The next cast assumes the loader is an IConfLoad: any other IBaseLoad makes it throw
        // ClassCastException, and a loader that was never set makes it throw NullPointerException.
        NLog.printResponse("Main conf response parsed: " + configuration);
        // Указание интерфейсу завершения загрузки конфигурации
        ((IConfLoad) IBaseLoad).onConfigurationSuccess(configuration);
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        IBaseLoad.onDownloadError(call, responseMessage);
        NLog.printResponse("Main conf call error: " + responseMessage);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        // Only the exception's message is forwarded, and that message may be null.
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Main conf call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Main conf error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        // Replaces any earlier loader, so every later callback goes to the new one.
        this.IBaseLoad = iBaseLoad;
    }
}
