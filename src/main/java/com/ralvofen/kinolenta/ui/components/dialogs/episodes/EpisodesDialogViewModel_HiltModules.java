/*
 * Declares two Dagger modules keyed by EpisodesDialogViewModel. One puts the view model into a map
 * of ViewModel bindings, and the other puts a true flag under the same class key.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EpisodesDialogViewModel_HiltModules {
  private EpisodesDialogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EpisodesDialogViewModel.class)
    public abstract ViewModel binds(EpisodesDialogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EpisodesDialogViewModel.class)
    public static boolean provide() {
      // The constant true only marks that this class key is present in the map; it carries no
      // other data.
      return true;
    }
  }
}
