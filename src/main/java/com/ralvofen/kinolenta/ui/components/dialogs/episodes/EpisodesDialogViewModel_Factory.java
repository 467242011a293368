/*
 * Supplies EpisodesDialogViewModel objects to Dagger, each built with the GetGenreVideosUseCase
 * returned by the stored provider.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes;

import com.ralvofen.kinolenta.domain.usecases.GetGenreVideosUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EpisodesDialogViewModel_Factory implements Factory<EpisodesDialogViewModel> {
  private final Provider<GetGenreVideosUseCase> getGenreVideosUseCaseProvider;

  private EpisodesDialogViewModel_Factory(
      Provider<GetGenreVideosUseCase> getGenreVideosUseCaseProvider) {
    this.getGenreVideosUseCaseProvider = getGenreVideosUseCaseProvider;
  }

  @Override
  public EpisodesDialogViewModel get() {
    // The use case is resolved on every call, so each view model receives whatever instance that
    // provider hands out at that moment, new or shared depending on its binding.
    return newInstance(getGenreVideosUseCaseProvider.get());
  }

  public static EpisodesDialogViewModel_Factory create(
      Provider<GetGenreVideosUseCase> getGenreVideosUseCaseProvider) {
    return new EpisodesDialogViewModel_Factory(getGenreVideosUseCaseProvider);
  }

  public static EpisodesDialogViewModel newInstance(
      GetGenreVideosUseCase getGenreVideosUseCase) {
    return new EpisodesDialogViewModel(getGenreVideosUseCase);
  }
}
