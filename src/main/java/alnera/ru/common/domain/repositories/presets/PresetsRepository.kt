/*
 * Contract for the stored user settings: the quality caps for auto and traffic-saving modes, the
 * traffic-saving switch, the region code, how favourites are shown, both as a value and as a flow,
 * and the user's gender and age.
 */
package alnera.ru.common.domain.repositories.presets

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.models.enums.UserGender

/**
 * The user's stored settings that the data layer reads and writes.
 */
interface PresetsRepository {

    fun getMaxQualityAuto(): Int

    fun getMaxQualitySavingTraffic(): Int

    fun getSaveTrafficModeState(): Boolean

    fun saveRegionIso3166_2(regionIso3166_2: String)

    fun getDisplayFavorites(): DisplayFavouritesMode

    /**
     * Flow form of getDisplayFavorites, for callers that must react when saveDisplayFavorites
     * changes the mode.
     */
    fun getDisplayFavoritesFlow(): Flow<DisplayFavouritesMode>

    fun saveDisplayFavorites(displayFavorites: DisplayFavouritesMode)

    fun getUserGender(): UserGender

    fun saveUserGender(userGender: UserGender)

    fun getUserAge(): Int?

    fun saveUserAge(userAge: Int)
}
