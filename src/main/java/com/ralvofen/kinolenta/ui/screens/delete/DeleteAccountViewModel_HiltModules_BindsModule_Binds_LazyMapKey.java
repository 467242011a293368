/*
 * Names DeleteAccountViewModel as a string for the lazy class key on BindsModule.binds.
 */
package com.ralvofen.kinolenta.ui.screens.delete;

public final class DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.delete.DeleteAccountViewModel";

  static DeleteAccountViewModel keepFieldType;
}
