/*
 * Supplies AuthRepository by combining an AuthRemoteSource and an AuthLocalSource through
 * NetworkModule.provideAuthRepository. get resolves both providers on each call, so the sources
 * passed in are whatever those bindings return at that time. The static helper forwards to the
 * module's instance and throws if the module returns null.
 */
package com.ralvofen.kinolenta.di;

import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.remote.AuthRemoteSource;
import com.ralvofen.kinolenta.domain.repositories.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<AuthRemoteSource> authRemoteSourceProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private NetworkModule_ProvideAuthRepositoryFactory(
      Provider<AuthRemoteSource> authRemoteSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider) {
    this.authRemoteSourceProvider = authRemoteSourceProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
  }

  @Override
  public AuthRepository get() {
    // The remote source is resolved before the local one. If those providers build a new object on
    // each call, every repository made here gets its own pair of sources.
    return provideAuthRepository(authRemoteSourceProvider.get(), authLocalSourceProvider.get());
  }

  public static NetworkModule_ProvideAuthRepositoryFactory create(
      Provider<AuthRemoteSource> authRemoteSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider) {
    return new NetworkModule_ProvideAuthRepositoryFactory(authRemoteSourceProvider, authLocalSourceProvider);
  }

  public static AuthRepository provideAuthRepository(AuthRemoteSource authRemoteSource,
      AuthLocalSource authLocalSource) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRepository(authRemoteSource, authLocalSource));
  }
}
