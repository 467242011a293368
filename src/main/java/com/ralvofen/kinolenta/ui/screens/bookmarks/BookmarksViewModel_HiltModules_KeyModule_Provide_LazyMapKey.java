/*
 * Holds the class-name string that serves as BookmarksViewModel's lazy map key for the KeyModule
 * binding.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks;

public final class BookmarksViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BookmarksViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.bookmarks.BookmarksViewModel";
}
