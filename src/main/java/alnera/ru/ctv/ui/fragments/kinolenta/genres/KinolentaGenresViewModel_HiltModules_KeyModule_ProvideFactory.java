/*
 * Provides KeyModule's constant true to Dagger as a Factory<Boolean>. create returns a single
 * shared instance, and both get and provide delegate to KeyModule.provide.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres;

import dagger.internal.Factory;

public final class KinolentaGenresViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KinolentaGenresViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaGenresViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is built once, when create first touches it, so all callers receive the same
   * factory.
   */
  private static final class InstanceHolder {
    static final KinolentaGenresViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaGenresViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
