/*
 * Handles the outcome of the ads configuration request. A successful body is decoded, parsed into
 * an AdsMap and passed to the listener stored by setInterfaceLoader, which is cast to IAdsLoad.
 * Errors and exceptions go to that listener's onDownloadError and are logged.
 */
package dat.sdk.library.configurator.net.download.downloaders;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IAdsLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import dat.sdk.library.configurator.parcer.AdsParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class AdsDownloader extends BaseDownloader {


    public AdsDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, String data) {
        // The response may contain URL-encoded curly braces; restore them before logging and parsing
        NLog.printResponse("Ads response: " + data.replaceAll("%7B", "{").replaceAll("%7D", "}"));
        // The braces are restored again for the parser because the logged copy is not kept. Only
        // the upper-case forms are replaced, so "%7Ba%7D" becomes "{a}" but "%7b" stays as it is.
        AdsMap adsMap = AdsParser.parseAds(data.replaceAll("%7B", "{").replaceAll("%7D", "}"));
        NLog.printResponse("Ads response parsed: " + adsMap);
        ((IAdsLoad) IBaseLoad).onAdsConfigurationComplete(adsMap);
    }

    @Override
    public void callBackDownloadError(Call call, String error) {
        IBaseLoad.onDownloadError(call, error);
        NLog.printResponse("Ads call error: " + error);
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        IBaseLoad.onDownloadError(call, e.getMessage());
        NLog.printResponse("Ads call error: " + e.getMessage());
    }

    @Override
    public void callBackDownloadException(Exception e) {
        IBaseLoad.onDownloadError(e.getMessage());
        NLog.printResponse("Ads error: " + e.getMessage());
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        // Every callback here dereferences this field, so the listener must be set before any
        // response arrives.
        this.IBaseLoad = iBaseLoad;
    }

}
