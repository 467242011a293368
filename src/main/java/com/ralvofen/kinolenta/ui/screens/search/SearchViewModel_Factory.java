/*
 * Builds a new SearchViewModel on each get() by taking a SearchUseCase and then a TitlesRepository
 * from the stored providers and handing them to newInstance. Nothing is cached, and create is the
 * only public way to make the factory.
 */
package com.ralvofen.kinolenta.ui.screens.search;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;
import com.ralvofen.kinolenta.domain.usecases.SearchUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchUseCase> searchUseCaseProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private SearchViewModel_Factory(Provider<SearchUseCase> searchUseCaseProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    this.searchUseCaseProvider = searchUseCaseProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Provider calls happen in argument order, so a failure in the first skips the second.
    return newInstance(searchUseCaseProvider.get(), titlesRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchUseCase> searchUseCaseProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new SearchViewModel_Factory(searchUseCaseProvider, titlesRepositoryProvider);
  }

  // Constructs directly from resolved dependencies. Its parameters must track SearchViewModel's
  // constructor, since get() goes through here.
  public static SearchViewModel newInstance(SearchUseCase searchUseCase,
      TitlesRepository titlesRepository) {
    return new SearchViewModel(searchUseCase, titlesRepository);
  }
}
