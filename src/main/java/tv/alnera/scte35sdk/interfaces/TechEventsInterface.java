package tv.alnera.scte35sdk.interfaces;

import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent;

/**
 * Technical ad events for the Valvoro and Mediascope measurements.
 */
public interface TechEventsInterface {
    void onNewValvoroEvent(ValvoroEvent event, boolean haveAds);

    /**
     * Carries failures that no event value covers, as a free-text name and message.
     */
    void onNewValvoroErrorEvent(String eventName, String message);

    void onNewMediascopeEvent(MediascopeEvent event);
}
