/*
 * Holds the class-name string that serves as CollectionContentViewModel's lazy map key for the
 * BindsModule binding.
 */
package com.ralvofen.kinolenta.ui.screens.content;

public final class CollectionContentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CollectionContentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.content.CollectionContentViewModel";
}
