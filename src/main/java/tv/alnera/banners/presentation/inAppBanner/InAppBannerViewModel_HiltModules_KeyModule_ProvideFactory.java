/*
 * Supplies the Boolean flag from KeyModule.provide, and every get returns true. create returns one
 * shared instance kept in a nested holder class, which is initialised on first access.
 */
package tv.alnera.banners.presentation.inAppBanner;

import dagger.internal.Factory;

public final class InAppBannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InAppBannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InAppBannerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final InAppBannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InAppBannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
