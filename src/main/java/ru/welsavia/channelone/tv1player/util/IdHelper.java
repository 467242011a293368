package ru.welsavia.channelone.tv1player.util;

import java.util.UUID;

/**
 * Short ids for error reports the user can quote.
 */
public final class IdHelper {
    private IdHelper() {}

    public static String generateErrorCode() {
        // Only the first 8 characters of the UUID, which are hex digits, upper-cased: e.g.
        // 3F2A9C1B.
        return UUID.randomUUID().toString().substring(0, 8).toUpperCase();
    }
}
