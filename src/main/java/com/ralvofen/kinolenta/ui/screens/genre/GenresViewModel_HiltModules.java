/*
 * Registers GenresViewModel in two class-keyed maps: BindsModule maps it as a ViewModel, and
 * KeyModule puts true under the same key.
 */
package com.ralvofen.kinolenta.ui.screens.genre;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GenresViewModel_HiltModules {
  private GenresViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GenresViewModel.class)
    public abstract ViewModel binds(GenresViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GenresViewModel.class)
    public static boolean provide() {
      // The value true only marks the class as present; the map key carries the information.
      return true;
    }
  }
}
