/*
 * Defines two Dagger modules keyed by SberPayTvViewModel's class. BindsModule maps the key to the
 * view model, seen as ViewModel. KeyModule maps the same key to true, so both maps carry the
 * class.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SberPayTvViewModel_HiltModules {
  /**
   * Private, so the outer class is never instantiated.
   */
  private SberPayTvViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SberPayTvViewModel.class)
    public abstract ViewModel binds(SberPayTvViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SberPayTvViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
