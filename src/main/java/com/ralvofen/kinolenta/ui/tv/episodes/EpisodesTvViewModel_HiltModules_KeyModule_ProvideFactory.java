/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean; every get() returns true.
 */
package com.ralvofen.kinolenta.ui.tv.episodes;

import dagger.internal.Factory;

public final class EpisodesTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpisodesTvViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created when the holder class is first accessed, which the JVM
    // does once even across threads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpisodesTvViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EpisodesTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpisodesTvViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
