package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Factory for GetGenreVideosUseCase, which depends solely on the titles repository.
 */
public final class GetGenreVideosUseCase_Factory implements Factory<GetGenreVideosUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private GetGenreVideosUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public GetGenreVideosUseCase get() {
    // The provider is consulted on every call, so no instance is cached here.
    return newInstance(titlesRepositoryProvider.get());
  }

  public static GetGenreVideosUseCase_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new GetGenreVideosUseCase_Factory(titlesRepositoryProvider);
  }

  public static GetGenreVideosUseCase newInstance(TitlesRepository titlesRepository) {
    return new GetGenreVideosUseCase(titlesRepository);
  }
}
