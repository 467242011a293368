/*
 * Builds AuthorizeRepositoryImpl objects for Dagger by combining a remote and a local
 * authorization source. The create method wraps the two providers, and each get call asks both and
 * passes the results through newInstance to the constructor, producing a new repository every
 * time.
 */
package alnera.ru;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthorizeRepositoryImpl_Factory implements Factory<AuthorizeRepositoryImpl> {
  private final Provider<AuthorizeRemoteSource> authorizeRemoteSourceProvider;

  private final Provider<AuthorizeLocalSource> authorizeLocalSourceProvider;

  private AuthorizeRepositoryImpl_Factory(
      Provider<AuthorizeRemoteSource> authorizeRemoteSourceProvider,
      Provider<AuthorizeLocalSource> authorizeLocalSourceProvider) {
    this.authorizeRemoteSourceProvider = authorizeRemoteSourceProvider;
    this.authorizeLocalSourceProvider = authorizeLocalSourceProvider;
  }

  @Override
  public AuthorizeRepositoryImpl get() {
    // The remote source is requested before the local one. When the remote provider is
    // AuthorizeRemoteSource_Factory, that call requests an AuthorizeLocalSource too, so the local
    // provider may be asked twice per get.
    return newInstance(authorizeRemoteSourceProvider.get(), authorizeLocalSourceProvider.get());
  }

  public static AuthorizeRepositoryImpl_Factory create(
      Provider<AuthorizeRemoteSource> authorizeRemoteSourceProvider,
      Provider<AuthorizeLocalSource> authorizeLocalSourceProvider) {
    return new AuthorizeRepositoryImpl_Factory(authorizeRemoteSourceProvider, authorizeLocalSourceProvider);
  }

  public static AuthorizeRepositoryImpl newInstance(AuthorizeRemoteSource authorizeRemoteSource,
      AuthorizeLocalSource authorizeLocalSource) {
    return new AuthorizeRepositoryImpl(authorizeRemoteSource, authorizeLocalSource);
  }
}
