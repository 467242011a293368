/*
 * Builds EpgChannelsViewModel instances for Dagger from three providers: a channel list use case
 * and two presets repositories of different types. create only stores the providers, so nothing is
 * resolved until get runs. get takes one value from each provider in constructor order and passes
 * them to newInstance, which calls the constructor.
 */
package alnera.ru.ctv.ui.fragments.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.usecases.ChannelListUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EpgChannelsViewModel_Factory implements Factory<EpgChannelsViewModel> {
  private final Provider<ChannelListUseCase> channelListUseCaseProvider;

  private final Provider<PresetsRepository> presetsRepositoryProvider;

  // This is a second PresetsRepository from the common domain package. It is written fully
  // qualified because the imported name already means the alnera.ru.domain type.
  private final Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider;

  private EpgChannelsViewModel_Factory(Provider<ChannelListUseCase> channelListUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider) {
    this.channelListUseCaseProvider = channelListUseCaseProvider;
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.newPresetsRepositoryProvider = newPresetsRepositoryProvider;
  }

  @Override
  public EpgChannelsViewModel get() {
    // Each call queries all three providers again and returns a new view model.
    return newInstance(channelListUseCaseProvider.get(), presetsRepositoryProvider.get(), newPresetsRepositoryProvider.get());
  }

  public static EpgChannelsViewModel_Factory create(
      Provider<ChannelListUseCase> channelListUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider) {
    return new EpgChannelsViewModel_Factory(channelListUseCaseProvider, presetsRepositoryProvider, newPresetsRepositoryProvider);
  }

  public static EpgChannelsViewModel newInstance(ChannelListUseCase channelListUseCase,
      PresetsRepository presetsRepository,
      alnera.ru.common.domain.repositories.presets.PresetsRepository newPresetsRepository) {
    return new EpgChannelsViewModel(channelListUseCase, presetsRepository, newPresetsRepository);
  }
}
