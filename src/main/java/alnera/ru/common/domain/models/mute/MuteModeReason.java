/*
 * Marks why mute mode applies, through two stateless singleton reasons, ByInstallTs and ByApi,
 * each reached through its INSTANCE field.
 */
package alnera.ru.common.domain.models.mute;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

public interface MuteModeReason {

    @StabilityInferred(parameters = 1)
    final class ByInstallTs implements MuteModeReason {
        public static final int $stable = 0;
        @NotNull public static final ByInstallTs INSTANCE = new ByInstallTs();
        /**
         * The private constructor keeps INSTANCE the only object of this class, so identity checks
         * against it hold.
         */
        private ByInstallTs() {}
    }

    @StabilityInferred(parameters = 1)
    final class ByApi implements MuteModeReason {
        public static final int $stable = 0;
        @NotNull public static final ByApi INSTANCE = new ByApi();
        private ByApi() {}
    }
}
