/*
 * Monitoring events the tracker sends for each creative, keyed by its MonitoringParams: request
 * without wrapper, VAST loaded, start, the three quartiles, end, click, skip and loaded. Errors
 * also carry a MonitoringError, and a failed tracking request carries the tracked uri and its
 * error code.
 */
package nsk.ads.sdk.library.configurator.interfaces;

import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;

/**
 * Monitoring (DA) events of the creatives, sent by the tracker.
 */
public interface IMonitoringInterface {
    void sentAdRequestNoWrapper(MonitoringParams monitoringParams);

    void sentCreativeVastLoaded(MonitoringParams monitoringParams);

    void sentAdCreativeStart(MonitoringParams monitoringParams);

    void sentAdCreative1q(MonitoringParams monitoringParams);

    void sentAdCreative2q(MonitoringParams monitoringParams);

    void sentAdCreative3q(MonitoringParams monitoringParams);

    void sentAdCreativeEnd(MonitoringParams monitoringParams);

    void sentCreativeClickEvent(MonitoringParams monitoringParams);

    void sentCreativeSkipEvent(MonitoringParams monitoringParams);

    void sentCreativeLoadedEvent(MonitoringParams monitoringParams);

    void sentAdErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError);

    /**
     * uriString is the tracker url whose request failed.
     */
    void sentAdTrackingFailedEvent(MonitoringParams monitoringParams, String uriString, int errorCode);
}
