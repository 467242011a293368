/*
 * Handles the result of an ads request. The success callback turns percent-encoded braces back
 * into literal ones, parses the text into an AdsMap and passes it to the loader set by
 * setInterfaceLoader, which must implement IAdsLoad. Each failure callback forwards the message to
 * the loader's onDownloadError and logs it.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IAdsLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.AdsParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class AdsDownloader extends BaseDownloader {

    public AdsDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, String responseMessage) {
        // %7B and %7D become { and }, so %7Bid%7D is logged and parsed as {id}; the next line
        // repeats the same replacement for the parser.
        NLog.printResponse("Ads response: " + responseMessage.replaceAll("%7B", "{").replaceAll("%7D", "}"));
        final AdsMap adsResponseMap = AdsParser.parseAds(responseMessage.replaceAll("%7B", "{").replaceAll("%7D", "}"));
        NLog.printResponse("Ads response parsed: " + adsResponseMap);
        ((IAdsLoad) IBaseLoad).onAdsConfigurationComplete(adsResponseMap);
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        // The loader must be set before any callback fires, or this call throws
        // NullPointerException.
        IBaseLoad.onDownloadError(call, responseMessage);
        NLog.printResponse("Ads call error: " + responseMessage);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Ads call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        // Used when there is no call object, as when creating or enqueueing the request failed.
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Ads error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }
}
