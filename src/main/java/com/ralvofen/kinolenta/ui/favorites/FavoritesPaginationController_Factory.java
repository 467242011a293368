/*
 * Builds FavoritesPaginationController objects by pairing two injected repositories with a
 * coroutine scope that the caller supplies on each call. create stores the two repository
 * providers once. Each get(scope) then asks both providers for an instance and passes them, with
 * the scope, to newInstance, which calls the controller's constructor. The scope never goes
 * through a provider, so the caller chooses it per controller.
 */
package com.ralvofen.kinolenta.ui.favorites;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FavoritesPaginationController_Factory {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Private so that instances come only from create.
   */
  private FavoritesPaginationController_Factory(
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Both providers are queried on every call, titles first and then user, so whether two
   * controllers share a repository depends on how those providers are scoped.
   */
  public FavoritesPaginationController get(CoroutineScope controllerCoroutineScope) {
    return newInstance(controllerCoroutineScope, titlesRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static FavoritesPaginationController_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new FavoritesPaginationController_Factory(titlesRepositoryProvider, userRepositoryProvider);
  }

  public static FavoritesPaginationController newInstance(
      CoroutineScope controllerCoroutineScope, TitlesRepository titlesRepository,
      UserRepository userRepository) {
    return new FavoritesPaginationController(controllerCoroutineScope, titlesRepository, userRepository);
  }
}
