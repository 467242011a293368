package alnera.ru.domain.usecases

import android.content.Context

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.Trigger
import alnera.ru.domain.info.InfoRepository
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.utils.models.Configuration

/**
 * What the main screen does once when it is created.
 */
class OnCreateUseCase(
    private val presetsRepository: PresetsRepository,
    private val conditionsData: ConditionsData,
    private val configuration: Configuration,
    private val infoRepository: InfoRepository,
    private val context: Context,
) {

    operator fun invoke() {
        // The first-start handling runs before the info load.
        setupFirstStartTime()
        infoRepository.loadInfo()
    }

    /**
     * On the first start the start time is kept and every trigger is marked complete; on later
     * starts a set trigger adds the QUALITY trigger.
     */
    private fun setupFirstStartTime() {
        // False on the first start; every later start takes the else branch.
        if (!presetsRepository.getFirstStartAppTimeFlag()) {
            // The premium showcase is flagged only off TV mode and with premium enabled.
            if (!conditionsData.tvMode && configuration.isPremiumEnabled) {
                presetsRepository.setShowPremiumShowCase()
            }
            presetsRepository.setFirstStartAppTime(System.currentTimeMillis())
            // Every Trigger value is completed, QUALITY included.
            Trigger.values().forEach {
                presetsRepository.completeTrigger(it)
            }
        } else {
            // addTrigger(QUALITY) runs once for each set trigger, so several set triggers call it
            // several times.
            Trigger.values().forEach {
                if (presetsRepository.getTrigger(it)) {
                    presetsRepository.addTrigger(Trigger.QUALITY)
                }
            }
        }
    }
}
