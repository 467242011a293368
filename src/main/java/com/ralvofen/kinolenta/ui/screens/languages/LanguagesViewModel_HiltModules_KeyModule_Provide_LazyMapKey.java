/*
 * Same class-name key for the KeyModule entry; keepFieldType is never assigned here.
 */
package com.ralvofen.kinolenta.ui.screens.languages;

public final class LanguagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.languages.LanguagesViewModel";

  static LanguagesViewModel keepFieldType;
}
