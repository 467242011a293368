/*
 * Groups two Dagger modules keyed by the InAppBannerViewModel class. BindsModule puts the view
 * model into a map of ViewModel entries, and KeyModule puts a true flag into a parallel map of
 * Boolean entries under the same key.
 */
package tv.alnera.banners.presentation.inAppBanner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InAppBannerViewModel_HiltModules {
  private InAppBannerViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InAppBannerViewModel.class)
    public abstract ViewModel binds(InAppBannerViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InAppBannerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
