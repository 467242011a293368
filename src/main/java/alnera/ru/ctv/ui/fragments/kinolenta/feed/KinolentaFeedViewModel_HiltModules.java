/*
 * Registers KinolentaFeedViewModel in two Dagger maps keyed by its class. BindsModule binds it as
 * a ViewModel, and KeyModule maps that key to true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KinolentaFeedViewModel_HiltModules {
  private KinolentaFeedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KinolentaFeedViewModel.class)
    public abstract ViewModel binds(KinolentaFeedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KinolentaFeedViewModel.class)
    public static boolean provide() {
      // The value is a fixed true, so the entry is identified by its class key alone.
      return true;
    }
  }
}
