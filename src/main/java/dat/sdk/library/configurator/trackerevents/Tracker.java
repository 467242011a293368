/*
 * Sends tracker requests for SDK events and relays their outcome. A Tracker owns an EventSender
 * and registers itself as that sender's listener, so send results come back through onSuccess and
 * onError and are forwarded to the IDatConfigurationEvent set by setEventAndEventSenderInterface.
 * sentEvent resolves an event's URLs from the TrackerHash, fills and extends each URL from the
 * extended params, and hands each one to the sender.
 */
package dat.sdk.library.configurator.trackerevents;

import com.my.tracker.MyTracker;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import nsk.ads.sdk.library.configurator.data.EventWithStaticParams;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import dat.sdk.library.configurator.enums.TrackerEnum;
import dat.sdk.library.configurator.interfaces.IDatConfigurationEvent;
import dat.sdk.library.configurator.interfaces.IEventSenderInterface;
import dat.sdk.library.configurator.net.download.Url;
import nsk.ads.sdk.library.configurator.trackerevents.EventSender;
import dat.sdk.library.libsettings.globalparams.GlobalParamsSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class Tracker implements IEventSenderInterface {

    private final TrackerHash trackerHash;
    private final EventSender eventSender;
    private IDatConfigurationEvent datConfigurationEvent;

    public Tracker(final TrackerHash trackerHash) {
        this.trackerHash = trackerHash;
        this.eventSender = new EventSender();
        eventSender.setEventListener(this);
    }

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerEnumStringHashMap(GlobalParamsSdk globalParamsSdk) {
        return trackerHash.getTrackerEnumStringHashMap(globalParamsSdk);
    }

    /**
     * Requires setEventAndEventSenderInterface to have been called first, because for an event
     * that has a track datConfigurationEvent is used without a null check. Each URL from
     * getTrackerUrls is sent separately, so an event with three URLs makes three sends; an event
     * without a track sends nothing and only reports trackIsNull.
     */
    public void sentEvent(final EventWithStaticParams eventWithStaticParams, final ExtendedEventParams extendedEventParams) {
        String eventUrl;
        TrackerHash.Track trackerItem = trackerHash.getTracker(eventWithStaticParams.getEventName());

        if (trackerItem != null) {
            datConfigurationEvent.sentEvent(eventWithStaticParams.getEventName(), eventWithStaticParams.getEventEpochTimeSeconds());

            for (String trackerUrl : trackerHash.getTrackerUrls(trackerItem, eventWithStaticParams)) {
                if (extendedEventParams != null) {
                    if (!extendedEventParams.getParamsForPlaceholder().isEmpty()) {
                        for (int i = 0; i < extendedEventParams.getParamsForPlaceholder().size(); i++) {
                            String key = extendedEventParams.getParamsForPlaceholder().keyAt(i);
                            String value = extendedEventParams.getParamsForPlaceholder().valueAt(i);
                            // Each key is used as a case-insensitive regular expression, so a key
                            // "ssid" also replaces "SSID"; the value is quoted so a "$" or "\" in
                            // it is inserted literally rather than read as a group reference.
                            trackerUrl = trackerUrl.replaceAll("(?i)" + key, Matcher.quoteReplacement(value));
                        }
                    }

                    // Appending runs after placeholder filling, so appended values are never
                    // themselves treated as placeholders.
                    if (!extendedEventParams.getParamsForAppend().isEmpty()) {
                        trackerUrl = Url.appendParamsToUrl(trackerUrl, extendedEventParams.getParamsForAppend());
                    }
                }

                eventUrl = Url.clearUrlBeforeSend(trackerUrl);

                // Only this event is also reported to MyTracker, with the URL cut to at most 255
                // characters: a 300-character URL sends its first 255, a 100-character URL is sent
                // whole.
                if (eventWithStaticParams.getEventName() == TrackerEnum.AD_REQUEST_NO_WRAPPER) {
                    Map<String, String> params = new HashMap<>();
                    int endIndex = Math.min(eventUrl.length(), 255);
                    params.put("DatIdKey", DatConfiguration.getDatId());
                    params.put("TrackerUrlKey", eventUrl.substring(0, endIndex));
                    MyTracker.trackEvent(eventWithStaticParams.getEventName().name(), params);
                }

                NLog.printEvent("eventUrl = " + eventUrl);
                eventSender.sendEvent(eventUrl, eventWithStaticParams.getEventName());
            }
        } else {
            if (datConfigurationEvent != null) {
                datConfigurationEvent.trackIsNull(eventWithStaticParams.getEventName());
            }
        }
    }

    public void setEventAndEventSenderInterface(IDatConfigurationEvent datConfigurationEvent) {
        this.datConfigurationEvent = datConfigurationEvent;
    }

    /**
     * Called back by the EventSender this object registered with; the result is forwarded only
     * when a listener has been set, otherwise it is dropped.
     */
    @Override
    public void onSuccess(TrackerEnum trackerEnum) {
        if (datConfigurationEvent != null) {
            datConfigurationEvent.onSuccess(trackerEnum);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum) {
        if (datConfigurationEvent != null) {
            datConfigurationEvent.onError(trackerEnum);
        }
    }

    @Override
    public void onError(TrackerEnum trackerEnum, Exception e) {
        if (datConfigurationEvent != null) {
            datConfigurationEvent.onError(trackerEnum, e);
        }
    }

}
