package dat.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.net.interfaces.IConfLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.IAdsLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.IStubLoad;
import nsk.ads.sdk.library.configurator.net.interfaces.ITrackerLoad;

/**
 * DatConfiguration as the loader of its downloads.
 */
public interface IDatConfigurationLoad extends IConfLoad, IAdsLoad, IStubLoad, ITrackerLoad {
}
