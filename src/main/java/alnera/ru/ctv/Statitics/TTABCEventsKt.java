package alnera.ru.ctv.Statitics;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only private constant strings; nothing in this class reads them, so any use must come from
 * elsewhere in the same Kotlin file.
 */
public final class TTABCEventsKt {
    @NotNull
    private static final String activationName = "активация";
    @NotNull
    private static final String muteActiveEventName = "активен mute";
    @NotNull
    private static final String muteDroppedEventName = "сброшен mute";
    @NotNull
    private static final String muteReceivedEventName = "получен mute";
    @NotNull
    private static final String ttabcName = "ТТАВС";
    @NotNull
    private static final String TAG = "ADS_TTABC";
}
