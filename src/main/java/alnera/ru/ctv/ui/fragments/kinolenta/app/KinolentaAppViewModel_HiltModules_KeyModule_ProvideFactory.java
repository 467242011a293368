/*
 * Supplies the KeyModule's true value to Dagger through one shared factory. create returns the
 * holder's instance, and get and provide both forward to KeyModule.provide.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.app;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KinolentaAppViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KinolentaAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KinolentaAppViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM builds INSTANCE once, when create first touches this holder class.
  private static final class InstanceHolder {
    static final KinolentaAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KinolentaAppViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
