/*
 * Exposes the key module's true flag as a Dagger Factory of Boolean through one shared instance.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes;

import dagger.internal.Factory;

public final class EpisodesDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EpisodesDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpisodesDialogViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first runs, and Java class
   * initialisation makes that step thread-safe.
   */
  private static final class InstanceHolder {
    static final EpisodesDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpisodesDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
