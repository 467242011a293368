/*
 * Exposes KeyModule's constant true for CollectionContentViewModel as a Factory<Boolean> that
 * fills that key's map entry. create always returns the single instance kept in InstanceHolder.
 * The JVM builds that instance when the holder class is first accessed.
 */
package com.ralvofen.kinolenta.ui.screens.content;

import dagger.internal.Factory;

public final class CollectionContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectionContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionContentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CollectionContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
