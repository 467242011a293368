/*
 * Holds the class-name string that serves as CollectionContentViewModel's lazy map key for the
 * KeyModule binding.
 */
package com.ralvofen.kinolenta.ui.screens.content;

public final class CollectionContentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CollectionContentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.content.CollectionContentViewModel";
}
