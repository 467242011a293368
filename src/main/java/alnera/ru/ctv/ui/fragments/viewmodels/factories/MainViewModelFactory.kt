/*
 * Creates ViewModels reflectively by handing twelve stored dependencies to the public constructor
 * of the requested class. create resolves a constructor whose parameter types equal the twelve
 * listed classes in order. It then calls that constructor with the fields in the same order, so
 * both lists and the ViewModel's signature must change together.
 */
package alnera.ru.ctv.ui.fragments.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.nsk.NskUseCase
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.domain.usecases.KidsModeUseCase
import alnera.ru.domain.usecases.OnCreateUseCase
import alnera.ru.domain.usecases.PushUseCase
import alnera.ru.domain.usecases.StartAppUseCase
import alnera.ru.domain.usecases.UpdatePlaylistUseCase
import alnera.ru.domain.usecases.onboarding.OnboardingUseCase
import alnera.ru.domain.valvoro.ValvoroUseCase

/**
 * Holds the dependencies only to forward them, since the factory never calls them itself. Every
 * ViewModel it creates receives references to these same instances.
 */
class MainViewModelFactory(
    private val configUseCase: ConfigUseCase,
    private val valvoroUseCase: ValvoroUseCase,
    private val nskUseCase: NskUseCase,
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val startAppUseCase: StartAppUseCase,
    private val pushUseCase: PushUseCase,
    private val kidsModeUseCase: KidsModeUseCase,
    private val onboardingUseCase: OnboardingUseCase,
    private val onCreateUseCase: OnCreateUseCase,
    private val updatePlaylistUseCase: UpdatePlaylistUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A ViewModel class without this exact public twelve-parameter constructor makes
        // getConstructor throw NoSuchMethodException. The lookup compares declared types exactly,
        // so a constructor that takes a supertype of one of these classes is not matched.
        return modelClass.getConstructor(
            ConfigUseCase::class.java,
            ValvoroUseCase::class.java,
            NskUseCase::class.java,
            PresetsRepository::class.java,
            ConditionsData::class.java,
            CurrentEpgUseCase::class.java,
            StartAppUseCase::class.java,
            PushUseCase::class.java,
            KidsModeUseCase::class.java,
            OnboardingUseCase::class.java,
            OnCreateUseCase::class.java,
            UpdatePlaylistUseCase::class.java
        ).newInstance(
            configUseCase,
            valvoroUseCase,
            nskUseCase,
            presetsRepository,
            conditionsData,
            currentEpgUseCase,
            startAppUseCase,
            pushUseCase,
            kidsModeUseCase,
            onboardingUseCase,
            onCreateUseCase,
            updatePlaylistUseCase
        )
    }

}
