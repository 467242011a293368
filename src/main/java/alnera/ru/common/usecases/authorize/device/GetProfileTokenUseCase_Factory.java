/*
 * Dagger factory that turns an AuthorizeRepository from its provider into a new
 * GetProfileTokenUseCase on each request.
 */
package alnera.ru.common.usecases.authorize.device;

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
public final class GetProfileTokenUseCase_Factory implements Factory<GetProfileTokenUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  // Stores the provider only; resolution is deferred to get, so creating the factory triggers no
  // dependency lookup.
  private GetProfileTokenUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public GetProfileTokenUseCase get() {
    // A fresh use case results from every call. The repository may or may not be the same object
    // each time, depending on its provider's binding.
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static GetProfileTokenUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new GetProfileTokenUseCase_Factory(authorizeRepositoryProvider);
  }

  // Constructs the use case straight from a repository the caller resolved itself.
  public static GetProfileTokenUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new GetProfileTokenUseCase(authorizeRepository);
  }
}
