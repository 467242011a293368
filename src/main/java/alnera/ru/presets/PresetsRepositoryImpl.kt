/*
 * Passes the quality limits, traffic saving and region straight to the app repository, and stores
 * the favourites mode, gender and age as ints in SharedPreferences. The favourites mode is also
 * held in a state flow that is seeded once at construction and updated on each save, so observers
 * only see changes made through this object.
 */
package alnera.ru.presets

import android.content.SharedPreferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.common.domain.repositories.presets.PresetsRepository

private const val DISPLAY_FAVOURITES_KEY = "display_favourites_mode"
private const val USER_GENDER_KEY = "user_gender"
private const val USER_AGE_KEY = "user_age"

/**
 * The data core's settings: the quality limits, the traffic saving and the region go through the
 * app's own repository, which keeps them; the favourites display and the user's gender and age
 * are kept here.
 */
class PresetsRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val appPresetsRepository: alnera.ru.domain.PresetsRepository,
    private val defaultDisplayFavouritesMode: DisplayFavouritesMode,
) : PresetsRepository {

    /**
     * Reads preferences once at construction; later writes to the same key by other code do not
     * reach this flow.
     */
    private val displayFavoritesFlow = MutableStateFlow(getDisplayFavorites())

    override fun getMaxQualityAuto(): Int = appPresetsRepository.getMaxQualityAuto()

    override fun getMaxQualitySavingTraffic(): Int = appPresetsRepository.getMaxQualitySavingTraffic()

    override fun getSaveTrafficModeState(): Boolean = appPresetsRepository.getMobilePriority()

    override fun saveRegionIso3166_2(regionIso3166_2: String) {
        appPresetsRepository.setIsoRegion(regionIso3166_2)
    }

    override fun getDisplayFavorites(): DisplayFavouritesMode {
        // An index that matches no entry, such as a stored 7 when no mode has index 7, falls back
        // to the default mode.
        val index = sharedPreferences.getInt(DISPLAY_FAVOURITES_KEY, defaultDisplayFavouritesMode.index)
        return DisplayFavouritesMode.entries.firstOrNull { it.index == index } ?: defaultDisplayFavouritesMode
    }

    override fun getDisplayFavoritesFlow(): Flow<DisplayFavouritesMode> = displayFavoritesFlow

    override fun saveDisplayFavorites(displayFavorites: DisplayFavouritesMode) {
        // apply() writes to disk asynchronously. The flow is set right after it, so collectors get
        // the new mode at once, and setting an equal mode emits nothing.
        sharedPreferences.edit().putInt(DISPLAY_FAVOURITES_KEY, displayFavorites.index).apply()
        displayFavoritesFlow.value = displayFavorites
    }

    /**
     * MALE (index 0) while none was saved.
     */
    override fun getUserGender(): UserGender {
        val index = sharedPreferences.getInt(USER_GENDER_KEY, UserGender.MALE.genderIndex)
        return UserGender.entries.firstOrNull { it.genderIndex == index } ?: UserGender.MALE
    }

    override fun saveUserGender(userGender: UserGender) {
        sharedPreferences.edit().putInt(USER_GENDER_KEY, userGender.genderIndex).apply()
    }

    /**
     * Null while the user gave no age.
     */
    override fun getUserAge(): Int? =
        if (sharedPreferences.contains(USER_AGE_KEY)) sharedPreferences.getInt(USER_AGE_KEY, 0) else null

    /**
     * Any int is stored without a range check. Nothing here removes the key, so once an age is
     * saved getUserAge never returns null again.
     */
    override fun saveUserAge(userAge: Int) {
        sharedPreferences.edit().putInt(USER_AGE_KEY, userAge).apply()
    }
}
