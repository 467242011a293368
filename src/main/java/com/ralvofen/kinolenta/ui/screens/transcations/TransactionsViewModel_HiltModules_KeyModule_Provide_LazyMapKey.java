/*
 * Same class-name string and typed field as the BindsModule counterpart, here for the KeyModule
 * entry.
 */
package com.ralvofen.kinolenta.ui.screens.transcations;

public final class TransactionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.transcations.TransactionsViewModel";

  static TransactionsViewModel keepFieldType;
}
