/*
 * Supplies the KeyModule map value: get() boxes the result of provide(), which delegates to
 * KeyModule.provide() and so is always true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.series;

import dagger.internal.Factory;

public final class KinolentaSeriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance; the factory holds no state, and InstanceHolder creates it when
   * that class is first loaded.
   */
  public static KinolentaSeriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaSeriesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KinolentaSeriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaSeriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
