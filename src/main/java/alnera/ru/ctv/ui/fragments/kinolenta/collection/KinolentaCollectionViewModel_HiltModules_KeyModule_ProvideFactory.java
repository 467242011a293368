/*
 * Supplies KeyModule's true value to Dagger through one shared factory. create returns the
 * holder's instance, and get and provide both forward to KeyModule.provide.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.collection;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KinolentaCollectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KinolentaCollectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaCollectionViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM creates INSTANCE once, on first use in create, with no explicit locking.
  private static final class InstanceHolder {
    static final KinolentaCollectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaCollectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
