/*
 * Supplies EpisodeAdSessionUseCase objects built around one titles repository, which get obtains
 * from the stored provider and passes through newInstance to the constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EpisodeAdSessionUseCase_Factory implements Factory<EpisodeAdSessionUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  /**
   * Reached only through create; holding the provider rather than a repository defers resolving it
   * until get runs.
   */
  private EpisodeAdSessionUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public EpisodeAdSessionUseCase get() {
    return newInstance(titlesRepositoryProvider.get());
  }

  public static EpisodeAdSessionUseCase_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new EpisodeAdSessionUseCase_Factory(titlesRepositoryProvider);
  }

  public static EpisodeAdSessionUseCase newInstance(TitlesRepository titlesRepository) {
    return new EpisodeAdSessionUseCase(titlesRepository);
  }
}
