/*
 * Builds TransactionsViewModel instances for Dagger from two providers, one for a user repository
 * and one for a payment-history use case. create stores the providers once. Each get() reads both
 * providers and hands the values to newInstance, which calls the constructor. newInstance is
 * static, so code that already holds both dependencies can build the view model without providers.
 */
package com.ralvofen.kinolenta.ui.screens.transcations;

import com.ralvofen.kinolenta.domain.repositories.UserRepository;
import com.ralvofen.kinolenta.domain.usecases.GetPaymentHistoryUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TransactionsViewModel_Factory implements Factory<TransactionsViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<GetPaymentHistoryUseCase> getPaymentHistoryUseCaseProvider;

  private TransactionsViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<GetPaymentHistoryUseCase> getPaymentHistoryUseCaseProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.getPaymentHistoryUseCaseProvider = getPaymentHistoryUseCaseProvider;
  }

  @Override
  public TransactionsViewModel get() {
    // Both providers are read again on every call and a new view model is returned, so two calls
    // yield two distinct instances.
    return newInstance(userRepositoryProvider.get(), getPaymentHistoryUseCaseProvider.get());
  }

  public static TransactionsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<GetPaymentHistoryUseCase> getPaymentHistoryUseCaseProvider) {
    return new TransactionsViewModel_Factory(userRepositoryProvider, getPaymentHistoryUseCaseProvider);
  }

  public static TransactionsViewModel newInstance(UserRepository userRepository,
      GetPaymentHistoryUseCase getPaymentHistoryUseCase) {
    return new TransactionsViewModel(userRepository, getPaymentHistoryUseCase);
  }
}
