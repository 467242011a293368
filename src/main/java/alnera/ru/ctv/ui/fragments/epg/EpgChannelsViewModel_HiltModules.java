/*
 * Registers EpgChannelsViewModel with Hilt's view model maps. BindsModule puts the view model into
 * a map of ViewModel keyed by its class. KeyModule puts true under the same class key, so both
 * maps hold an entry for this class.
 */
package alnera.ru.ctv.ui.fragments.epg;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EpgChannelsViewModel_HiltModules {
  private EpgChannelsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EpgChannelsViewModel.class)
    public abstract ViewModel binds(EpgChannelsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EpgChannelsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
