/*
 * Holds two Dagger modules that register EpisodesTvViewModel with Hilt under a LazyClassKey, which
 * keys map entries by class-name string.
 */
package com.ralvofen.kinolenta.ui.tv.episodes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EpisodesTvViewModel_HiltModules {
  private EpisodesTvViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected EpisodesTvViewModel into the ViewModel map under its class key; Binds
     * reuses the argument's binding, so the method has no body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EpisodesTvViewModel.class)
    public abstract ViewModel binds(EpisodesTvViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a fixed true under the same key to a boolean map, so only the key carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EpisodesTvViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
