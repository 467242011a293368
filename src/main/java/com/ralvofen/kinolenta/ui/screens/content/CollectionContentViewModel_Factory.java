/*
 * Supplies CollectionContentViewModel instances from a SavedStateHandle provider and a titles
 * repository provider. create stores both providers. Every get pulls one value from each and
 * passes them to newInstance, which calls the constructor.
 */
package com.ralvofen.kinolenta.ui.screens.content;

import androidx.lifecycle.SavedStateHandle;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionContentViewModel_Factory implements Factory<CollectionContentViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private CollectionContentViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  /**
   * Nothing is cached, so each call builds a new view model with whatever handle and repository
   * its providers return at that moment.
   */
  @Override
  public CollectionContentViewModel get() {
    return newInstance(savedStateHandleProvider.get(), titlesRepositoryProvider.get());
  }

  public static CollectionContentViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new CollectionContentViewModel_Factory(savedStateHandleProvider, titlesRepositoryProvider);
  }

  public static CollectionContentViewModel newInstance(SavedStateHandle savedStateHandle,
      TitlesRepository titlesRepository) {
    return new CollectionContentViewModel(savedStateHandle, titlesRepository);
  }
}
