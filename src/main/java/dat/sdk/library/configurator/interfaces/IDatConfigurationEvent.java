package dat.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * DatConfiguration as the receiver of its tracker's events.
 */
public interface IDatConfigurationEvent extends IEventSenderInterface {
    /**
     * The same two calls as IEventInterface, received on the configuration side.
     */
    void trackIsNull(TrackerEnum trackerEnum);

    void sentEvent(TrackerEnum trackerEnum, String value);
}
