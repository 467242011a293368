/*
 * Three states, SHOW, CLOSE and PROCEED, with no fields; getEntries returns them in declaration
 * order.
 */
package dialog.manager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum State {
   SHOW,
   CLOSE,
   PROCEED;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<State> getEntries() {
      return $ENTRIES;
   }
}
