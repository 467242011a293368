/*
 * Dagger factory that assembles an ActivatePromoCodeUseCase from three dependencies, each held as
 * a provider: a billing repository, a forced playlist-loading use case and an authorize
 * repository.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.AuthorizeRepository;
import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.usecases.playlist.ForcedLoadPlaylistUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivatePromoCodeUseCase_Factory implements Factory<ActivatePromoCodeUseCase> {
  // The three providers are kept unresolved; create stores them, and only get asks each one for a
  // value.
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<ForcedLoadPlaylistUseCase> forcedLoadPlaylistUseCaseProvider;

  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private ActivatePromoCodeUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<ForcedLoadPlaylistUseCase> forcedLoadPlaylistUseCaseProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.forcedLoadPlaylistUseCaseProvider = forcedLoadPlaylistUseCaseProvider;
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public ActivatePromoCodeUseCase get() {
    // Resolves billing, then playlist loader, then authorize repository, matching the order of the
    // constructor's parameters. Each call yields a new use case.
    return newInstance(billingRepositoryProvider.get(), forcedLoadPlaylistUseCaseProvider.get(), authorizeRepositoryProvider.get());
  }

  // Stores the providers as given; no dependency is requested at this point.
  public static ActivatePromoCodeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ForcedLoadPlaylistUseCase> forcedLoadPlaylistUseCaseProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new ActivatePromoCodeUseCase_Factory(billingRepositoryProvider, forcedLoadPlaylistUseCaseProvider, authorizeRepositoryProvider);
  }

  // Takes the same three dependencies in the same order as the constructor, for callers that have
  // already resolved them.
  public static ActivatePromoCodeUseCase newInstance(BillingRepository billingRepository,
      ForcedLoadPlaylistUseCase forcedLoadPlaylistUseCase,
      AuthorizeRepository authorizeRepository) {
    return new ActivatePromoCodeUseCase(billingRepository, forcedLoadPlaylistUseCase, authorizeRepository);
  }
}
