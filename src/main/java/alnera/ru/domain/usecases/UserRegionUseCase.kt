package alnera.ru.domain.usecases

import javax.inject.Inject

import alnera.ru.domain.PresetsRepository

/**
 * The user's region as the main screen keeps it: the ISO code the config gave and whether the
 * region choice was offered.
 */
class UserRegionUseCase @Inject constructor(
    private val presetsRepository: PresetsRepository,
) {
    /**
     * May be null; callers must handle no saved region.
     */
    fun getIsoRegion(): String? = presetsRepository.getIsoRegion()

    /**
     * Records in the presets that the region dialog was shown.
     */
    fun regionDialogWasShown() {
        presetsRepository.setRegionDialogShowing()
    }
}
