/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance held
 * in a nested class, which the JVM initializes on its first access. Every get call returns true,
 * because KeyModule.provide returns the literal true.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
})
public final class PaymentMethodTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean.
    return provide();
  }

  public static PaymentMethodTvViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentMethodTvViewModel_HiltModules.KeyModule.provide();
  }

  // Holder class, so INSTANCE is built only when create first reads it.
  private static final class InstanceHolder {
    static final PaymentMethodTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentMethodTvViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
