/*
 * Sends a profile statistics event built from the user's region, stored presets and app
 * conditions, guarded by a flag shared across instances.
 */
package alnera.ru.domain.usecases

import io.reactivex.schedulers.Schedulers

import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.Data
import alnera.ru.domain.utils.ChannelsDisplayMods

class SendProfileUseCase(
    private val regionsUseCase: RegionsUseCase,
    private val presetsRepository: PresetsRepository,
    private val statisticSingleton: StatisticSingleton,
    private val conditionsData: ConditionsData,
    private val isoLanguage: String
) {

    /**
     * Returns at once when eventWasSent is set. Otherwise it loads regions once on the io
     * scheduler and sends only if the result is Info, so Empty sends nothing.
     */
    fun send(isVpnEnabled: Boolean) {
        if (!eventWasSent) {
            regionsUseCase.getRegions()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { info ->
                    if (info is Data.Info) {
                        // Looks up the name of the saved user region code within the loaded
                        // regions.
                        var strRegion: String? = null
                        try {
                            strRegion =
                                info.item.getRegionFromRegionCode(info.item.userRegion).name
                        } catch (e: Exception) {
                            // region name stays null when the lookup fails
                        }

                        // The first argument is the negation of the adv preset, and the display
                        // mode int is converted through ChannelsDisplayMods before sending.
                        statisticSingleton.sendProfile(
                            !presetsRepository.adv,
                            presetsRepository.subscriptionName,
                            strRegion,
                            presetsRepository.moscowFlag,
                            presetsRepository.isAdaptiveTheme(conditionsData.tvMode),
                            presetsRepository.quality,
                            presetsRepository.mobilePriority,
                            presetsRepository.userTimeZone,
                            conditionsData.versionName,
                            conditionsData.tvMode,
                            presetsRepository.isLocationAllow,
                            isoLanguage,
                            ChannelsDisplayMods.fromInt(presetsRepository.channelsDisplayMode),
                            isVpnEnabled
                        )
                    }
                }
        }
    }

    /**
     * eventWasSent lives in the companion, so one value is shared by every instance in the
     * process.
     */
    companion object {
        private var eventWasSent: Boolean = false
    }
}
