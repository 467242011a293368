/*
 * Dagger factory that creates an AuthorizationInTvUseCase around an AuthorizeRepository taken from
 * its provider.
 */
package alnera.ru.common.usecases.authorization;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.AuthorizeRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthorizationInTvUseCase_Factory implements Factory<AuthorizationInTvUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  // Private, so instances come only through create, which stores the provider without resolving
  // it.
  private AuthorizationInTvUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public AuthorizationInTvUseCase get() {
    // Each call builds a new use case. Whether the repository is shared between those instances
    // depends on how its provider is bound.
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static AuthorizationInTvUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new AuthorizationInTvUseCase_Factory(authorizeRepositoryProvider);
  }

  // Builds the use case from a repository the caller already holds.
  public static AuthorizationInTvUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new AuthorizationInTvUseCase(authorizeRepository);
  }
}
