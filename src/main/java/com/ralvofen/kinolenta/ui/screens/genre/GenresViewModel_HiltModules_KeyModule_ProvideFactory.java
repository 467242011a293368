/*
 * Supplies the boxed true value of KeyModule.provide through one shared factory instance.
 */
package com.ralvofen.kinolenta.ui.screens.genre;

import dagger.internal.Factory;

public final class GenresViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GenresViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GenresViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: INSTANCE is created when this holder is first loaded, on the first create
   * call, and every create call returns it.
   */
  private static final class InstanceHolder {
    static final GenresViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenresViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
