/*
 * Makes HandleDeepLinkUseCase objects from one titles repository, which get fetches from the
 * provider saved by create and passes to newInstance.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HandleDeepLinkUseCase_Factory implements Factory<HandleDeepLinkUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private HandleDeepLinkUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  /**
   * Resolution happens per call, so a provider failure shows up only when a use case is requested,
   * not when the factory is created.
   */
  @Override
  public HandleDeepLinkUseCase get() {
    return newInstance(titlesRepositoryProvider.get());
  }

  public static HandleDeepLinkUseCase_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new HandleDeepLinkUseCase_Factory(titlesRepositoryProvider);
  }

  public static HandleDeepLinkUseCase newInstance(TitlesRepository titlesRepository) {
    return new HandleDeepLinkUseCase(titlesRepository);
  }
}
