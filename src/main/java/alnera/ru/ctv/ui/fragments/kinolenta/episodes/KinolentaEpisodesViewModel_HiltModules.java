/*
 * Registers KinolentaEpisodesViewModel in two Dagger multibinding maps, with its class as the key.
 * BindsModule maps that key to the view model itself, bound as a ViewModel, and KeyModule maps the
 * same key to true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KinolentaEpisodesViewModel_HiltModules {
  private KinolentaEpisodesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KinolentaEpisodesViewModel.class)
    public abstract ViewModel binds(KinolentaEpisodesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KinolentaEpisodesViewModel.class)
    public static boolean provide() {
      // The value is a constant, so the entry is told apart only by its class key.
      return true;
    }
  }
}
