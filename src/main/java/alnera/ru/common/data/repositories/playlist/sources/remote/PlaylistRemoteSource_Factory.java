/*
 * Builds PlaylistRemoteSource objects for Dagger from six providers: a playlist service, API
 * client config, app database, reporter, a PackInfoProvider and a String domain. create() only
 * stores the providers. get() resolves all six in one pass and forwards them to newInstance, which
 * calls the constructor in the same argument order.
 */
package alnera.ru.common.data.repositories.playlist.sources.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClientConfig;
import alnera.ru.common.data.api.request.playlist.PlaylistService;
import alnera.ru.common.data.database.AppDatabase;
import alnera.ru.common.di.PackInfoProvider;
import alnera.ru.common.domain.statistic.Reporter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlaylistRemoteSource_Factory implements Factory<PlaylistRemoteSource> {
  private final Provider<PlaylistService> playlistServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<AppDatabase> dataBaseProvider;

  private final Provider<Reporter> reporterProvider;

  // Supplies the PackInfoProvider value that newInstance passes on as purchaseFlow.
  private final Provider<PackInfoProvider> purchaseFlowProvider;

  // Any String provider fits this type, so the caller of create() decides which value arrives as
  // mainDomain.
  private final Provider<String> mainDomainProvider;

  private PlaylistRemoteSource_Factory(Provider<PlaylistService> playlistServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<AppDatabase> dataBaseProvider,
      Provider<Reporter> reporterProvider, Provider<PackInfoProvider> purchaseFlowProvider,
      Provider<String> mainDomainProvider) {
    this.playlistServiceProvider = playlistServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.dataBaseProvider = dataBaseProvider;
    this.reporterProvider = reporterProvider;
    this.purchaseFlowProvider = purchaseFlowProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  @Override
  public PlaylistRemoteSource get() {
    // All six providers are resolved on every call, in argument order. An exception from any of
    // them stops construction before the constructor runs.
    return newInstance(playlistServiceProvider.get(), apiClientConfigProvider.get(), dataBaseProvider.get(), reporterProvider.get(), purchaseFlowProvider.get(), mainDomainProvider.get());
  }

  public static PlaylistRemoteSource_Factory create(
      Provider<PlaylistService> playlistServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<AppDatabase> dataBaseProvider,
      Provider<Reporter> reporterProvider, Provider<PackInfoProvider> purchaseFlowProvider,
      Provider<String> mainDomainProvider) {
    return new PlaylistRemoteSource_Factory(playlistServiceProvider, apiClientConfigProvider, dataBaseProvider, reporterProvider, purchaseFlowProvider, mainDomainProvider);
  }

  // Builds a source from already-resolved values without touching any provider. get() is a thin
  // wrapper over it.
  public static PlaylistRemoteSource newInstance(PlaylistService playlistService,
      ApiClientConfig apiClientConfig, AppDatabase dataBase, Reporter reporter,
      PackInfoProvider purchaseFlow, String mainDomain) {
    return new PlaylistRemoteSource(playlistService, apiClientConfig, dataBase, reporter, purchaseFlow, mainDomain);
  }
}
