package alnera.ru.domain.usecases.onboarding

import io.reactivex.Single

import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.utils.models.Configuration

/**
 * The consent step, where this build asks for it (ConfigurationApp.gdprEnabled); MainActivity
 * decides whether the consent is still missing.
 */
class GdprDialogUseCase(
    private val configuration: Configuration,
    private val conditionsData: ConditionsData,
) {
    /**
     * Single.just computes the answer when get() is called, not on subscription; only the build
     * flag decides.
     */
    fun get(): Single<DialogData> =
        Single.just(if (ConfigurationApp.gdprEnabled) DialogData.Gdpr else DialogData.None)
}
