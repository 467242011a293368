/*
 * Contains two Dagger modules keyed by SbpQrTvViewModel's class. BindsModule maps the key to the
 * view model, typed as ViewModel. KeyModule maps the same key to true, so both maps include the
 * class.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SbpQrTvViewModel_HiltModules {
  /**
   * Private, so only the nested modules are ever used.
   */
  private SbpQrTvViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SbpQrTvViewModel.class)
    public abstract ViewModel binds(SbpQrTvViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SbpQrTvViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
