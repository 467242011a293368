/*
 * Dagger factory that assembles a LoginUseCase from seven dependencies: a social-network auth use
 * case, five repositories and a Reporter. create keeps one provider per dependency, and get
 * resolves all seven and hands them to newInstance, which calls the constructor. The parameter
 * order is the same in the constructor, create, get and newInstance, and it must stay aligned with
 * the LoginUseCase constructor.
 */
package alnera.ru.domain.usecase.login;

import com.ralvofen.core.auth.domain.usecases.AuthSocialNetworkUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.AuthorizeRepository;
import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.repositories.ConfigRepository;
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;
import alnera.ru.common.domain.statistic.Reporter;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginUseCase_Factory implements Factory<LoginUseCase> {
  // One provider per LoginUseCase constructor argument, held in the same order as that
  // constructor's parameters; none of them is resolved until get runs.
  private final Provider<AuthSocialNetworkUseCase> authSocialNetworkUseCaseProvider;

  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<Reporter> reporterProvider;

  // Private; callers go through create, which passes the seven providers in the same order.
  private LoginUseCase_Factory(Provider<AuthSocialNetworkUseCase> authSocialNetworkUseCaseProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<Reporter> reporterProvider) {
    this.authSocialNetworkUseCaseProvider = authSocialNetworkUseCaseProvider;
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.reporterProvider = reporterProvider;
  }

  @Override
  public LoginUseCase get() {
    // Calls each provider's get in declaration order, from the auth use case to the Reporter, on
    // every invocation. If one provider throws, the build stops before the use case is
    // constructed, and nothing is cached here.
    return newInstance(authSocialNetworkUseCaseProvider.get(), authorizeRepositoryProvider.get(), configRepositoryProvider.get(), playlistRepositoryProvider.get(), billingRepositoryProvider.get(), favouriteChannelsRepositoryProvider.get(), reporterProvider.get());
  }

  // Static entry point that Dagger uses to wire the factory; it only stores the providers and
  // resolves none of them.
  public static LoginUseCase_Factory create(
      Provider<AuthSocialNetworkUseCase> authSocialNetworkUseCaseProvider,
      Provider<AuthorizeRepository> authorizeRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<Reporter> reporterProvider) {
    return new LoginUseCase_Factory(authSocialNetworkUseCaseProvider, authorizeRepositoryProvider, configRepositoryProvider, playlistRepositoryProvider, billingRepositoryProvider, favouriteChannelsRepositoryProvider, reporterProvider);
  }

  // Builds a LoginUseCase from objects that are already resolved, so it can be used without any
  // providers.
  public static LoginUseCase newInstance(AuthSocialNetworkUseCase authSocialNetworkUseCase,
      AuthorizeRepository authorizeRepository, ConfigRepository configRepository,
      PlaylistRepository playlistRepository, BillingRepository billingRepository,
      FavouriteChannelsRepository favouriteChannelsRepository, Reporter reporter) {
    return new LoginUseCase(authSocialNetworkUseCase, authorizeRepository, configRepository, playlistRepository, billingRepository, favouriteChannelsRepository, reporter);
  }
}
