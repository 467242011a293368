/*
 * Offers the location dialog only while the dialogs configuration enables it and it has not been
 * shown; otherwise the step is None.
 */
package alnera.ru.domain.usecases.onboarding

import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.DialogsConfiguration

/**
 * The location permission dialog, once: not again after it was shown.
 */
class GeoDialogUseCase(
    private val dialogsConfiguration: DialogsConfiguration,
    private val presetsRepository: PresetsRepository,
) {
    /**
     * fromCallable defers both checks to subscription, so an early-built Single reads the flags as
     * they are then.
     */
    fun get(): Single<DialogData> = Single.fromCallable {
        if (dialogsConfiguration.geoAccessEnabled && !presetsRepository.isLocationDialogShowing()) {
            DialogData.Geo
        } else {
            DialogData.None
        }
    }
}
