/*
 * Handles a Stub request. On success StubParser turns the text into a result for the loader, which
 * must implement IStubLoad, and parse errors are caught here. Request failures are forwarded to
 * the loader's onDownloadError and logged.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IStubLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.StubParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;

public class StubDownloader extends BaseDownloader {

    public StubDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {
        NLog.printResponse("Stub response: " + responseMessage);
        // A JSONException from the parser is only printed and logged, so the loader then receives
        // neither a completion nor an error for this response.
        try {
            ((IStubLoad) IBaseLoad).onStubConfigurationComplete(StubParser.parseResponse(responseMessage));
            // Logged only after the loader's callback returns.
            NLog.printConfLog("Stub parser success.");
        } catch (JSONException e) {
            e.printStackTrace();
            NLog.printConfLog("Stub parser error: " + e.getMessage());
        }
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        IBaseLoad.onDownloadError(call, responseMessage);
        NLog.printResponse("Stub call error: " + responseMessage);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Stub call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        // There is no call here, so the onDownloadError variant that takes only a message is used.
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Stub error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }
}
