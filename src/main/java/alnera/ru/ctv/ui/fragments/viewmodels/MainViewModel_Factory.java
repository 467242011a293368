/*
 * Builds MainViewModel instances for Dagger. create() wraps twenty-three dependency providers in a
 * factory. Each get() call asks every provider for a value and hands the results to newInstance(),
 * which calls the MainViewModel constructor. The providers are stored once and never replaced, so
 * every get() reads the same sources but yields a new MainViewModel. One parameter order is shared
 * by the private constructor, create(), get(), newInstance() and the MainViewModel constructor,
 * and it must stay the same in all five.
 */
package alnera.ru.ctv.ui.fragments.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.domain.repositories.MuteModeRepository;
import alnera.ru.common.domain.usecases.auth.SendFingerprintUseCase;
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase;
import alnera.ru.common.domain.usecases.epg.AdCodeEpgUseCase;
import alnera.ru.common.domain.usecases.epg.RegionCodeUseCase;
import alnera.ru.common.domain.usecases.language.LanguageUseCase;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.config.ConfigRepository;
import alnera.ru.domain.config.ConfigUseCase;
import alnera.ru.domain.models.ConditionsData;
import alnera.ru.domain.nsk.NskUseCase;
import alnera.ru.domain.playlist.PlaylistUseCase;
import alnera.ru.domain.usecases.OnCreateUseCase;
import alnera.ru.domain.usecases.PoliciesUseCase;
import alnera.ru.domain.usecases.RegionsUseCase;
import alnera.ru.domain.usecases.UpdatePlaylistUseCase;
import alnera.ru.domain.usecases.UserRegionUseCase;
import alnera.ru.domain.usecases.onboarding.OnboardingUseCase;
import alnera.ru.domain.utils.models.Configuration;
import alnera.ru.domain.valvoro.ValvoroUseCase;

