/*
 * Exposes KeyModule.provide as a Factory of Boolean whose get always yields true. create returns a
 * single shared instance from a holder class, which the JVM initializes lazily on first access.
 */
package alnera.ru.ctv.Billing.ui.tv.sberPay;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SberPayTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean.
    return provide();
  }

  public static SberPayTvViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SberPayTvViewModel_HiltModules.KeyModule.provide();
  }

  // The holder defers building INSTANCE until create first reads it.
  private static final class InstanceHolder {
    static final SberPayTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SberPayTvViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
