/*
 * Dagger factory for AuthCodeTvUseCase, fed by a single AuthorizeRepository provider that create
 * stores and get resolves before it calls newInstance.
 */
package alnera.ru.domain.usecase.auth_code;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.AuthorizeRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthCodeTvUseCase_Factory implements Factory<AuthCodeTvUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  // Private, so create is the only way to obtain this factory.
  private AuthCodeTvUseCase_Factory(Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public AuthCodeTvUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static AuthCodeTvUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new AuthCodeTvUseCase_Factory(authorizeRepositoryProvider);
  }

  // Builds the use case directly from a resolved repository without going through the provider;
  // get delegates here.
  public static AuthCodeTvUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new AuthCodeTvUseCase(authorizeRepository);
  }
}
