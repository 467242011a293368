/*
 * Supplies the class-name string used as the BindsModule map key, plus an unassigned field typed
 * TransactionsViewModel.
 */
package com.ralvofen.kinolenta.ui.screens.transcations;

public final class TransactionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.transcations.TransactionsViewModel";

  static TransactionsViewModel keepFieldType;
}
