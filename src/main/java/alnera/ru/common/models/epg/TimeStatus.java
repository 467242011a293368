/*
 * Three ordered states, Past, Current and Future, with no fields; getEntries lists them in that
 * order.
 */
package alnera.ru.common.models.epg;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TimeStatus {
   Past,
   Current,
   Future;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<TimeStatus> getEntries() {
      return $ENTRIES;
   }
}
