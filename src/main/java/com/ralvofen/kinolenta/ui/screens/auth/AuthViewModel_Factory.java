/*
 * Supplies AuthViewModel instances for injection from three providers: an auth use case, a links
 * repository and a profile-event use case. create stores the providers. Every get takes one value
 * from each provider, in constructor order, and passes them to newInstance, which calls the
 * constructor directly. newInstance also works without providers when all three dependencies are
 * already at hand.
 */
package com.ralvofen.kinolenta.ui.screens.auth;

import com.ralvofen.kinolenta.domain.repositories.LinksRepository;
import com.ralvofen.kinolenta.domain.usecases.AuthUseCase;
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<LinksRepository> linksRepositoryProvider;

  private final Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider;

  private AuthViewModel_Factory(Provider<AuthUseCase> authUseCaseProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.linksRepositoryProvider = linksRepositoryProvider;
    this.sendProfileEventUseCaseProvider = sendProfileEventUseCaseProvider;
  }

  /**
   * Nothing is cached, so each call builds a new AuthViewModel; its dependencies are shared only
   * if their providers are scoped.
   */
  @Override
  public AuthViewModel get() {
    return newInstance(authUseCaseProvider.get(), linksRepositoryProvider.get(), sendProfileEventUseCaseProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthUseCase> authUseCaseProvider,
      Provider<LinksRepository> linksRepositoryProvider,
      Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider) {
    return new AuthViewModel_Factory(authUseCaseProvider, linksRepositoryProvider, sendProfileEventUseCaseProvider);
  }

  public static AuthViewModel newInstance(AuthUseCase authUseCase,
      LinksRepository linksRepository, SendProfileEventUseCase sendProfileEventUseCase) {
    return new AuthViewModel(authUseCase, linksRepository, sendProfileEventUseCase);
  }
}
