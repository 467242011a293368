/*
 * Registers KinolentaSearchViewModel in two Dagger multibinding maps keyed by its class:
 * BindsModule maps the key to the instance as a ViewModel, and KeyModule puts a true value under
 * the same key.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KinolentaSearchViewModel_HiltModules {
  private KinolentaSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body; Dagger uses its parameter type as the map value, typed as
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KinolentaSearchViewModel.class)
    public abstract ViewModel binds(KinolentaSearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is fixed at true, so this map records only which view model classes have an entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(KinolentaSearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
