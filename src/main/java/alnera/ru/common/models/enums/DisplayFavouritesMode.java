/*
 * Two display modes, each carrying an integer index read through getIndex; the indexes match the
 * ordinals, FILTER 0 and SECTION 1.
 */
package alnera.ru.common.models.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayFavouritesMode {
   FILTER(0),
   SECTION(1);

   private final int index;
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   private DisplayFavouritesMode(int index) {
      this.index = index;
   }

   public final int getIndex() {
      return this.index;
   }

   @NotNull
   public static EnumEntries<DisplayFavouritesMode> getEntries() {
      return $ENTRIES;
   }
}
