/*
 * Holds the class-name string that serves as BookmarksViewModel's lazy map key for the BindsModule
 * binding.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks;

public final class BookmarksViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static BookmarksViewModel keepFieldType;

  public static String lazyClassKeyName = "com.ralvofen.kinolenta.ui.screens.bookmarks.BookmarksViewModel";
}
