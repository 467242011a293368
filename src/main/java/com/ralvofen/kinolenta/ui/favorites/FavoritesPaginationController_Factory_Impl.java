/*
 * Adapts FavoritesPaginationController_Factory to the FavoritesPaginationController.Factory
 * interface, so code holding only that interface can build a controller from a coroutine scope.
 * Each create(scope) forwards to the delegate's get, which fills in the repositories.
 */
package com.ralvofen.kinolenta.ui.favorites;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FavoritesPaginationController_Factory_Impl implements FavoritesPaginationController.Factory {
  private final FavoritesPaginationController_Factory delegateFactory;

  FavoritesPaginationController_Factory_Impl(
      FavoritesPaginationController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FavoritesPaginationController create(CoroutineScope controllerCoroutineScope) {
    return delegateFactory.get(controllerCoroutineScope);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so every get on the returned
   * provider yields that same adapter. They differ only in whether the provider type is
   * javax.inject or dagger.internal.
   */
  public static Provider<FavoritesPaginationController.Factory> create(
      FavoritesPaginationController_Factory delegateFactory) {
    return InstanceFactory.create(new FavoritesPaginationController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FavoritesPaginationController.Factory> createFactoryProvider(
      FavoritesPaginationController_Factory delegateFactory) {
    return InstanceFactory.create(new FavoritesPaginationController_Factory_Impl(delegateFactory));
  }
}
