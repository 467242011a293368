/*
 * Yields the Push step only while the dialogs configuration enables it and the permission was
 * never requested; otherwise the step is None.
 */
package alnera.ru.domain.usecases.onboarding

import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.DialogsConfiguration

/**
 * The notification permission request, while it was never asked.
 */
class PushDialogUseCase(
    private val dialogsConfiguration: DialogsConfiguration,
    private val presetsRepository: PresetsRepository,
) {
    /**
     * Both checks run at subscription through fromCallable, not when get is called.
     */
    fun get(): Single<DialogData> = Single.fromCallable {
        if (dialogsConfiguration.pushAccessEnabled && !presetsRepository.isPushPermissionRequested()) {
            DialogData.Push
        } else {
            DialogData.None
        }
    }
}
