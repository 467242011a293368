/*
 * Holds two Dagger modules that register TransactionsViewModel with Hilt under a LazyClassKey,
 * which keys map entries by class name.
 */
package com.ralvofen.kinolenta.ui.screens.transcations;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TransactionsViewModel_HiltModules {
  private TransactionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Contributes the injected view model to a map of ViewModel values under its class key; the
     * method has no body because Binds only aliases the argument's binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TransactionsViewModel.class)
    public abstract ViewModel binds(TransactionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a constant true under the same class key to a separate boolean map; the value is fixed,
     * so only the entry's key carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TransactionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
