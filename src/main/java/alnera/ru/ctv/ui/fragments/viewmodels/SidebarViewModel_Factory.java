/*
 * Builds SidebarViewModel instances for Dagger. create() stores ten providers. Each get() call
 * pulls one value from every provider in declaration order and passes them to newInstance(), which
 * calls the SidebarViewModel constructor. The factory keeps no state beyond its final provider
 * references, and every get() returns a new SidebarViewModel.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase;
import alnera.ru.ctv.Billing.mvvm.Billing;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.ConditionsData;
import alnera.ru.domain.usecases.ChannelsDisplayModeUseCase;
import alnera.ru.domain.usecases.PremiumIconUseCase;
import alnera.ru.domain.usecases.PushUseCase;
import alnera.ru.domain.usecases.StartAppUseCase;
import alnera.ru.domain.utils.models.Configuration;

/**
 * The Factory contract means Dagger reaches SidebarViewModel only through get(). The fields,
 * constructor, create() and newInstance() share one parameter order.
 */
public final class SidebarViewModel_Factory implements Factory<SidebarViewModel> {
  /**
   * The alnera.ru.domain PresetsRepository. newPresetsRepositoryProvider supplies the distinct
   * alnera.ru.common.domain.repositories.presets type, and SidebarViewModel takes both.
   */
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<CurrentEpgUseCase> currentEpgUseCaseProvider;

  private final Provider<PremiumIconUseCase> premiumIconUseCaseProvider;

  private final Provider<Billing> billingProvider;

  private final Provider<ConditionsData> conditionsDataProvider;

  private final Provider<StartAppUseCase> startAppUseCaseProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<PushUseCase> pushUseCaseProvider;

  private final Provider<ChannelsDisplayModeUseCase> channelsDisplayModeUseCaseProvider;

  private final Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider;

  /**
   * Private, so a factory comes only from create(). It stores the ten references without calling
   * any provider.
   */
  private SidebarViewModel_Factory(Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider,
      Provider<PremiumIconUseCase> premiumIconUseCaseProvider, Provider<Billing> billingProvider,
      Provider<ConditionsData> conditionsDataProvider,
      Provider<StartAppUseCase> startAppUseCaseProvider,
      Provider<Configuration> configurationProvider, Provider<PushUseCase> pushUseCaseProvider,
      Provider<ChannelsDisplayModeUseCase> channelsDisplayModeUseCaseProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider) {
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.currentEpgUseCaseProvider = currentEpgUseCaseProvider;
    this.premiumIconUseCaseProvider = premiumIconUseCaseProvider;
    this.billingProvider = billingProvider;
    this.conditionsDataProvider = conditionsDataProvider;
    this.startAppUseCaseProvider = startAppUseCaseProvider;
    this.configurationProvider = configurationProvider;
    this.pushUseCaseProvider = pushUseCaseProvider;
    this.channelsDisplayModeUseCaseProvider = channelsDisplayModeUseCaseProvider;
    this.newPresetsRepositoryProvider = newPresetsRepositoryProvider;
  }

  /**
   * Calls each provider once per invocation, left to right, then delegates to newInstance(). A
   * provider that throws stops the call before any SidebarViewModel exists. A null provider field
   * causes a NullPointerException here.
   */
  @Override
  public SidebarViewModel get() {
    return newInstance(presetsRepositoryProvider.get(), currentEpgUseCaseProvider.get(), premiumIconUseCaseProvider.get(), billingProvider.get(), conditionsDataProvider.get(), startAppUseCaseProvider.get(), configurationProvider.get(), pushUseCaseProvider.get(), channelsDisplayModeUseCaseProvider.get(), newPresetsRepositoryProvider.get());
  }

  /**
   * Creates a separate factory on each call and performs no checks on the providers passed in.
   */
  public static SidebarViewModel_Factory create(
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider,
      Provider<PremiumIconUseCase> premiumIconUseCaseProvider, Provider<Billing> billingProvider,
      Provider<ConditionsData> conditionsDataProvider,
      Provider<StartAppUseCase> startAppUseCaseProvider,
      Provider<Configuration> configurationProvider, Provider<PushUseCase> pushUseCaseProvider,
      Provider<ChannelsDisplayModeUseCase> channelsDisplayModeUseCaseProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider) {
    return new SidebarViewModel_Factory(presetsRepositoryProvider, currentEpgUseCaseProvider, premiumIconUseCaseProvider, billingProvider, conditionsDataProvider, startAppUseCaseProvider, configurationProvider, pushUseCaseProvider, channelsDisplayModeUseCaseProvider, newPresetsRepositoryProvider);
  }

  /**
   * Constructs a SidebarViewModel from dependencies that are already resolved. get() routes
   * through here, so direct callers and the factory share this one constructor call.
   */
  public static SidebarViewModel newInstance(PresetsRepository presetsRepository,
      CurrentEpgUseCase currentEpgUseCase, PremiumIconUseCase premiumIconUseCase, Billing billing,
      ConditionsData conditionsData, StartAppUseCase startAppUseCase,
      Configuration configuration, PushUseCase pushUseCase,
      ChannelsDisplayModeUseCase channelsDisplayModeUseCase,
      alnera.ru.common.domain.repositories.presets.PresetsRepository newPresetsRepository) {
    return new SidebarViewModel(presetsRepository, currentEpgUseCase, premiumIconUseCase, billing, conditionsData, startAppUseCase, configuration, pushUseCase, channelsDisplayModeUseCase, newPresetsRepository);
  }
}
