/*
 * Marker interface with two singleton implementations, ByApi and ByInstallTs, each reached through
 * INSTANCE. Their private constructors mean no other instances exist, so callers can compare by
 * identity or type. $stable marks them stable for Compose.
 */
package alnera.ru.common.models.mute;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

public interface MuteModeReason {
   @StabilityInferred(
      parameters = 1
   )
   public static final class ByApi implements MuteModeReason {
      public static final int $stable = 0;
      @NotNull
      public static final MuteModeReason.ByApi INSTANCE = new MuteModeReason.ByApi();

      private ByApi() {
      }
   }

   @StabilityInferred(
      parameters = 1
   )
   public static final class ByInstallTs implements MuteModeReason {
      public static final int $stable = 0;
      @NotNull
      public static final MuteModeReason.ByInstallTs INSTANCE = new MuteModeReason.ByInstallTs();

      private ByInstallTs() {
      }
   }
}
