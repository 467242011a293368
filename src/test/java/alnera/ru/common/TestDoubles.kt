/*
 * These quiet doubles are passed to data-core code in tests. The reporter drops every call. The
 * pack provider returns flows that finish with no emission and an empty purchase map. The presets
 * return fixed defaults and ignore every save. Each is a Kotlin object that keeps no state, so
 * tests sharing one instance cannot affect each other through it.
 */
package alnera.ru.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.json.JSONArray
import alnera.ru.common.di.PackInfoProvider
import alnera.ru.common.domain.models.billing.PackData
import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.common.domain.repositories.presets.PresetsRepository
import alnera.ru.common.domain.statistic.Reporter

/** Quiet test implementations of the app-side interfaces the data core is handed. */
object TestDoubles {
    /**
     * Every method returns Unit and records nothing, so a test cannot check reports through this
     * object.
     */
    object NoReporter : Reporter {
        override fun sendLoadInfo(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendLoadDemoChannel(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendLoadPlaylist(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendLoadConfig(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendConnectEpg(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendLoadFavouriteChannels(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendLoadChannelById(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendRequestRating(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendRequestFeedback(mainDomain: String, success: Boolean, error: String?) = Unit
        override fun sendAuthState(logType: String, success: Boolean, message: String?) = Unit
        override fun sendFailedActivatePromoCode(promoCode: String, packId: String?, packName: String?, error: String, isLogged: Boolean) = Unit
        override fun sendLoadSubsPack(mainDomain: String, success: Boolean, error: String?) = Unit
    }

    object NoPacks : PackInfoProvider {
        /**
         * emptyFlow completes without emitting. Collectors get no list at all rather than an empty
         * one, and first() throws NoSuchElementException.
         */
        override fun providePackData(): Flow<List<PackData>> = emptyFlow()
        override fun providePackList(): Flow<List<PackData>> = emptyFlow()
        /**
         * The function suspends in name only and returns at once.
         */
        override suspend fun providePurchaseFlow(): Map<String, JSONArray> = emptyMap()
    }

    object NoPresets : PresetsRepository {
        /**
         * Both quality caps are 0, and traffic saving is off.
         */
        override fun getMaxQualityAuto() = 0
        override fun getMaxQualitySavingTraffic() = 0
        override fun getSaveTrafficModeState() = false
        override fun saveRegionIso3166_2(regionIso3166_2: String) = Unit
        /**
         * The answer is the first declared DisplayFavouritesMode, so reordering that enum changes
         * it. The matching flow never emits.
         */
        override fun getDisplayFavorites() = DisplayFavouritesMode.values().first()
        override fun getDisplayFavoritesFlow(): Flow<DisplayFavouritesMode> = emptyFlow()
        override fun saveDisplayFavorites(displayFavorites: DisplayFavouritesMode) = Unit
        /**
         * Saves are dropped, so reading after saveUserGender still gives MALE.
         */
        override fun getUserGender() = UserGender.MALE
        override fun saveUserGender(userGender: UserGender) = Unit
        /**
         * The age always reads as unset, even after saveUserAge.
         */
        override fun getUserAge(): Int? = null
        override fun saveUserAge(userAge: Int) = Unit
    }
}
