package alnera.ru.datachannels;

import java.util.HashMap;
import java.util.List;

/**
 * The channels of the old JSON playlist by id, and their ids in playlist order.
 */
public class ChannelList {
    private final HashMap<String, Channel> channels;
    private final List<String> ids;

    public ChannelList(HashMap<String, Channel> channels, List<String> ids) {
        // The map and the list are kept as given, not copied. The map has no order; ids hold the
        // playlist order.
        this.channels = channels;
        this.ids = ids;
    }

    public HashMap<String, Channel> getChannels() {
        return channels;
    }

    public List<String> getIds() {
        return ids;
    }
}
