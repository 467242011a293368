/*
 * Reads the mute status, with an optional forced refresh, and reports whether mute-mode activation
 * may be sent.
 */
package alnera.ru.common.repositories;

import alnera.ru.common.models.mute.MuteStatus;

import org.jetbrains.annotations.NotNull;

public interface MuteModeRepository {
    @NotNull MuteStatus getMuteMode(boolean forceRefresh);
    boolean allowSendMuteModeActivated();
}
