/*
 * Sends tracker events: for an event it looks up the configured Track, builds each URL by
 * replacing placeholders and appending parameters, and hands each URL to an EventSender. The
 * EventSender reports results back through the IEventSenderInterface callbacks implemented here,
 * which are forwarded to one of two listeners set after construction. INskConfigurationEvent
 * receives event and delivery notices, and IMonitoringInterface receives monitoring reports and is
 * always null-checked. AD_REQUEST_NO_WRAPPER events are also reported to MyTracker with the NSC id
 * and a shortened URL.
 */
package nsk.ads.sdk.library.configurator.trackerevents;

import com.my.tracker.MyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.EventWithStaticParams;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IEventSenderInterface;
import nsk.ads.sdk.library.configurator.interfaces.IMonitoringInterface;
import nsk.ads.sdk.library.configurator.interfaces.INskConfigurationEvent;
import nsk.ads.sdk.library.configurator.net.download.Url;
import dat.sdk.library.libsettings.globalparams.GlobalParamsSdk;

@SuppressWarnings("ALL")
public class Tracker implements IEventSenderInterface {

    /**
     * Source of the Track lookups and URL lists, fixed at construction.
     */
    private final TrackerHash trackerHash;
    private final EventSender eventSender;
    /**
     * Set through setEventAndEventSenderInterface and null until then.
     */
    private INskConfigurationEvent INskConfigurationEvent;
    /**
     * Set through setMonitoringInterface; each use checks for null, so monitoring is skipped while
     * it is unset.
     */
    private IMonitoringInterface IMonitoringInterface;

    public Tracker(TrackerHash trackerHash) {
        this.trackerHash = trackerHash;
        // Registers this object as the sender's listener so delivery results reach the onSuccess
        // and onError methods below.
        this.eventSender = new EventSender();
        this.eventSender.setEventListener(this);
    }

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerEnumStringHashMap(GlobalParamsSdk globalParams) {
        return trackerHash.getTrackerEnumStringHashMap(globalParams);
    }

    /**
     * Отправляет мониторинг события по enum-ам
     * */
    public void sentMonitoringEvent(TrackerEnum trackerEnum, final MonitoringParams MonitoringParams) {
        // Only the ten enum values listed below produce a monitoring call; any other value, or a
        // null listener, does nothing.
        if (IMonitoringInterface != null) {
            switch (trackerEnum) {
                case AD_REQUEST_NO_WRAPPER:
                    IMonitoringInterface.sentAdRequestNoWrapper(MonitoringParams);
                    break;
                case VAST_LOADED:
                    IMonitoringInterface.sentCreativeVastLoaded(MonitoringParams);
                    break;
                case CLIENT_CREATIVE_START:
                    IMonitoringInterface.sentAdCreativeStart(MonitoringParams);
                    break;
                case CLIENT_CREATIVE_1Q:
                    IMonitoringInterface.sentAdCreative1q(MonitoringParams);
                    break;
                case CLIENT_CREATIVE_2Q:
                    IMonitoringInterface.sentAdCreative2q(MonitoringParams);
                    break;
                case CLIENT_CREATIVE_3Q:
                    IMonitoringInterface.sentAdCreative3q(MonitoringParams);
                    break;
                case CLIENT_CREATIVE_END:
                    IMonitoringInterface.sentAdCreativeEnd(MonitoringParams);
                    break;
                case ADVERT_CLICK:
                    IMonitoringInterface.sentCreativeClickEvent(MonitoringParams);
                    break;
                case CLIENT_AD_BLOCK_SKIP:
                    IMonitoringInterface.sentCreativeSkipEvent(MonitoringParams);
                    break;
                case CLIENT_AD_LOADED:
                    IMonitoringInterface.sentCreativeLoadedEvent(MonitoringParams);
                    break;
            }
        }
    }

    public void sentMonitoringErrorEvent(MonitoringParams MonitoringParams, MonitoringError monitoringError) {
        if (IMonitoringInterface != null) {
            IMonitoringInterface.sentAdErrorEvent(MonitoringParams, monitoringError);
        }
    }

