/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>. create returns one shared instance held
 * by a nested holder class, which is initialized on first access. get boxes the constant true that
 * KeyModule returns.
 */
package com.ralvofen.kinolenta.ui.screens.gamification;

import dagger.internal.Factory;

public final class GamificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GamificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GamificationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GamificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GamificationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
