/*
 * Handles the outcome of a duration request and reports it to a separate IDurationRequester
 * listener instead of the inherited IBaseLoad one. On success the body is parsed into
 * DurationData, and a null parse result is only logged. Every callback checks for a registered
 * listener first, so a result that arrives with none registered is logged and dropped.
 * setInterfaceLoader still stores an IBaseLoad, but no callback here reads it.
 */
package dat.sdk.library.configurator.net.download.downloaders;

import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DurationData;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import dat.sdk.library.configurator.parcer.DurationDataParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DurationRequester extends BaseDownloader {

    /**
     * There is a single listener slot, so registering a new listener replaces the old one.
     */
    private IDurationRequester durationRequester;

    public DurationRequester(OkHttpClient okHttpClient) {
        super(okHttpClient);

    }

    @Override
    public void callBackDownloadSuccess(Call call, String data) {
        DurationData durationData = DurationDataParser.parseDuration(data);
        // A null result from the parser counts as a failure, but it does not reach
        // onDurationRequestError.
        if (durationData != null) {
            NLog.printResponse("DurationData response parsed: " + durationData);
            if (durationRequester != null) {
                durationRequester.onDurationRequestSuccess(durationData);
            }
        } else {
            NLog.printResponse("DurationData ERROR");
        }

    }

    @Override
    public void callBackDownloadError(Call call, String error) {
        NLog.printResponse("DurationData call error: " + error);
        if (durationRequester != null) {
            durationRequester.onDurationRequestError(call, error);
        }
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        NLog.printResponse("DurationData call error: " + e.getMessage());
        if (durationRequester != null) {
            durationRequester.onDurationRequestError(call, e.getMessage());
        }
    }

    @Override
    public void callBackDownloadException(Exception e) {
        NLog.printResponse("DurationData error: " + e.getMessage());
        if (durationRequester != null) {
            durationRequester.onDurationRequestError(e.getMessage());
        }
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }

    public void setDurationRequestInterface(IDurationRequester iDurationRequester) {
        durationRequester = iDurationRequester;
    }

    public void removeDurationRequestInterface(IDurationRequester iDurationRequester) {
        // The slot is cleared only when the same instance is passed, so a stale caller cannot
        // remove a listener registered after it. For example, set A, set B, then remove A leaves B
        // in place.
        if (durationRequester == iDurationRequester) {
            NLog.printResponse("DurationData Interface removed");
            durationRequester = null;
        }
    }
}
