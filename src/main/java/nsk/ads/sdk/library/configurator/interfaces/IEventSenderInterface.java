package nsk.ads.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;

/**
 * Outcome of sending one tracker event, with the monitoring data of failed requests.
 */
public interface IEventSenderInterface extends dat.sdk.library.configurator.interfaces.IEventSenderInterface {
    /**
     * The server answered with a status other than 2xx; data is the tracker url and code is that
     * status.
     */
    void onError(TrackerEnum trackerEnum, String data, int code, MonitoringParams monitoringParams);

    /**
     * The request was never sent or failed in transit; EventSender always passes code 0 here.
     */
    void onError(TrackerEnum trackerEnum, Exception e, String data, int code, MonitoringParams monitoringParams);
}
