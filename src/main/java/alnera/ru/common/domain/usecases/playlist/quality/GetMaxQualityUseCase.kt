/*
 * Returns the maximum playback quality, always the auto maximum from the presets repository on TV
 * devices. Elsewhere, when traffic saving is on and the network is mobile, the lower of the auto
 * and traffic-saving maxima is used.
 */
package alnera.ru.common.domain.usecases.playlist.quality

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.math.min

import alnera.ru.common.domain.repositories.presets.PresetsRepository
import alnera.ru.common.domain.utils.Device

class GetMaxQualityUseCase @Inject constructor(
    private val presetsRepository: PresetsRepository,
    @ApplicationContext private val context: Context
) {
    operator fun invoke(
        isMobileNetwork: Boolean
    ): Int {
        val isTv = Device.isTvDevice(context)
        return if (isTv) {
            presetsRepository.getMaxQualityAuto()
        } else {
            if (presetsRepository.getSaveTrafficModeState() && isMobileNetwork) {
                // min keeps the traffic cap from raising quality above the auto limit; for
                // example, auto 720 and saving 1080 give 720.
                return min(presetsRepository.getMaxQualityAuto(), presetsRepository.getMaxQualitySavingTraffic())
            } else {
                presetsRepository.getMaxQualityAuto()
            }
        }
    }
}
