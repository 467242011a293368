package dat.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * The host app hears of every tracker event sent, and of events the tracker configuration lacks.
 */
public interface IEventInterface {
    void sentEvent(TrackerEnum trackerEnum, String value);

    void trackIsNull(TrackerEnum trackerEnum);
}
