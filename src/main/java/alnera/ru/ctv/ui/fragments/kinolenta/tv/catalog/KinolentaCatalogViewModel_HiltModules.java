package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two Hilt modules that register this ViewModel under its class key.
 */
public final class KinolentaCatalogViewModel_HiltModules {
  private KinolentaCatalogViewModel_HiltModules() {
  }

  // 1) Expose the @LazyClassKey associated with this ViewModel to the places that want it
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The map value is only a presence marker. The key, not the boolean, tells Hilt this ViewModel
     * exists.
     */
    @Provides
    @IntoMap
    @LazyClassKey(KinolentaCatalogViewModel.class)
    @SuppressWarnings("unused")
    public static boolean provide() {
      return true;
    }
  }

  // 2) Bind the ViewModel into the ViewModel map
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the ViewModel class key to the ViewModel type so it can be looked up by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KinolentaCatalogViewModel.class)
    public abstract ViewModel binds(KinolentaCatalogViewModel vm);
  }
}
