package dat.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * The host app hears of every tracker event sent.
 */
public interface IEventInterface {
    void sentEvent(TrackerEnum trackerEnum, String value);
}
