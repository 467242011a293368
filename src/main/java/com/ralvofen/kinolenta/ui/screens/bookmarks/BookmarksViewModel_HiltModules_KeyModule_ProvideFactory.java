/*
 * Exposes KeyModule's constant true for BookmarksViewModel as a Factory<Boolean>, so it can fill
 * that key's map entry. create always returns one shared instance kept in InstanceHolder. The JVM
 * initialises that holder class, and so builds the instance, on first access.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks;

import dagger.internal.Factory;

public final class BookmarksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Boxes the primitive result of provide into a Boolean.
   */
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookmarksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookmarksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookmarksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookmarksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
