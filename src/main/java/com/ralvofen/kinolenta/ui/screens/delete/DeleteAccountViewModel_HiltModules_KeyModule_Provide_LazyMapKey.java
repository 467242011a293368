/*
 * Names DeleteAccountViewModel as a string for the lazy class key on KeyModule.provide.
 */
package com.ralvofen.kinolenta.ui.screens.delete;

public final class DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.delete.DeleteAccountViewModel";

  static DeleteAccountViewModel keepFieldType;
}