    /**
     * Отчет события, от которого зависит выполнение выборки nsk-тракеров
     */
    public void sentEvent(final EventWithStaticParams eventWithStaticParams,
                          final ExtendedEventParams extendedEventParams,
                          final MonitoringParams monitoringParams) {
        // A null Track means no tracker is configured for this event, which leads to the else
        // branch and nothing is sent.
        final TrackerHash.Track track = trackerHash.getTracker(eventWithStaticParams.getEventName());
        if (track != null) {
            // send onEvent
            INskConfigurationEvent.sentEvent(eventWithStaticParams.getEventName(), eventWithStaticParams.getEventEpochTimeSeconds());
            int i1;
            String trackerEvent;
            // URLs are built by trackerHash from the Track and the event's static parameters.
            ArrayList<String> list = trackerHash.getTrackerUrls(track, eventWithStaticParams);
            for (String trackerUrl : list) {
                if (extendedEventParams != null) {
                    if (!extendedEventParams.getParamsForPlaceholder().isEmpty()) {
                        for (i1 = 0; i1 < extendedEventParams.getParamsForPlaceholder().size(); i1++) {
                            // String.replaceAll treats each key as a regular expression and each
                            // value as a replacement pattern, so '$' or '\' in a value are
                            // special; every match is replaced, one key at a time in index order,
                            // so later keys see earlier results.
                            trackerUrl = trackerUrl.replaceAll(
                                    extendedEventParams.getParamsForPlaceholder().keyAt(i1),
                                    extendedEventParams.getParamsForPlaceholder().valueAt(i1)
                            );
                        }
                    }
                    // Parameters are appended after the placeholders are replaced, so the appended
                    // values are never subject to placeholder replacement.
                    if (!extendedEventParams.getParamsForAppend().isEmpty()) {
                        trackerUrl = Url.appendParamsToUrl(
                                trackerUrl,
                                extendedEventParams.getParamsForAppend()
                        );
                    }
                }
                // The cleaned string is the one that is logged, reported to MyTracker and sent.
                trackerEvent = Url.clearUrlBeforeSend(trackerUrl);
                if (eventWithStaticParams.getEventName() == TrackerEnum.AD_REQUEST_NO_WRAPPER) {
                    Map<String, String> nscIdAndTracker = new HashMap<>();
                    // Keeps at most 255 characters and leaves off the last character: a
                    // 10-character URL gives position 9 and keeps the first 9 characters, while a
                    // 400-character URL keeps the first 255.
                    int position = Math.min(trackerEvent.length() - 1, 255);
                    nscIdAndTracker.put("NscIdKey", NskConfiguration.getNscId());
                    nscIdAndTracker.put("TrackerUrlKey", trackerEvent.substring(0, position));
                    // The enum constant's name is used as the MyTracker event name.
                    MyTracker.trackEvent(eventWithStaticParams.getEventName().name(), nscIdAndTracker);
                }
                NLog.printEvent("eventUrl = " + trackerEvent);
                // Each URL is sent on its own, and its result comes back through the callbacks
                // below.
                eventSender.sendEvent(trackerEvent, eventWithStaticParams.getEventName(), monitoringParams);
            }
        } else {
            // Without a Track, the listener, if set, is told which event had none.
            if (INskConfigurationEvent != null) {
                INskConfigurationEvent.trackIsNull(eventWithStaticParams.getEventName());
            }
        }
    }

    public void setEventAndEventSenderInterface(INskConfigurationEvent INskConfigurationEvent) {
        this.INskConfigurationEvent = INskConfigurationEvent;
    }

    public void setMonitoringInterface(IMonitoringInterface IMonitoringInterface) {
        this.IMonitoringInterface = IMonitoringInterface;
    }

    /**
     * Delivery success from EventSender is forwarded to the configuration listener.
     */
    @Override
    public void onSuccess(TrackerEnum trackerEnum) {
        if (INskConfigurationEvent != null) {
            INskConfigurationEvent.onSuccess(trackerEnum);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum) {
        // Failures with no details go to the configuration listener.
        if (INskConfigurationEvent != null) {
            INskConfigurationEvent.onError(trackerEnum);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum, Exception exception) {
        // Failures carrying an exception also go to the configuration listener.
        if (INskConfigurationEvent != null) {
            INskConfigurationEvent.onError(trackerEnum, exception);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum, String exception, int code, MonitoringParams monitoringParams) {
        // This overload goes to monitoring, not to the configuration listener, and passes the
        // message and code with the monitoring parameters.
        if (IMonitoringInterface != null) {
            IMonitoringInterface.sentAdTrackingFailedEvent(monitoringParams, exception, code);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum, Exception exception, String url, int connectionCode, MonitoringParams monitoringParams) {
        // Reports the failed URL and connection code to monitoring; the exception and trackerEnum
        // are not passed on.
        if (IMonitoringInterface != null) {
            IMonitoringInterface.sentAdTrackingFailedEvent(monitoringParams, url, connectionCode);
        }
    }
}
