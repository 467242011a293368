/*
 * Registers KinolentaGenresViewModel under its class in two Dagger maps. BindsModule binds it as a
 * ViewModel, and KeyModule maps the same key to true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KinolentaGenresViewModel_HiltModules {
  private KinolentaGenresViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KinolentaGenresViewModel.class)
    public abstract ViewModel binds(KinolentaGenresViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KinolentaGenresViewModel.class)
    public static boolean provide() {
      // This is a fixed flag value, so the entry is distinguished by its class key.
      return true;
    }
  }
}
