/*
 * Dagger-style member injector for PlayerWindowService. create wraps a provider of
 * MuteModeRepository, and injectMembers takes an instance from that provider and writes it into
 * the service's muteRepository field.
 */
package alnera.ru.ctv.Services;

import dagger.MembersInjector;
import dagger.internal.Provider;

import alnera.ru.common.domain.repositories.MuteModeRepository;

public final class PlayerWindowService_MembersInjector implements MembersInjector<PlayerWindowService> {
  private final Provider<MuteModeRepository> muteRepositoryProvider;

  private PlayerWindowService_MembersInjector(Provider<MuteModeRepository> muteRepositoryProvider) {
    this.muteRepositoryProvider = muteRepositoryProvider;
  }

  public static MembersInjector<PlayerWindowService> create(
      Provider<MuteModeRepository> muteRepositoryProvider) {
    return new PlayerWindowService_MembersInjector(muteRepositoryProvider);
  }

  @Override
  public void injectMembers(PlayerWindowService instance) {
    // The provider is asked again on each injectMembers call, so each service gets whatever the
    // provider returns at that moment.
    injectMuteRepository(instance, muteRepositoryProvider.get());
  }

  public static void injectMuteRepository(
      PlayerWindowService instance, MuteModeRepository muteRepository) {
    // This static form lets a caller set the field directly with a repository it already holds,
    // without going through a provider.
    instance.muteRepository = muteRepository;
  }
}
