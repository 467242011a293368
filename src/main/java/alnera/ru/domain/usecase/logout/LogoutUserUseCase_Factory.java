/*
 * Dagger factory that builds a LogoutUserUseCase from five repository providers: authorize,
 * config, playlist, billing and favourite channels. create stores the providers, and get resolves
 * each of them on every call and passes the results to newInstance, which invokes the constructor.
 * The argument order is the same in every method here and must follow the LogoutUserUseCase
 * constructor.
 */
package alnera.ru.domain.usecase.logout;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.AuthorizeRepository;
import alnera.ru.common.domain.repositories.BillingRepository;
import alnera.ru.common.domain.repositories.ConfigRepository;
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LogoutUserUseCase_Factory implements Factory<LogoutUserUseCase> {
  // Providers are kept unresolved; each one is read only inside get.
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  // Private; create is the only public way to build the factory.
  private LogoutUserUseCase_Factory(Provider<AuthorizeRepository> authorizeRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
  }

  @Override
  public LogoutUserUseCase get() {
    // Resolves the five providers from left to right, authorize first and favourite channels last,
    // then builds a new use case; if any provider throws, no use case is made.
    return newInstance(authorizeRepositoryProvider.get(), configRepositoryProvider.get(), playlistRepositoryProvider.get(), billingRepositoryProvider.get(), favouriteChannelsRepositoryProvider.get());
  }

  // Stores the providers without calling them, so wiring costs nothing until get runs.
  public static LogoutUserUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider) {
    return new LogoutUserUseCase_Factory(authorizeRepositoryProvider, configRepositoryProvider, playlistRepositoryProvider, billingRepositoryProvider, favouriteChannelsRepositoryProvider);
  }

  // Constructs the use case directly from resolved repositories, for callers that already hold
  // them.
  public static LogoutUserUseCase newInstance(AuthorizeRepository authorizeRepository,
      ConfigRepository configRepository, PlaylistRepository playlistRepository,
      BillingRepository billingRepository,
      FavouriteChannelsRepository favouriteChannelsRepository) {
    return new LogoutUserUseCase(authorizeRepository, configRepository, playlistRepository, billingRepository, favouriteChannelsRepository);
  }
}
