/*
 * Receives the DMP data once its download succeeds; failures arrive through onDownloadError.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.DmpData;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

public interface IDmpLoad extends IBaseLoad {
    void onDmpConfigurationComplete(DmpData dmpData);
}
