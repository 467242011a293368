/*
 * Lists three store options, each built with a path string; getEntries returns them in declaration
 * order as a Kotlin EnumEntries list.
 */
package alnera.ru.common.models.billing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoreModel {
   Google("subs_packs"),
   Huawei("h_subs_packs"),
   YooKassa("y_subs_packs");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   private StoreModel(String path) {
   }

   @NotNull
   public static EnumEntries<StoreModel> getEntries() {
      return $ENTRIES;
   }
}
