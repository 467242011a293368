/*
 * Gives each pack kind a fixed integer code through getNumberType: Ads 20, Vod 30, Channel 10.
 * Because these differ from the ordinals 0, 1 and 2, ordinal() cannot stand in for them.
 */
package alnera.ru.common.models.billing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PackType {
   Ads(20),
   Vod(30),
   Channel(10);

   private final int numberType;
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   private PackType(int numberType) {
      this.numberType = numberType;
   }

   public final int getNumberType() {
      return this.numberType;
   }

   @NotNull
   public static EnumEntries<PackType> getEntries() {
      return $ENTRIES;
   }
}
