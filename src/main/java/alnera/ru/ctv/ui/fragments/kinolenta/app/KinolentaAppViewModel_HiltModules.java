/*
 * Registers KinolentaAppViewModel with Hilt's view model maps. BindsModule maps its class key to
 * the view model as a ViewModel, and KeyModule maps the same class key to true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.app;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KinolentaAppViewModel_HiltModules {
  private KinolentaAppViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KinolentaAppViewModel.class)
    public abstract ViewModel binds(KinolentaAppViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the constant true, so entries in this map differ only by their key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(KinolentaAppViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
