/*
 * Holds two Dagger modules that register PaymentMethodTvViewModel under its class as a lazy map
 * key. BindsModule maps that key to the view model, exposed as ViewModel. KeyModule maps the same
 * key to true, so the class shows up in both maps.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentMethodTvViewModel_HiltModules {
  /**
   * Private and empty, because only the nested modules are used.
   */
  private PaymentMethodTvViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaymentMethodTvViewModel.class)
    public abstract ViewModel binds(PaymentMethodTvViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentMethodTvViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
