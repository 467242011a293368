/*
 * Small static helpers for null-or-empty string checks, a fixed error title, and mapping a video
 * type to a file extension.
 */
package ru.welsavia.channelone.tv1player.util;

import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType;
import ru.welsavia.channelone.tv1player.player.model.VideoType;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotNullOrEmpty(String data) {
        return !isNullOrEmpty(data);
    }

    public static boolean isNullOrEmpty(String data) {
        if (data == null)
            return true;

        return data.isEmpty();
    }

    public static String createErrorTitle(ErrorCodeType errorCodeType) {
        // Builds a fixed Russian message saying live video could not be played, followed by the
        // code of the error type.
        return "Не удалось воспроизвести видео прямого вещания " + errorCodeType.getErrorCode();
    }

    public static String convertVideoTypeToExtension(VideoType videoType) {
        // HLS maps to ".m3u8" and MPD and MPDP share ".mpd". Any other type returns null, and a
        // null argument throws NullPointerException from the switch.
        switch (videoType) {
            case HLS:
                return ".m3u8";
            case MPD:
            case MPDP:
                return ".mpd";
        }
        return null;
    }
}
