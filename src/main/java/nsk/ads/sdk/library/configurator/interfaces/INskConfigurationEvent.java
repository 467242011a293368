package nsk.ads.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * NskConfiguration as the receiver of its tracker's events.
 */
public interface INskConfigurationEvent extends IEventSenderInterface {
    /**
     * The tracker configuration has no url for this event.
     */
    void trackIsNull(TrackerEnum trackerEnum);

    void sentEvent(TrackerEnum trackerEnum, String value);
}
