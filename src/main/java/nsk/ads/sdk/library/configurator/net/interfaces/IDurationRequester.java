package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.DurationData;

import okhttp3.Call;

/**
 * Listener of an ad break duration request. Shared by nsk and dat.
 */
public interface IDurationRequester {
    void onDurationRequestSuccess(DurationData durationData);

    void onDurationRequestError(String error);

    /**
     * Overload for a failure that has a Call, that is, a request that was started.
     */
    void onDurationRequestError(Call call, String error);
}
