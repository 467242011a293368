/*
 * Registers EpisodesViewModel in two class-keyed Dagger multibinding maps: BindsModule maps it to
 * its instance as a ViewModel, and KeyModule maps it to true.
 */
package com.ralvofen.kinolenta.ui.screens.episodes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EpisodesViewModel_HiltModules {
  private EpisodesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EpisodesViewModel.class)
    public abstract ViewModel binds(EpisodesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant; only the presence of the EpisodesViewModel key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EpisodesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
