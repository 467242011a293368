/*
 * Supplies SearchUseCase objects to Dagger, each built around the titles repository that the
 * stored provider returns when get runs.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchUseCase_Factory implements Factory<SearchUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private SearchUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public SearchUseCase get() {
    // The repository is resolved on every call rather than in the constructor, so creating the
    // factory does not yet require a TitlesRepository.
    return newInstance(titlesRepositoryProvider.get());
  }

  public static SearchUseCase_Factory create(Provider<TitlesRepository> titlesRepositoryProvider) {
    return new SearchUseCase_Factory(titlesRepositoryProvider);
  }

  public static SearchUseCase newInstance(TitlesRepository titlesRepository) {
    return new SearchUseCase(titlesRepository);
  }
}
