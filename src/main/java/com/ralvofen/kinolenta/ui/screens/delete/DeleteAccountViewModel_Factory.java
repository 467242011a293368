/*
 * Builds DeleteAccountViewModel instances for Dagger. create() wraps two providers in a factory.
 * get() pulls one value from each provider and passes both to newInstance(), which calls the
 * ViewModel constructor. newInstance() needs no providers, so callers that already hold the
 * dependencies can use it directly.
 */
package com.ralvofen.kinolenta.ui.screens.delete;

import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAccountViewModel_Factory implements Factory<DeleteAccountViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider;

  /**
   * Private, so factories are obtained only through create().
   */
  private DeleteAccountViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sendProfileEventUseCaseProvider = sendProfileEventUseCaseProvider;
  }

  @Override
  public DeleteAccountViewModel get() {
    // Queries the user repository provider before the event use case provider; if either get()
    // throws, no ViewModel is built.
    return newInstance(userRepositoryProvider.get(), sendProfileEventUseCaseProvider.get());
  }

  public static DeleteAccountViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SendProfileEventUseCase> sendProfileEventUseCaseProvider) {
    return new DeleteAccountViewModel_Factory(userRepositoryProvider, sendProfileEventUseCaseProvider);
  }

  public static DeleteAccountViewModel newInstance(UserRepository userRepository,
      SendProfileEventUseCase sendProfileEventUseCase) {
    return new DeleteAccountViewModel(userRepository, sendProfileEventUseCase);
  }
}
