/*
 * Builds WalletViewModel instances for Dagger from a single user-repository provider: create
 * stores it, and get() reads it and passes the value to newInstance, which calls the constructor.
 */
package com.ralvofen.kinolenta.ui.screens.wallet;

import com.ralvofen.kinolenta.domain.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private WalletViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public WalletViewModel get() {
    // The provider is read on every call, and each call returns a new view model.
    return newInstance(userRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new WalletViewModel_Factory(userRepositoryProvider);
  }

  public static WalletViewModel newInstance(UserRepository userRepository) {
    return new WalletViewModel(userRepository);
  }
}
