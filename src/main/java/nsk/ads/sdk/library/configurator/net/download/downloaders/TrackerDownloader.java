/*
 * Handles a Tracker request. On success TrackerParser parses the text and the result goes straight
 * to the loader, which must implement ITrackerLoad. Failures are forwarded to the loader's
 * onDownloadError and logged. Every callback uses the loader set by setInterfaceLoader, so it must
 * be set before the request completes.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.ITrackerLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.TrackerParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class TrackerDownloader extends BaseDownloader {

    public TrackerDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {
        // Парсинг json строки и указание интерфейсу завершения загрузки конфигурации
        ((ITrackerLoad) IBaseLoad).onTrackerConfigurationComplete(TrackerParser.parseTracker(responseMessage));
        // The raw text is logged after parsing and notification, so if either one throws, the
        // response is never logged.
        NLog.printResponse("Tracker response: " + responseMessage);
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        IBaseLoad.onDownloadError(call, responseMessage);
        NLog.printResponse("Tracker call error: " + responseMessage);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Tracker call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        // Reached when there is no call object, as when creating or enqueueing the request failed.
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Tracker error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }
}
