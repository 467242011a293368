/*
 * Turns KeyModule.provide into a Factory of Boolean whose get always returns true. create returns
 * one shared instance from a holder class, which the JVM initializes on first use.
 */
package alnera.ru.ctv.Billing.ui.tv.sbp;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SbpQrTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean.
    return provide();
  }

  public static SbpQrTvViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SbpQrTvViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created only when create first touches the holder.
  private static final class InstanceHolder {
    static final SbpQrTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SbpQrTvViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
