/*
 * Builds RegionCodeUseCase objects for Dagger from two providers, one for EpgRepository and one
 * for PlaylistRepository. create stores both providers. get draws one value from each and calls
 * newInstance, which passes them to the use case constructor in epg-then-playlist order.
 */
package alnera.ru.common.domain.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.EpgRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegionCodeUseCase_Factory implements Factory<RegionCodeUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  // Like the epg provider, this one is asked once per get call, and its result is not kept by the
  // factory.
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private RegionCodeUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public RegionCodeUseCase get() {
    // The epg provider is queried before the playlist provider. If the first one throws, the
    // second is never asked and no use case is built.
    return newInstance(epgRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static RegionCodeUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new RegionCodeUseCase_Factory(epgRepositoryProvider, playlistRepositoryProvider);
  }

  // Takes the same epg-then-playlist order as create and the use case constructor. The two types
  // differ, so a swapped call does not compile.
  public static RegionCodeUseCase newInstance(EpgRepository epgRepository,
      PlaylistRepository playlistRepository) {
    return new RegionCodeUseCase(epgRepository, playlistRepository);
  }
}
