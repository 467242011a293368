package alnera.ru.domain.utils.player;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless holder; INSTANCE exists only for Kotlin object access.
 */
public final class LogicSelectionPlayer {
    @NotNull
    public static final LogicSelectionPlayer INSTANCE = new LogicSelectionPlayer();
    
    private LogicSelectionPlayer() {
    }
    
    // True only when both values are known and the second is not earlier than the first
    @JvmStatic
    public static final boolean checkDataInstallValvoroPlayer(@Nullable()
                                                              Long dataInstall, @Nullable()
                                                              Long dataValvoro) {
        // Equal values count as true; a null on either side gives false rather than throwing on
        // unboxing.
        return dataValvoro != null && dataInstall != null && dataValvoro >= dataInstall;
    }
}
