/*
 * Two values with fixed integer indexes, 0 for MALE and 1 for FEMALE, read through getGenderIndex
 * wherever a number is needed instead of the constant.
 */
package alnera.ru.common.models.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum UserGender {
   MALE(0),
   FEMALE(1);

   private final int genderIndex;
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   private UserGender(int genderIndex) {
      this.genderIndex = genderIndex;
   }

   public final int getGenderIndex() {
      return this.genderIndex;
   }

   @NotNull
   public static EnumEntries<UserGender> getEntries() {
      return $ENTRIES;
   }
}
