/*
 * Builds RegionCodeUseCase, which depends on both an EpgRepository and a PlaylistRepository.
 * create stores one provider for each; get asks them for values, the EPG one first because Java
 * evaluates arguments left to right, and passes both to newInstance. The argument order here must
 * match the use-case constructor; since the two repositories have different types, a swap fails to
 * compile rather than misbehaving.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.common.domain.repositories.EpgRepository;
import alnera.ru.common.domain.repositories.PlaylistRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class RegionCodeUseCase_Factory implements Factory<RegionCodeUseCase> {
  // Both provider fields are final and are read only inside get.
  private final Provider<EpgRepository> epgRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private RegionCodeUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  @Override
  public RegionCodeUseCase get() {
    return newInstance(epgRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static RegionCodeUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new RegionCodeUseCase_Factory(epgRepositoryProvider, playlistRepositoryProvider);
  }

  public static RegionCodeUseCase newInstance(EpgRepository epgRepository,
      PlaylistRepository playlistRepository) {
    // Both repositories are forwarded as given, with no checks in between.
    return new RegionCodeUseCase(epgRepository, playlistRepository);
  }
}
