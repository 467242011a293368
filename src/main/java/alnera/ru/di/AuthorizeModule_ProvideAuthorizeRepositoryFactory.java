/*
 * Assembles an AuthorizeRepository from a remote source and a local source by calling
 * AuthorizeModule.provideAuthorizeRepository. The factory stores one provider for each source and
 * the module. On get it resolves both sources and hands them to the static helper. The helper
 * calls the module method and checks that the result is not null.
 */
package alnera.ru.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.AuthorizeLocalSource;
import alnera.ru.AuthorizeRemoteSource;
import alnera.ru.common.domain.repositories.AuthorizeRepository;

public final class AuthorizeModule_ProvideAuthorizeRepositoryFactory implements Factory<AuthorizeRepository> {
  private final AuthorizeModule module;

  /**
   * Remote-side dependency, resolved fresh on every get.
   */
  private final Provider<AuthorizeRemoteSource> authorizeRemoteSourceProvider;

  /**
   * Local-side dependency, also resolved on every get; its scoping decides whether repositories
   * share one local source.
   */
  private final Provider<AuthorizeLocalSource> authorizeLocalSourceProvider;

  private AuthorizeModule_ProvideAuthorizeRepositoryFactory(AuthorizeModule module,
      Provider<AuthorizeRemoteSource> authorizeRemoteSourceProvider,
      Provider<AuthorizeLocalSource> authorizeLocalSourceProvider) {
    this.module = module;
    this.authorizeRemoteSourceProvider = authorizeRemoteSourceProvider;
    this.authorizeLocalSourceProvider = authorizeLocalSourceProvider;
  }

  @Override
  public AuthorizeRepository get() {
    // Java evaluates arguments left to right, so the remote source is obtained before the local
    // one; if either provider throws, the module method is never reached.
    return provideAuthorizeRepository(module, authorizeRemoteSourceProvider.get(), authorizeLocalSourceProvider.get());
  }

  public static AuthorizeModule_ProvideAuthorizeRepositoryFactory create(AuthorizeModule module,
      Provider<AuthorizeRemoteSource> authorizeRemoteSourceProvider,
      Provider<AuthorizeLocalSource> authorizeLocalSourceProvider) {
    return new AuthorizeModule_ProvideAuthorizeRepositoryFactory(module, authorizeRemoteSourceProvider, authorizeLocalSourceProvider);
  }

  public static AuthorizeRepository provideAuthorizeRepository(AuthorizeModule instance,
      AuthorizeRemoteSource authorizeRemoteSource, AuthorizeLocalSource authorizeLocalSource) {
    // Argument order must match the module method's signature, remote first and local second; a
    // null repository raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizeRepository(authorizeRemoteSource, authorizeLocalSource));
  }
}
