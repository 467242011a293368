/*
 * Offers the region dialog with the config's regions while it is enabled and not yet shown.
 */
package alnera.ru.domain.usecases.onboarding

import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.Data
import alnera.ru.domain.models.DialogData
import alnera.ru.domain.models.DialogsConfiguration
import alnera.ru.domain.usecases.RegionsUseCase

/**
 * The region choice, once, with the regions of the config; nothing while the config has none.
 */
class RegionDialogUseCase(
    private val dialogsConfiguration: DialogsConfiguration,
    private val regionsUseCase: RegionsUseCase,
    private val presetsRepository: PresetsRepository,
) {
    fun get(): Single<DialogData> {
        // These checks run when get is called, before any subscription, so a disabled or already
        // shown dialog never asks for regions.
        if (!dialogsConfiguration.regionDialogEnabled || presetsRepository.isRegionDialogShowing()) {
            return Single.just(DialogData.None)
        }
        // Both Loading and Empty give None; only Info carries a region list into the dialog.
        return regionsUseCase.getRegions().map { regions ->
            if (regions is Data.Info) DialogData.Region(regions.item) else DialogData.None
        }
    }
}
