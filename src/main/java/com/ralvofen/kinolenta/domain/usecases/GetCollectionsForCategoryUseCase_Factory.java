package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory for GetCollectionsForCategoryUseCase, backed only by the titles repository.
 */
public final class GetCollectionsForCategoryUseCase_Factory implements Factory<GetCollectionsForCategoryUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private GetCollectionsForCategoryUseCase_Factory(
      Provider<TitlesRepository> titlesRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public GetCollectionsForCategoryUseCase get() {
    // The repository is resolved when get() runs, and each call yields a new use case.
    return newInstance(titlesRepositoryProvider.get());
  }

  public static GetCollectionsForCategoryUseCase_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new GetCollectionsForCategoryUseCase_Factory(titlesRepositoryProvider);
  }

  public static GetCollectionsForCategoryUseCase newInstance(
      TitlesRepository titlesRepository) {
    return new GetCollectionsForCategoryUseCase(titlesRepository);
  }
}
