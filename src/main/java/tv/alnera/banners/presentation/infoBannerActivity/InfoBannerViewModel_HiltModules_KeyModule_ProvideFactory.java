/*
 * Supplies KeyModule's true flag as a Boolean through one shared factory instance.
 */
package tv.alnera.banners.presentation.infoBannerActivity;

import dagger.internal.Factory;

public final class InfoBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InfoBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InfoBannerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating the single instance until create first touches it, and JVM class
   * initialisation makes that creation happen once.
   */
  private static final class InstanceHolder {
    static final InfoBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InfoBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
