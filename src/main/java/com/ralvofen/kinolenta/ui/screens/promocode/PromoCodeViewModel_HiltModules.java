/*
 * Registers PromoCodeViewModel through two modules. BindsModule, installed in ViewModelComponent,
 * puts it into the @HiltViewModelMap map of ViewModel keyed lazily by class name. KeyModule,
 * installed in ActivityRetainedComponent, adds a true entry under that same key to the key set.
 * Both keys must name the same class for a lookup to resolve.
 */
package com.ralvofen.kinolenta.ui.screens.promocode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PromoCodeViewModel_HiltModules {
  private PromoCodeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PromoCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PromoCodeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PromoCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
