/*
 * Holds SearchViewModel's fully qualified name as the lazy map key for the KeyModule flag, beside
 * a typed field.
 */
package com.ralvofen.kinolenta.ui.screens.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("KotlinInternal")
  static SearchViewModel keepFieldType;

  @SuppressWarnings("KotlinInternal")
  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.search.SearchViewModel";
}
