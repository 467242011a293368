/*
 * Builds EpisodesTvAdSessionUseCase objects from a titles repository and an app config; create
 * captures providers for both, and get resolves them in that order before newInstance invokes the
 * constructor.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.di.AppConfig;
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EpisodesTvAdSessionUseCase_Factory implements Factory<EpisodesTvAdSessionUseCase> {
  private final Provider<TitlesRepository> titlesRepositoryProvider;

  private final Provider<AppConfig> appConfigProvider;

  private EpisodesTvAdSessionUseCase_Factory(Provider<TitlesRepository> titlesRepositoryProvider,
      Provider<AppConfig> appConfigProvider) {
    this.titlesRepositoryProvider = titlesRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Both providers are consulted on every call, so a change in what the config provider returns
   * reaches use cases built after that change and never ones built before it.
   */
  @Override
  public EpisodesTvAdSessionUseCase get() {
    return newInstance(titlesRepositoryProvider.get(), appConfigProvider.get());
  }

  public static EpisodesTvAdSessionUseCase_Factory create(
      Provider<TitlesRepository> titlesRepositoryProvider, Provider<AppConfig> appConfigProvider) {
    return new EpisodesTvAdSessionUseCase_Factory(titlesRepositoryProvider, appConfigProvider);
  }

  public static EpisodesTvAdSessionUseCase newInstance(TitlesRepository titlesRepository,
      AppConfig appConfig) {
    return new EpisodesTvAdSessionUseCase(titlesRepository, appConfig);
  }
}
