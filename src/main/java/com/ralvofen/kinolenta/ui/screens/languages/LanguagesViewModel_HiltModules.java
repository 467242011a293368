/*
 * Adds LanguagesViewModel to two maps keyed lazily by its class: BindsModule contributes the
 * instance as a ViewModel and KeyModule contributes true.
 */
package com.ralvofen.kinolenta.ui.screens.languages;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LanguagesViewModel_HiltModules {
  private LanguagesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LanguagesViewModel.class)
    public abstract ViewModel binds(LanguagesViewModel vm);
  }

  /**
   * Its provide method always returns true, so an entry here only signals that the class has a
   * binding.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LanguagesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
