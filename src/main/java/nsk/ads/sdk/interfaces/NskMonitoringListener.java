/*
 * The host app's listener for per-creative monitoring. Each method gets the creative's
 * MonitoringParams, one method per stage from request and VAST load through start, quartiles, end,
 * click and skip. Errors also carry a MonitoringError, and a failed tracking request carries the
 * event name and its response code.
 */
package nsk.ads.sdk.interfaces;

import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;

/**
 * Monitoring events of each creative, passed on from IMonitoringInterface.
 */
public interface NskMonitoringListener {
    void onAdRequestNoWrapper(MonitoringParams monitoringParams);

    void onAdCreativeVastLoaded(MonitoringParams monitoringParams);

    void onAdCreativeStart(MonitoringParams monitoringParams);

    void onAdCreative1q(MonitoringParams monitoringParams);

    void onAdCreative2q(MonitoringParams monitoringParams);

    void onAdCreative3q(MonitoringParams monitoringParams);

    void onAdCreativeEnd(MonitoringParams monitoringParams);

    void onAdCreativeClick(MonitoringParams monitoringParams);

    void onAdCreativeSkip(MonitoringParams monitoringParams);

    void onAdCreativeLoaded(MonitoringParams monitoringParams);

    void onAdError(MonitoringParams monitoringParams, MonitoringError monitoringError);

    void onAdTrackingFailed(MonitoringParams monitoringParams, String eventName, int responseCode);
}
