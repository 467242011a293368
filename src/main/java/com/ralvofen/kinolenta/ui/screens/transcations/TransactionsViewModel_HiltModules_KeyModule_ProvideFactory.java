/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so every get() returns true.
 */
package com.ralvofen.kinolenta.ui.screens.transcations;

import dagger.internal.Factory;

public final class TransactionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TransactionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance; the holder class is initialized only on first access, which the
    // JVM performs once even across threads.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TransactionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TransactionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TransactionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
