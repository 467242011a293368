/*
 * Registers InfoBannerViewModel in two class-keyed maps under the same key. BindsModule maps that
 * key to the ViewModel binding, and KeyModule maps it to a true flag.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InfoBannerViewModel_HiltModules {
  private InfoBannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key is stored as the class's name string, as held in the matching LazyMapKey class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(InfoBannerViewModel.class)
    public abstract ViewModel binds(InfoBannerViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InfoBannerViewModel.class)
    public static boolean provide() {
      // Only registers the ViewModel's key; the instance itself is bound in BindsModule.
      return true;
    }
  }
}
