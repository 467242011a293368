/*
 * Handles an Epg request and notifies two receivers: the loader set by setInterfaceLoader, which
 * must implement IEpgLoad, and an optional IEpgUpdater. On success the text is parsed into EpgData
 * and given first to the loader, then to the updater. Each failure goes to the loader's
 * onEpgLoadError, then to the updater's onEpgUpdateError. The updater is checked for null at every
 * callback, so it can be attached and detached at any time.
 */
package nsk.ads.sdk.library.configurator.net.download.downloaders;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.net.download.downloaders.parent.BaseDownloader;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgUpdater;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;
import nsk.ads.sdk.library.configurator.parcer.EpgParser;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class EpgDownloader extends BaseDownloader {
    private IEpgUpdater IEpgUpdater;

    public EpgDownloader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    public void callBackDownloadSuccess(Call call, final String responseMessage) {

        // The parsed data reaches both receivers with no null check, so they must accept whatever
        // the parser returns.
        final EpgData epgData = EpgParser.parseEpg(responseMessage);
        NLog.printResponse("Epg response parsed: " + epgData);
        ((IEpgLoad) IBaseLoad).onEpgLoadSuccess(epgData);

        // The loader is called first; if it throws, the updater never hears of this result.
        if (IEpgUpdater != null) {
            IEpgUpdater.onEpgUpdateSuccess(epgData);
        }
    }

    @Override
    public void callBackDownloadError(Call call, String responseMessage) {
        ((IEpgLoad) IBaseLoad).onEpgLoadError(call, responseMessage);
        NLog.printResponse("Epg call error: " + responseMessage);

        if (IEpgUpdater != null) {
            IEpgUpdater.onEpgUpdateError(call, responseMessage);
        }
    }

    @Override
    public void callBackDownloadException(Call call, Exception e) {
        ((IEpgLoad) IBaseLoad).onEpgLoadError(call, e.getMessage());
        NLog.printResponse("Epg call error: " + e.getMessage());

        if (IEpgUpdater != null) {
            IEpgUpdater.onEpgUpdateError(call, e.getMessage());
        }
    }

    @Override
    public void callBackDownloadException(Exception e) {
        ((IEpgLoad) IBaseLoad).onEpgLoadError(e.getMessage());
        NLog.printResponse("Epg error: " + e.getMessage());

        if (IEpgUpdater != null) {
            IEpgUpdater.onEpgUpdateError(e.getMessage());
        }
    }

    @Override
    public void setInterfaceLoader(IBaseLoad iBaseLoad) {
        this.IBaseLoad = iBaseLoad;
    }

    public void setEpgUpdaterInterface(IEpgUpdater iEpgUpdater) {
        this.IEpgUpdater = iEpgUpdater;
    }

    /**
     * Detaches only if the given instance is the current one, so removing an updater that was
     * already replaced keeps the newer one.
     */
    public void removeEpgUpdaterInterface(IEpgUpdater iEpgUpdater) {
        if (this.IEpgUpdater == iEpgUpdater) {
            NLog.printResponse("Epg Interface removed");
            this.IEpgUpdater = null;
        }
    }
}
