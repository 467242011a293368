/*
 * Supplies the map-key marker for KinolentaCatalogViewModel through one shared factory: create
 * returns a single lazily built instance, and get boxes the boolean from KeyModule.provide, which
 * returns true.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog;

import dagger.internal.Factory;

public final class KinolentaCatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KinolentaCatalogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaCatalogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create first reads it.
   */
  private static final class InstanceHolder {
    static final KinolentaCatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaCatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
