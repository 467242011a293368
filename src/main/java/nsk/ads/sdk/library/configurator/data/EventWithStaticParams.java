/*
 * Pairs a tracker event with a time value kept as a string; both are fixed at construction and
 * only read afterwards.
 */
package nsk.ads.sdk.library.configurator.data;

import dat.sdk.library.configurator.enums.TrackerEnum;

public class EventWithStaticParams {
    private final TrackerEnum eventName;
    private final String eventEpochTimeSeconds;

    public EventWithStaticParams(TrackerEnum eventName, String eventEpochTimeSeconds) {
        this.eventName = eventName;
        this.eventEpochTimeSeconds = eventEpochTimeSeconds;
    }

    public TrackerEnum getEventName() {
        return eventName;
    }

    public String getEventEpochTimeSeconds() {
        return eventEpochTimeSeconds;
    }
}
