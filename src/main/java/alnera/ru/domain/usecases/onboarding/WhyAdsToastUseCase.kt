package alnera.ru.domain.usecases.onboarding

import io.reactivex.Single

import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.DialogsConfiguration

/**
 * The toast that explains the ads, where the build shows it.
 */
class WhyAdsToastUseCase(
    private val dialogsConfiguration: DialogsConfiguration,
) {
    /**
     * Read once when get() is called, since Single.just takes a ready value.
     */
    fun get(): Single<DialogData> =
        Single.just(if (dialogsConfiguration.whyAdsToastEnabled) DialogData.Toast else DialogData.None)
}
