package nsk.ads.sdk.library.configurator.net.interfaces.parent;

import okhttp3.Call;

/**
 * Loader side of a downloader: every download reports its failures here; the sub-interfaces add
 * the success callback of each configuration kind. Shared by nsk and dat.
 */
public interface IBaseLoad {
    /**
     * Used when there is no Call to pass, for example a url that fails to parse.
     */
    void onDownloadError(String message);

    void onDownloadError(Call call, String message);
}
