package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory for GetHintsUseCase, which takes only the titles repository.
 */
public final class GetHintsUseCase_Factory implements Factory<GetHintsUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private GetHintsUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public GetHintsUseCase get() {
    // Each call resolves the repository and builds a new use case.
    return newInstance(titlesRepositoryProvider.get());
  }

  public static GetHintsUseCase_Factory create(Provider<TitlesRepository> titlesRepositoryProvider) {
    return new GetHintsUseCase_Factory(titlesRepositoryProvider);
  }

  public static GetHintsUseCase newInstance(TitlesRepository titlesRepository) {
    return new GetHintsUseCase(titlesRepository);
  }
}