/**
 * Implements Dagger's Factory, whose get() is the single method the graph calls for a
 * MainViewModel. The only state is the final provider references below.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Every provider field is final and assigned only in the constructor, so a factory's dependency
   * sources cannot change after create() returns.
   */
  private final Provider<ConfigUseCase> configUseCaseProvider;

  private final Provider<ValvoroUseCase> valvoroUseCaseProvider;

  private final Provider<NskUseCase> nskUseCaseProvider;

  /**
   * The PresetsRepository from alnera.ru.domain. newPresetsRepositoryProvider holds a different
   * type from alnera.ru.common.domain.repositories.presets, and MainViewModel receives both.
   */
  private final Provider<PresetsRepository> presetsRepositoryProvider;

  private final Provider<ConditionsData> conditionsDataProvider;

  /**
   * Supplies an AdCodeEpgUseCase. The field and parameter names differ from the type, but the type
   * decides what is injected.
   */
  private final Provider<AdCodeEpgUseCase> adCategoryUseCaseProvider;

  private final Provider<OnboardingUseCase> onboardingUseCaseProvider;

  private final Provider<RegionsUseCase> regionsUseCaseProvider;

  private final Provider<OnCreateUseCase> onCreateUseCaseProvider;

  private final Provider<UpdatePlaylistUseCase> updatePlaylistUseCaseProvider;

  private final Provider<PoliciesUseCase> policiesUseCaseProvider;

  private final Provider<UserRegionUseCase> userRegionUseCaseProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private final Provider<MuteModeRepository> muteRepositoryProvider;

  private final Provider<PlaylistUseCase> playlistUseCaseProvider;

  private final Provider<RegionCodeUseCase> regionCodeUseCaseProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<SendFingerprintUseCase> fingerprintUseCaseProvider;

  private final Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private final Provider<Configuration> configurationProvider;

  private final Provider<ApiClient> apiClientProvider;

  /**
   * Supplies a bare String. Nothing in this class checks it, so whatever the provider returns,
   * empty or null, reaches MainViewModel unchanged.
   */
  private final Provider<String> mainDomainProvider;

  /**
   * Private, so instances come only from create(). It only stores references and calls no
   * provider, so building the factory never creates any dependency.
   */
  private MainViewModel_Factory(Provider<ConfigUseCase> configUseCaseProvider,
      Provider<ValvoroUseCase> valvoroUseCaseProvider, Provider<NskUseCase> nskUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConditionsData> conditionsDataProvider,
      Provider<AdCodeEpgUseCase> adCategoryUseCaseProvider,
      Provider<OnboardingUseCase> onboardingUseCaseProvider,
      Provider<RegionsUseCase> regionsUseCaseProvider,
      Provider<OnCreateUseCase> onCreateUseCaseProvider,
      Provider<UpdatePlaylistUseCase> updatePlaylistUseCaseProvider,
      Provider<PoliciesUseCase> policiesUseCaseProvider,
      Provider<UserRegionUseCase> userRegionUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<MuteModeRepository> muteRepositoryProvider,
      Provider<PlaylistUseCase> playlistUseCaseProvider,
      Provider<RegionCodeUseCase> regionCodeUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SendFingerprintUseCase> fingerprintUseCaseProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider,
      Provider<Configuration> configurationProvider, Provider<ApiClient> apiClientProvider,
      Provider<String> mainDomainProvider) {
    this.configUseCaseProvider = configUseCaseProvider;
    this.valvoroUseCaseProvider = valvoroUseCaseProvider;
    this.nskUseCaseProvider = nskUseCaseProvider;
    this.presetsRepositoryProvider = presetsRepositoryProvider;
    this.conditionsDataProvider = conditionsDataProvider;
    this.adCategoryUseCaseProvider = adCategoryUseCaseProvider;
    this.onboardingUseCaseProvider = onboardingUseCaseProvider;
    this.regionsUseCaseProvider = regionsUseCaseProvider;
    this.onCreateUseCaseProvider = onCreateUseCaseProvider;
    this.updatePlaylistUseCaseProvider = updatePlaylistUseCaseProvider;
    this.policiesUseCaseProvider = policiesUseCaseProvider;
    this.userRegionUseCaseProvider = userRegionUseCaseProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.muteRepositoryProvider = muteRepositoryProvider;
    this.playlistUseCaseProvider = playlistUseCaseProvider;
    this.regionCodeUseCaseProvider = regionCodeUseCaseProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.fingerprintUseCaseProvider = fingerprintUseCaseProvider;
    this.newPresetsRepositoryProvider = newPresetsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
    this.configurationProvider = configurationProvider;
    this.apiClientProvider = apiClientProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  /**
   * Resolves every dependency at call time by calling each provider's get() in parameter order,
   * because Java evaluates arguments left to right. It then delegates to newInstance(). If any
   * provider throws, the exception propagates and no MainViewModel is built. Two calls give two
   * distinct MainViewModel objects, even if the providers return the same dependency objects.
   */
  @Override
  public MainViewModel get() {
    // The argument order must match newInstance(). Swapping two arguments fails to compile only
    // where the swapped types are incompatible.
    return newInstance(configUseCaseProvider.get(), valvoroUseCaseProvider.get(), nskUseCaseProvider.get(), presetsRepositoryProvider.get(), conditionsDataProvider.get(), adCategoryUseCaseProvider.get(), onboardingUseCaseProvider.get(), regionsUseCaseProvider.get(), onCreateUseCaseProvider.get(), updatePlaylistUseCaseProvider.get(), policiesUseCaseProvider.get(), userRegionUseCaseProvider.get(), languageUseCaseProvider.get(), muteRepositoryProvider.get(), playlistUseCaseProvider.get(), regionCodeUseCaseProvider.get(), configRepositoryProvider.get(), fingerprintUseCaseProvider.get(), newPresetsRepositoryProvider.get(), timeDiffUseCaseProvider.get(), configurationProvider.get(), apiClientProvider.get(), mainDomainProvider.get());
  }

  /**
   * Returns a new factory on every call and does not validate its arguments. A null provider fails
   * only later, with a NullPointerException when get() dereferences it.
   */
  public static MainViewModel_Factory create(Provider<ConfigUseCase> configUseCaseProvider,
      Provider<ValvoroUseCase> valvoroUseCaseProvider, Provider<NskUseCase> nskUseCaseProvider,
      Provider<PresetsRepository> presetsRepositoryProvider,
      Provider<ConditionsData> conditionsDataProvider,
      Provider<AdCodeEpgUseCase> adCategoryUseCaseProvider,
      Provider<OnboardingUseCase> onboardingUseCaseProvider,
      Provider<RegionsUseCase> regionsUseCaseProvider,
      Provider<OnCreateUseCase> onCreateUseCaseProvider,
      Provider<UpdatePlaylistUseCase> updatePlaylistUseCaseProvider,
      Provider<PoliciesUseCase> policiesUseCaseProvider,
      Provider<UserRegionUseCase> userRegionUseCaseProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<MuteModeRepository> muteRepositoryProvider,
      Provider<PlaylistUseCase> playlistUseCaseProvider,
      Provider<RegionCodeUseCase> regionCodeUseCaseProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<SendFingerprintUseCase> fingerprintUseCaseProvider,
      Provider<alnera.ru.common.domain.repositories.presets.PresetsRepository> newPresetsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider,
      Provider<Configuration> configurationProvider, Provider<ApiClient> apiClientProvider,
      Provider<String> mainDomainProvider) {
    return new MainViewModel_Factory(configUseCaseProvider, valvoroUseCaseProvider, nskUseCaseProvider, presetsRepositoryProvider, conditionsDataProvider, adCategoryUseCaseProvider, onboardingUseCaseProvider, regionsUseCaseProvider, onCreateUseCaseProvider, updatePlaylistUseCaseProvider, policiesUseCaseProvider, userRegionUseCaseProvider, languageUseCaseProvider, muteRepositoryProvider, playlistUseCaseProvider, regionCodeUseCaseProvider, configRepositoryProvider, fingerprintUseCaseProvider, newPresetsRepositoryProvider, timeDiffUseCaseProvider, configurationProvider, apiClientProvider, mainDomainProvider);
  }

  /**
   * Builds a MainViewModel directly from dependencies that are already resolved, without any
   * provider. get() also goes through this method, so both paths share the single constructor call
   * below.
   */
  public static MainViewModel newInstance(ConfigUseCase configUseCase,
      ValvoroUseCase valvoroUseCase, NskUseCase nskUseCase, PresetsRepository presetsRepository,
      ConditionsData conditionsData, AdCodeEpgUseCase adCategoryUseCase,
      OnboardingUseCase onboardingUseCase, RegionsUseCase regionsUseCase,
      OnCreateUseCase onCreateUseCase, UpdatePlaylistUseCase updatePlaylistUseCase,
      PoliciesUseCase policiesUseCase, UserRegionUseCase userRegionUseCase,
      LanguageUseCase languageUseCase, MuteModeRepository muteRepository,
      PlaylistUseCase playlistUseCase, RegionCodeUseCase regionCodeUseCase,
      ConfigRepository configRepository, SendFingerprintUseCase fingerprintUseCase,
      alnera.ru.common.domain.repositories.presets.PresetsRepository newPresetsRepository,
      TimeDiffUseCase timeDiffUseCase, Configuration configuration, ApiClient apiClient,
      String mainDomain) {
    // Arguments pass through unchecked, in the same order as the parameters, so any null check is
    // left to MainViewModel itself.
    return new MainViewModel(configUseCase, valvoroUseCase, nskUseCase, presetsRepository, conditionsData, adCategoryUseCase, onboardingUseCase, regionsUseCase, onCreateUseCase, updatePlaylistUseCase, policiesUseCase, userRegionUseCase, languageUseCase, muteRepository, playlistUseCase, regionCodeUseCase, configRepository, fingerprintUseCase, newPresetsRepository, timeDiffUseCase, configuration, apiClient, mainDomain);
  }
}
