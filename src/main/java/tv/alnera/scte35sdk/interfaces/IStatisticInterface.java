package tv.alnera.scte35sdk.interfaces;

/**
 * Reports whether a midroll slot found in the stream could be filled: the channel, its id and
 * time zone (or block data), whether blocks were available and the slot's duration.
 */
public interface IStatisticInterface {
    void sendGoodStatisticSlot(String channelName, String channelId, String channelTz, boolean isAvailableBlocks, long duration);

    void sendBadStatisticSlot(String channelName, String channelId, String channelTz, boolean isAvailableBlocks, long duration);

    /**
     * A bad slot whose cause is the viewer's subscription, kept apart from other bad slots; all
     * three calls take the same arguments.
     */
    void sendBadStatisticSlotBecauseSubscribe(String channelName, String channelId, String channelTz, boolean isAvailableBlocks, long duration);
}
