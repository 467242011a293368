package alnera.ru.ctv.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import alnera.ru.ctv.ui.fragments.viewmodels.BaseViewModel
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.usecases.PoliciesUseCase

/**
 * The copyright screen: the theme answers, the region of the feedback mail and the addresses of
 * the privacy policy and the terms of use. CopyrightViewModelFactory calls this constructor.
 */
class CopyrightViewModel(
    private val presetsRepository: PresetsRepository,
    private val policiesUseCase: PoliciesUseCase,
    newPresetsRepository: alnera.ru.common.domain.repositories.presets.PresetsRepository
) : BaseViewModel(presetsRepository) {

    /**
     * A new LiveData on each read, so every click delivers its address once.
     */
    val privacyPolicy: LiveData<String>
        get() = policiesUseCase.getPrivacyPolicy().asLiveData()

    /**
     * Each read sends a new request and returns a new LiveData.
     */
    val userAgreement: LiveData<String>
        get() = policiesUseCase.getUserAgreement().asLiveData()

    fun getIsoRegion(): String? = presetsRepository.getIsoRegion()

    /**
     * A failed request is ignored and leaves the LiveData without a value. The result arrives on
     * an io thread, hence postValue. Clearing in onCleared stops a pending request from posting.
     */
    private fun Single<String>.asLiveData(): LiveData<String> {
        val liveData = MutableLiveData<String>()
        compositeDisposable.add(subscribeOn(Schedulers.io()).subscribe({ liveData.postValue(it) }, {}))
        return liveData
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
