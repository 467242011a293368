/*
 * Registers BookmarksViewModel in two class-keyed multibinding maps. BindsModule maps the key to
 * the view model, typed as ViewModel, and KeyModule maps the same key to true. Both use a lazy
 * class key, so the map key is the class name string and not a loaded Class.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookmarksViewModel_HiltModules {
  private BookmarksViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookmarksViewModel.class)
    public abstract ViewModel binds(BookmarksViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookmarksViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
