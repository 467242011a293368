/*
 * Holds the same class name as the lazy key for KeyModule's true entry.
 */
package com.ralvofen.kinolenta.ui.screens.main;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.main.MainViewModel";

  static MainViewModel keepFieldType;
}
