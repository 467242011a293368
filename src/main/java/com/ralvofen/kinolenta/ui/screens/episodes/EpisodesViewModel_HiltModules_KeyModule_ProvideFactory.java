/*
 * Supplies KeyModule's true flag as a Dagger Factory: create() returns one shared instance, and
 * get() boxes provide() into a Boolean.
 */
package com.ralvofen.kinolenta.ui.screens.episodes;

import dagger.internal.Factory;

public final class EpisodesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpisodesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpisodesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Under JVM class-initialization rules this holder is initialized on the first create() call, so
   * the instance is built only once.
   */
  private static final class InstanceHolder {
    static final EpisodesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpisodesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
