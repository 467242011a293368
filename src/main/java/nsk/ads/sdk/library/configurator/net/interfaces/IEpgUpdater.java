package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.EpgData;

import okhttp3.Call;

/**
 * Listener of EPG refreshes, set on the EPG downloader beside the configuration loader.
 */
public interface IEpgUpdater {
    void onEpgUpdateSuccess(EpgData epgData);

    void onEpgUpdateError(String error);

    /**
     * Overload for a failure that has a Call, that is, a request that was started.
     */
    void onEpgUpdateError(Call call, String error);
}
