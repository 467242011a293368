/*
 * Gives Dagger KeyModule's constant true as a Factory<Boolean>. create returns one shared
 * instance, while get and provide forward to KeyModule.provide.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed;

import dagger.internal.Factory;

public final class KinolentaFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KinolentaFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaFeedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised once, on first access, so every create call returns the same object.
   */
  private static final class InstanceHolder {
    static final KinolentaFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
