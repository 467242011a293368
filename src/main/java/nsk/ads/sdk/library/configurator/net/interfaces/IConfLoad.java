/*
 * Receives the parsed global Configuration on success; download failures arrive through the
 * inherited onDownloadError callbacks.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

public interface IConfLoad extends IBaseLoad {
    void onConfigurationSuccess(Configuration configuration);
}
