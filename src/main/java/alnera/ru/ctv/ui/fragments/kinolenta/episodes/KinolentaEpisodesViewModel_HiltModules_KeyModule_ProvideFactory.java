/*
 * Supplies KeyModule's constant true to Dagger as a Factory<Boolean>. create hands out one shared
 * instance, and both get and provide forward to KeyModule.provide.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.episodes;

import dagger.internal.Factory;

public final class KinolentaEpisodesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KinolentaEpisodesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaEpisodesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation runs once, on the first create call, so all callers share one instance.
   */
  private static final class InstanceHolder {
    static final KinolentaEpisodesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaEpisodesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
