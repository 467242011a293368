package alnera.ru.ctv.ui.fragments.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers NavigationViewModel in Hilt's ViewModel maps under its class key.
 */
public final class NavigationViewModel_HiltModules {
  private NavigationViewModel_HiltModules() {
  }

  // 1) Expose the @LazyClassKey associated with this ViewModel to the places that want it
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here. The true value marks the ViewModel as available.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NavigationViewModel.class)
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
     * Lets the ViewModel map return NavigationViewModel for its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NavigationViewModel.class)
    public abstract ViewModel binds(NavigationViewModel vm);
  }
}
