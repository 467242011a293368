/*
 * Builds GenresViewModel instances for dependency injection by pulling a SavedStateHandle and a
 * GetGenreVideosUseCase from their providers and passing both to the view model's constructor.
 */
package com.ralvofen.kinolenta.ui.screens.genre;

import androidx.lifecycle.SavedStateHandle;

import com.ralvofen.kinolenta.domain.usecases.GetGenreVideosUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GenresViewModel_Factory implements Factory<GenresViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<GetGenreVideosUseCase> getGenreVideosUseCaseProvider;

  /**
   * Private, so instances come only from create; it just stores the two providers without calling
   * them.
   */
  private GenresViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetGenreVideosUseCase> getGenreVideosUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getGenreVideosUseCaseProvider = getGenreVideosUseCaseProvider;
  }

  @Override
  public GenresViewModel get() {
    // Each call fetches both dependencies afresh from their providers and constructs a new view
    // model, so two calls yield two distinct instances.
    return newInstance(savedStateHandleProvider.get(), getGenreVideosUseCaseProvider.get());
  }

  public static GenresViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<GetGenreVideosUseCase> getGenreVideosUseCaseProvider) {
    return new GenresViewModel_Factory(savedStateHandleProvider, getGenreVideosUseCaseProvider);
  }

  public static GenresViewModel newInstance(SavedStateHandle savedStateHandle,
      GetGenreVideosUseCase getGenreVideosUseCase) {
    return new GenresViewModel(savedStateHandle, getGenreVideosUseCase);
  }
}
