/*
 * Loader of the EPG: a success brings EpgData, and errors come either as a message alone or with
 * the failed Call.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

import okhttp3.Call;

public interface IEpgLoad extends IBaseLoad {
    void onEpgLoadSuccess(EpgData epgData);

    void onEpgLoadError(String error);

    void onEpgLoadError(Call call, String errorMessage);
}
