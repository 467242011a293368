/*
 * Builds UserRegionData by pairing the region list and detected region from ConfigUseCase with the
 * region the user saved in PresetsRepository, and saves a new user choice.
 */
package alnera.ru.domain.usecases

import io.reactivex.Flowable
import io.reactivex.Single

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.Data
import alnera.ru.domain.models.UserRegionData

class RegionsUseCase(
    private val presetsRepository: PresetsRepository,
    private val configUseCase: ConfigUseCase
) {

    /**
     * Loading and Empty pass through, and each Info emission is combined with the saved userRegion
     * read at mapping time.
     */
    fun getRegionsFlowable(): Flowable<Data<UserRegionData>> {
        return configUseCase.getRegionsFlow().map { info ->
            when (info) {
                is Data.Loading -> {
                    Data.Loading
                }
                is Data.Empty -> {
                    Data.Empty
                }
                is Data.Info -> {
                    Data.Info(
                        UserRegionData(
                            userRegion = presetsRepository.userRegion,
                            autoRegion = info.item.region.code,
                            regions = info.item.regions
                        )
                    )
                }
            }
        }
    }

    fun setUserRegion(region: Int, name: String): Boolean {
        // Writes nothing when the region is unchanged, so the return value tells the caller
        // whether the playlist was flagged for reload.
        if (presetsRepository.userRegion != region) {
            // Non-positive ids are stored as 0. A region of -1 against a saved 0 still counts as a
            // change: it stores 0 and returns true.
            presetsRepository.saveUserRegion(if (region <= 0) 0 else region)
            presetsRepository.saveRegionName(name)
            presetsRepository.setUserIsNotIgnoreRegion()
            presetsRepository.setUpdatePlaylist(true)

            return true
        }

        return false
    }

    /**
     * One-shot variant in which anything that is not Info, Loading included, becomes Empty.
     */
    fun getRegions(): Single<Data<UserRegionData>> {
        return configUseCase.getRegionsOnce().map { info ->
            if (info is Data.Info) {
                Data.Info(
                    UserRegionData(
                        userRegion = presetsRepository.userRegion,
                        autoRegion = info.item.region.code,
                        regions = info.item.regions
                    )
                )
            } else {
                Data.Empty
            }
        }
    }
}
