/*
 * Callbacks for sending one tracker event: success, a plain failure, or a failure with its
 * exception.
 */
package dat.sdk.library.configurator.interfaces;

import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * Outcome of sending one tracker event.
 */
public interface IEventSenderInterface {
    void onSuccess(TrackerEnum trackerEnum);

    void onError(TrackerEnum trackerEnum);

    void onError(TrackerEnum trackerEnum, Exception e);
}
