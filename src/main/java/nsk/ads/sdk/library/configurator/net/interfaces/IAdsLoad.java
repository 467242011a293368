/*
 * Receives the ads configuration once its download yields an AdsMap; failures arrive through
 * onDownloadError.
 */
package nsk.ads.sdk.library.configurator.net.interfaces;

import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.net.interfaces.parent.IBaseLoad;

public interface IAdsLoad extends IBaseLoad {
    void onAdsConfigurationComplete(AdsMap adsMap);
}
