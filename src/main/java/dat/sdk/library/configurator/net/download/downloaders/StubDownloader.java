/*
 * Handles the outcome of the stub configuration request. The body is logged, parsed by StubParser
 * and passed through onStubConfigurationComplete to the listener, which is cast to IStubLoad.
 * Request errors and exceptions go to the listener's onDownloadError and are logged.
 */
package dat.sdk.library.configurator.net.download.downloaders;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IStubLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import dat.sdk.library.configurator.parcer.StubParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;

public class StubDownloader extends BaseDownloader {


    public StubDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, String data) {
        NLog.printResponse("Stub response: " + data);
        // A JSONException raised here is caught and logged with its stack trace, and in that case
        // the listener gets neither a result nor an error call.
        try {
            ((IStubLoad) IBaseLoad).onStubConfigurationComplete(StubParser.parseResponse(data));
            // This is logged only after the listener call returns, so it appears only when both
            // parsing and delivery finish.
            NLog.printConfLog("Stub parser success.");
        } catch (JSONException e) {
            e.printStackTrace();
            NLog.printConfLog("Stub parser error: " + e.getMessage());
        }
    }

    @Override
    public void callBackDownloadError(Call call, String error) {
        IBaseLoad.onDownloadError(call, error);
        NLog.printResponse("Stub call error: " + error);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Stub call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Stub error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }
}
