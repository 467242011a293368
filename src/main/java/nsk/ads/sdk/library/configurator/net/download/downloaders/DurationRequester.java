/*
 * Handles a duration request and reports through its own optional IDurationRequester listener, not
 * the inherited loader. On success the text is parsed into DurationData and, if that is not null,
 * sent to the listener. Each failure is logged and passed to the listener's
 * onDurationRequestError. The listener is checked for null at every callback, so results that
 * arrive after removal are only logged, and setInterfaceLoader stores a loader that none of these
 * callbacks use.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DurationData;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.DurationDataParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DurationRequester extends BaseDownloader {
    /**
     * Null when no listener is registered or after it has been removed.
     */
    private IDurationRequester IDurationRequester;

    public DurationRequester(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {
        final DurationData durationData = DurationDataParser.parseDuration(responseMessage);
        // A null parse result is only logged as an error, so the listener gets neither a success
        // nor an error for that response.
        if (durationData != null) {
            NLog.printResponse("DurationData response parsed: " + durationData);
            if (IDurationRequester != null) {
                IDurationRequester.onDurationRequestSuccess(durationData);
            }
        } else {
            NLog.printResponse("DurationData ERROR");
        }
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        NLog.printResponse("DurationData call error: " + responseMessage);
        if (IDurationRequester != null) {
            IDurationRequester.onDurationRequestError(call, responseMessage);
        }
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        NLog.printResponse("DurationData call error: " + e.getMessage());
        if (IDurationRequester != null) {
            IDurationRequester.onDurationRequestError(call, e.getMessage());
        }
    }

    @Override
    public void callBackDownloadException(Exception e) {
        NLog.printResponse("DurationData error: " + e.getMessage());
        if (IDurationRequester != null) {
            IDurationRequester.onDurationRequestError(e.getMessage());
        }
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }

    public void setDurationRequestInterface(IDurationRequester iDurationRequester) {
        this.IDurationRequester = iDurationRequester;
    }

    /**
     * Clears the listener only when the same instance is passed, compared by reference, so an
     * outdated caller cannot remove a listener that someone else set later.
     */
    public void removeDurationRequestInterface(IDurationRequester iDurationRequester) {
        if (this.IDurationRequester == iDurationRequester) {
            NLog.printResponse("DurationData Interface removed");
            this.IDurationRequester = null;
        }
    }
}
