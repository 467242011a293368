/*
 * Registers CollectionContentViewModel in two class-keyed multibinding maps. BindsModule maps the
 * key to the view model itself, typed as ViewModel, and KeyModule maps the same key to true. Both
 * use a lazy class key, so the map key is the class name string and not a loaded Class object.
 */
package com.ralvofen.kinolenta.ui.screens.content;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionContentViewModel_HiltModules {
  private CollectionContentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectionContentViewModel.class)
    public abstract ViewModel binds(CollectionContentViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionContentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
