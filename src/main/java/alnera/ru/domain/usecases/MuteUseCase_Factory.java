/*
 * Dagger factory that builds a new MuteUseCase around a MuteRepository drawn from its provider on
 * every get call.
 */
package alnera.ru.domain.usecases;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import alnera.ru.domain.repositories.MuteRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MuteUseCase_Factory implements Factory<MuteUseCase> {
  private final Provider<MuteRepository> muteRepositoryProvider;

  private MuteUseCase_Factory(Provider<MuteRepository> muteRepositoryProvider) {
    this.muteRepositoryProvider = muteRepositoryProvider;
  }

  @Override
  public MuteUseCase get() {
    // Each get builds a separate MuteUseCase. Whether the repository is shared depends on the
    // provider given to create.
    return newInstance(muteRepositoryProvider.get());
  }

  public static MuteUseCase_Factory create(Provider<MuteRepository> muteRepositoryProvider) {
    return new MuteUseCase_Factory(muteRepositoryProvider);
  }

  /**
   * Bypasses the provider, so a caller that already holds a repository can build the use case
   * directly.
   */
  public static MuteUseCase newInstance(MuteRepository muteRepository) {
    return new MuteUseCase(muteRepository);
  }
}
