/*
 * Dagger factory that wires AuthRepositoryImpl to a remote and a local auth source. The factory
 * keeps only providers, and every get call pulls one of each and builds a new repository.
 */
package com.ralvofen.kinolenta.data.api.repositories;

import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource;
import com.ralvofen.kinolenta.data.api.repositories.remote.AuthRemoteSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<AuthRemoteSource> authRemoteSourceProvider;

  private final Provider<AuthLocalSource> authLocalSourceProvider;

  private AuthRepositoryImpl_Factory(Provider<AuthRemoteSource> authRemoteSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider) {
    this.authRemoteSourceProvider = authRemoteSourceProvider;
    this.authLocalSourceProvider = authLocalSourceProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The remote source is fetched before the local one, the same order the constructor takes
    // them; the two types differ, so swapping them would not compile.
    return newInstance(authRemoteSourceProvider.get(), authLocalSourceProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(
      Provider<AuthRemoteSource> authRemoteSourceProvider,
      Provider<AuthLocalSource> authLocalSourceProvider) {
    return new AuthRepositoryImpl_Factory(authRemoteSourceProvider, authLocalSourceProvider);
  }

  /**
   * Static path that constructs the repository directly from already-built sources.
   */
  public static AuthRepositoryImpl newInstance(AuthRemoteSource authRemoteSource,
      AuthLocalSource authLocalSource) {
    return new AuthRepositoryImpl(authRemoteSource, authLocalSource);
  }
}
