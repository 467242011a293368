/*
 * Receives the stub configuration as a StubMap; download failures arrive through onDownloadError.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

public interface IStubLoad extends IBaseLoad {
    void onStubConfigurationComplete(StubMap stubMap);
}
