package alnera.ru.domain.usecases

import alnera.ru.domain.PresetsRepository

/**
 * The saved layout of the channel list (a ChannelsDisplayMods type).
 */
class ChannelsDisplayModeUseCase(private val presetsRepository: PresetsRepository) {

    /**
     * Returns the raw saved int; ChannelsDisplayMods.fromInt maps an unknown value to LINE.
     */
    fun getChannelsDisplayMode(): Int = presetsRepository.getChannelsDisplayMode()

    /**
     * Stores type as given; it should be a ChannelsDisplayMods.type value.
     */
    fun setChannelsDisplayMode(type: Int) {
        presetsRepository.setChannelsDisplayMode(type)
    }
}
