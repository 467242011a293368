/*
 * Builds ViewModels reflectively by passing eight stored dependencies to the public constructor of
 * the requested class. create looks up a constructor whose parameter types match the listed
 * classes exactly and in the listed order. It then invokes that constructor with the stored fields
 * in the same order.
 */
package alnera.ru.ctv.ui.fragments.viewmodels.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.usecases.ChannelListUseCase
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.domain.usecases.FavouriteUseCase
import alnera.ru.domain.usecases.KidsModeUseCase
import alnera.ru.domain.usecases.PremiumIconUseCase

class ChannelsViewModelFactory(
    private val presetsRepository: PresetsRepository,
    private val currentEpgUseCase: CurrentEpgUseCase,
    private val channelListUseCase: ChannelListUseCase,
    private val favouriteUseCase: FavouriteUseCase,
    private val kidsModeUseCase: KidsModeUseCase,
    private val premiumIconUseCase: PremiumIconUseCase,
    private val billing: Billing,
    private val conditionsData: ConditionsData
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // getConstructor finds only public constructors with exactly this parameter list. If the
        // ViewModel's constructor differs in count, order or type, it throws
        // NoSuchMethodException, and an exception thrown inside the constructor surfaces wrapped
        // in InvocationTargetException.
        return modelClass.getConstructor(
            PresetsRepository::class.java,
            CurrentEpgUseCase::class.java,
            ChannelListUseCase::class.java,
            FavouriteUseCase::class.java,
            KidsModeUseCase::class.java,
            PremiumIconUseCase::class.java,
            Billing::class.java,
            ConditionsData::class.java
        ).newInstance(
            presetsRepository,
            currentEpgUseCase,
            channelListUseCase,
            favouriteUseCase,
            kidsModeUseCase,
            premiumIconUseCase,
            billing,
            conditionsData
        )
    }

}
