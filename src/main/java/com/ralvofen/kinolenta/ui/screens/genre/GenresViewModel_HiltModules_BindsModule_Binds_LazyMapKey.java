/*
 * Holds the fully qualified class name used as the lazy map key for GenresViewModel.
 */
package com.ralvofen.kinolenta.ui.screens.genre;

public final class GenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.genre.GenresViewModel";

  static GenresViewModel keepFieldType;
}
