/*
 * Dagger factory that wraps an AuthorizeRepository from its provider into a new
 * GetProfileEmailUseCase.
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
public final class GetProfileEmailUseCase_Factory implements Factory<GetProfileEmailUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  // The constructor only stores the provider; nothing is resolved until get runs.
  private GetProfileEmailUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public GetProfileEmailUseCase get() {
    // Resolves the repository and constructs a fresh use case on every call, so a caller wanting
    // one instance must keep the result itself.
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static GetProfileEmailUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new GetProfileEmailUseCase_Factory(authorizeRepositoryProvider);
  }

  // Static path for building the use case when the repository is already in hand.
  public static GetProfileEmailUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new GetProfileEmailUseCase(authorizeRepository);
  }
}
