/*
 * Registers KinolentaCollectionViewModel with Hilt's view model maps. BindsModule maps its class
 * key to the view model as a ViewModel, and KeyModule maps the same class key to true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.collection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KinolentaCollectionViewModel_HiltModules {
  private KinolentaCollectionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KinolentaCollectionViewModel.class)
    public abstract ViewModel binds(KinolentaCollectionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KinolentaCollectionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
