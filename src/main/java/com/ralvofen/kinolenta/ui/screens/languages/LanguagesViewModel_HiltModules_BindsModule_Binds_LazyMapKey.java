/*
 * Stores the LanguagesViewModel fully qualified name; it must change if that class is renamed or
 * moved.
 */
package com.ralvofen.kinolenta.ui.screens.languages;

public final class LanguagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.languages.LanguagesViewModel";

  static LanguagesViewModel keepFieldType;
}
