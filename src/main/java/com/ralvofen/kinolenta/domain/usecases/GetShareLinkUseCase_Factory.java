/*
 * Creates GetShareLinkUseCase objects whose single dependency is a links repository, taken from
 * the provider stored by create each time get runs, so every call yields a separate use case.
 */
package com.ralvofen.kinolenta.domain.usecases;

import com.ralvofen.kinolenta.domain.repositories.LinksRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetShareLinkUseCase_Factory implements Factory<GetShareLinkUseCase> {
  private final Provider<LinksRepository> linksRepositoryProvider;

  private GetShareLinkUseCase_Factory(Provider<LinksRepository> linksRepositoryProvider) {
    this.linksRepositoryProvider = linksRepositoryProvider;
  }

  @Override
  public GetShareLinkUseCase get() {
    return newInstance(linksRepositoryProvider.get());
  }

  public static GetShareLinkUseCase_Factory create(
      Provider<LinksRepository> linksRepositoryProvider) {
    return new GetShareLinkUseCase_Factory(linksRepositoryProvider);
  }

  /**
   * The direct constructor call used by get, also usable without any provider.
   */
  public static GetShareLinkUseCase newInstance(LinksRepository linksRepository) {
    return new GetShareLinkUseCase(linksRepository);
  }
}
