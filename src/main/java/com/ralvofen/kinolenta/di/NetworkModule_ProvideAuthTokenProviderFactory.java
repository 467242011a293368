/*
 * Supplies an AuthTokenProvider to the injection graph. get resolves an AuthRepository from the
 * stored provider and passes it to the static provide method, which delegates to NetworkModule.
 * The factory holds only that provider and keeps no result, so every get repeats the module call.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.domain.providers.AuthTokenProvider;
import com.ralvofen.kinolenta.domain.repositories.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthTokenProviderFactory implements Factory<AuthTokenProvider> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private NetworkModule_ProvideAuthTokenProviderFactory(
      Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthTokenProvider get() {
    return provideAuthTokenProvider(authRepositoryProvider.get());
  }

  public static NetworkModule_ProvideAuthTokenProviderFactory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new NetworkModule_ProvideAuthTokenProviderFactory(authRepositoryProvider);
  }

  public static AuthTokenProvider provideAuthTokenProvider(AuthRepository authRepository) {
    // If the module method returns null, checkNotNullFromProvides throws instead of letting null
    // enter the graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthTokenProvider(authRepository));
  }
}
