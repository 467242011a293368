/*
 * Builds ChannelListViewModel instances for Dagger. create stores one provider per dependency, and
 * get reads every provider once per call and forwards the values to newInstance, which passes them
 * straight to the constructor. No provider is read while the factory is built, so creating the
 * factory creates no dependency. The same parameter order runs through the private constructor,
 * create, get and newInstance, and it has to match the ChannelListViewModel constructor.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase;
import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.ctv.Billing.mvvm.Billing;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigRepository;
import alnera.ru.domain.config.ConfigUseCase;
import alnera.ru.domain.models.ConditionsData;
import alnera.ru.domain.playlist.PlaylistRepository;
import alnera.ru.domain.repositories.CategoryRepository;
import alnera.ru.domain.usecases.ChannelListUseCase;
import alnera.ru.domain.usecases.FavouriteUseCase;
import alnera.ru.domain.usecases.LastViewedChannelUseCase;
import alnera.ru.domain.usecases.PremiumIconUseCase;

/**
 * Factory for ChannelListViewModel with fourteen dependencies. Two different PresetsRepository
 * types are injected, one from alnera.ru.domain and one from the common presets package, so they
 * must not be swapped.
 */
public final class ChannelListViewModel_Factory implements Factory<ChannelListViewModel> {
  /**
   * This provider fills the first constructor argument.
   */
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<CurrentEpgUseCase> currentEpgUseCaseProvider;

  private final Provider<ChannelListUseCase> channelListUseCaseProvider;

  private final Provider<FavouriteUseCase> favouriteUseCaseProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<LastViewedChannelUseCase> lastViewedChannelUseCaseProvider;

  private final Provider<PremiumIconUseCase> premiumIconUseCaseProvider;

  /**
   * This provider fills the ninth argument, between PremiumIconUseCase and ConditionsData.
   */
  private final Provider<Billing> billingProvider;

  /**
   * ConditionsData is a model type, yet it is still supplied through a provider like the use cases
   * and repositories.
   */
  private final Provider<ConditionsData> conditionsDataProvider;

  /**
   * This provider fills the eleventh argument. It is written with its full package because Java
   * cannot import two classes with the same simple name into one file.
   */
  private final Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider;

  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  /**
   * This provider fills the last argument, which comes after LanguageUseCase and is not placed
   * next to ConfigUseCase.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Private, so create is the only way in from outside. It only stores references, so a null
   * provider is not caught here and fails only when get calls it.
   */
  private ChannelListViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider,
      Provider<ChannelListUseCase> channelListUseCaseProvider,
      Provider<FavouriteUseCase> favouriteUseCaseProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<LastViewedChannelUseCase> lastViewedChannelUseCaseProvider,
      Provider<PremiumIconUseCase> premiumIconUseCaseProvider, Provider<Billing> billingProvider,
      Provider<ConditionsData> conditionsDataProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    // Each assignment matches its parameter by name, so the order of these lines does not matter,
    // unlike the argument order in get.
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.currentEpgUseCaseProvider = currentEpgUseCaseProvider;
    this.channelListUseCaseProvider = channelListUseCaseProvider;
    this.favouriteUseCaseProvider = favouriteUseCaseProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.lastViewedChannelUseCaseProvider = lastViewedChannelUseCaseProvider;
    this.premiumIconUseCaseProvider = premiumIconUseCaseProvider;
    this.billingProvider = billingProvider;
    this.conditionsDataProvider = conditionsDataProvider;
    this.newPresetsRepositoryProvider = newPresetsRepositoryProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public ChannelListViewModel get() {
    // Each provider is read once per call, in constructor order, so every get builds a new
    // ViewModel from whatever the providers return at that moment. Whether repeated calls receive
    // the same dependency objects is up to each provider.
    return newInstance(presetsRepositoryProvider.get(), playlistRepositoryProvider.get(), currentEpgUseCaseProvider.get(), channelListUseCaseProvider.get(), favouriteUseCaseProvider.get(), categoryRepositoryProvider.get(), lastViewedChannelUseCaseProvider.get(), premiumIconUseCaseProvider.get(), billingProvider.get(), conditionsDataProvider.get(), newPresetsRepositoryProvider.get(), configUseCaseProvider.get(), languageUseCaseProvider.get(), configRepositoryProvider.get());
  }

  /**
   * Static way to build the factory. It takes the providers in the same order as the private
   * constructor and adds no checks of its own.
   */
  public static ChannelListViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider,
      Provider<ChannelListUseCase> channelListUseCaseProvider,
      Provider<FavouriteUseCase> favouriteUseCaseProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<LastViewedChannelUseCase> lastViewedChannelUseCaseProvider,
      Provider<PremiumIconUseCase> premiumIconUseCaseProvider, Provider<Billing> billingProvider,
      Provider<ConditionsData> conditionsDataProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider,
      Provider<ConfigUseCase> configUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ChannelListViewModel_Factory(presetsRepositoryProvider, playlistRepositoryProvider, currentEpgUseCaseProvider, channelListUseCaseProvider, favouriteUseCaseProvider, categoryRepositoryProvider, lastViewedChannelUseCaseProvider, premiumIconUseCaseProvider, billingProvider, conditionsDataProvider, newPresetsRepositoryProvider, configUseCaseProvider, languageUseCaseProvider, configRepositoryProvider);
  }

  /**
   * get uses this method, and it can also be called on its own with ready-made dependency objects,
   * with no providers involved.
   */
  public static ChannelListViewModel newInstance(PresetsRepository presetsRepository,
      PlaylistRepository playlistRepository, CurrentEpgUseCase currentEpgUseCase,
      ChannelListUseCase channelListUseCase, FavouriteUseCase favouriteUseCase,
      CategoryRepository categoryRepository, LastViewedChannelUseCase lastViewedChannelUseCase,
      PremiumIconUseCase premiumIconUseCase, Billing billing, ConditionsData conditionsData,
      alnera.ru.common.domain.repositories.presets.PresetsRepository newPresetsRepository,
      ConfigUseCase configUseCase, LanguageUseCase languageUseCase,
      ConfigRepository configRepository) {
    // Arguments pass straight through in declaration order. Adding or reordering a
    // ChannelListViewModel constructor parameter means changing the fields, constructor, create,
    // get and this method together.
    return new ChannelListViewModel(presetsRepository, playlistRepository, currentEpgUseCase, channelListUseCase, favouriteUseCase, categoryRepository, lastViewedChannelUseCase, premiumIconUseCase, billing, conditionsData, newPresetsRepository, configUseCase, languageUseCase, configRepository);
  }
}
