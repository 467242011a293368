/*
 * Builds FavouritesRemoteSource objects from five providers: the playlist service, the API client
 * config, the favourite channel DAO, the reporter and a String. The providers stay unresolved
 * until get(), which draws one value from each and passes them through newInstance to the
 * constructor.
 */
package alnera.ru.common.data.repositories.favourites.sources.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.playlist.PlaylistService;
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao;
import alnera.ru.common.domain.statistic.Reporter;

public final class FavouritesRemoteSource_Factory implements Factory<FavouritesRemoteSource> {
  private final Provider<PlaylistService> playlistServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<FavouriteChannelDao> favouriteChannelDaoProvider;

  private final Provider<Reporter> reporterProvider;

  /**
   * This is the one String dependency, so the type does not identify it; whatever String provider
   * is passed to create() is used as mainDomain.
   */
  private final Provider<String> mainDomainProvider;

  private FavouritesRemoteSource_Factory(Provider<PlaylistService> playlistServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<FavouriteChannelDao> favouriteChannelDaoProvider,
      Provider<Reporter> reporterProvider, Provider<String> mainDomainProvider) {
    this.playlistServiceProvider = playlistServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.favouriteChannelDaoProvider = favouriteChannelDaoProvider;
    this.reporterProvider = reporterProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  /**
   * Queries each provider once per call and returns a fresh FavouritesRemoteSource; a null from
   * any provider is passed straight through, since nothing here checks it.
   */
  @Override
  public FavouritesRemoteSource get() {
    return newInstance(playlistServiceProvider.get(), apiClientConfigProvider.get(), favouriteChannelDaoProvider.get(), reporterProvider.get(), mainDomainProvider.get());
  }

  public static FavouritesRemoteSource_Factory create(Provider<PlaylistService> playlistServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider,
      Provider<FavouriteChannelDao> favouriteChannelDaoProvider,
      Provider<Reporter> reporterProvider, Provider<String> mainDomainProvider) {
    return new FavouritesRemoteSource_Factory(playlistServiceProvider, apiClientConfigProvider, favouriteChannelDaoProvider, reporterProvider, mainDomainProvider);
  }

  /**
   * The parameter order mirrors the constructor's, so the positions of the five arguments must
   * stay in step with it.
   */
  public static FavouritesRemoteSource newInstance(PlaylistService playlistService,
      ApiClientConfig apiClientConfig, FavouriteChannelDao favouriteChannelDao, Reporter reporter,
      String mainDomain) {
    return new FavouritesRemoteSource(playlistService, apiClientConfig, favouriteChannelDao, reporter, mainDomain);
  }
}
