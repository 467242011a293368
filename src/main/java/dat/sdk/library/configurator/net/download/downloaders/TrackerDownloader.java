/*
 * Handles the outcome of the tracker configuration request. The body is parsed by TrackerParser
 * and passed through onTrackerConfigurationComplete to the listener, which is cast to
 * ITrackerLoad. Errors and exceptions, with or without a Call, go to the listener's
 * onDownloadError and are logged.
 */
package dat.sdk.library.configurator.net.download.downloaders;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.ITrackerLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import dat.sdk.library.configurator.parcer.TrackerParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class TrackerDownloader extends BaseDownloader {


    public TrackerDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, String data) {
        ((ITrackerLoad) IBaseLoad).onTrackerConfigurationComplete(TrackerParser.parseTracker(data));
        // The raw response is logged after delivery, so if parsing or the listener throws, the
        // response is never logged.
        NLog.printResponse("Tracker response: " + data);
    }

    @Override
    public void callBackDownloadError(Call call, String error) {
        IBaseLoad.onDownloadError(call, error);
        NLog.printResponse("Tracker call error: " + error);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Tracker call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Tracker error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        // Every callback dereferences this field, so it must be set before a response arrives.
        this.IBaseLoad = iBaseLoad;
    }

}
