/*
 * Exposes playlist, favourite and channel operations for a given profile type, mostly by
 * forwarding each call to PlaylistRepository. checkValidate is the one method with its own logic.
 * It reads the stored valid value, tests it against the user's minutes from PresetsRepository, and
 * may start a new download with the user's time zone and region. A companion-level timestamp
 * throttles these automatic re-downloads to one per ten minutes. That timestamp is shared by every
 * instance in the process.
 */
package alnera.ru.ctv.Download.Domain.playlist

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import alnera.ru.ctv.Download.Data.local.models.FavouriteData
import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.ctv.Others.Collections.IndexedMap
import alnera.ru.domain.utils.LogD
import alnera.ru.mathlibrary.TimeEpg
import kotlin.math.abs

class PlaylistUseCase(
    private val playlistRepository: PlaylistRepository,
    private val presetsRepository: PresetsRepository
) {

    fun downloadPlaylist(
        tz: String,
        region: String?,
        requestInterface: RequestInterface<IndexedMap<String, ChannelData>>?,
        profileType: ProfileType
    ) {
        playlistRepository.downloadPlaylist(tz, region, profileType, requestInterface)
    }

    fun getChannelsNew(
        favourites: Boolean = false,
        profileType: ProfileType
    ): Flowable<IndexedMap<String, ChannelData>> {
        return playlistRepository.getChannelsNew(favourites, profileType)
    }

    fun isPlaylistExist(profileType: ProfileType): Single<Boolean> =
        playlistRepository.isPlaylistExist(profileType)

    fun clearValidExcept(profileType: ProfileType) {
        playlistRepository.clearValidExcept(profileType)
    }

    fun checkValidate(profileType: ProfileType, forceValidate: Boolean = false) {
        LogD.d(
            "PlaylistUseCase",
            "checkValidate profileType = $profileType forceValidate: $forceValidate"
        )

        playlistRepository.getValid(profileType).observeOn(Schedulers.io()).subscribeOn(
            Schedulers.io()
        ).subscribe({
            // The stored valid value is passed as text, together with the user's minutes setting,
            // to decide whether the playlist is still fresh.
            val isInValidPeriod =
                TimeEpg.checkValidate(it.toString(), presetsRepository.getUserMinutes())

            // Because of short-circuiting, canValidNow runs only when forceValidate is false. On
            // its first call it also records the current time.
            if (!isInValidPeriod && (forceValidate || canValidNow())) {
                // A null requestInterface means no caller is handed the downloaded channels.
                downloadPlaylist(
                    tz = presetsRepository.getUserTimeZone(),
                    region = presetsRepository.getUserRegion().toString(),
                    requestInterface = null,
                    profileType = profileType
                )
                // Forced downloads leave the timestamp alone, so they do not push back the next
                // automatic check.
                if (!forceValidate) {
                    setLastValidTime()
                }
            }
        }) {
            // Here canValidNow is evaluated before forceValidate, so it runs even on forced calls
            // and may set the first timestamp.
            if (canValidNow() || forceValidate) {
                if (!forceValidate) {
                    setLastValidTime()
                }
            }
        }
    }

    fun clearPlaylist() {
        playlistRepository.clearPlaylist()
    }

    fun saveFavouriteChannel(channelId: Int, profileType: ProfileType) =
        playlistRepository.saveFavouriteChannel(channelId, profileType)

    fun saveFavouriteChannelList(channels: List<FavouriteData>, profileType: ProfileType) {
        playlistRepository.saveFavouriteChannels(channels, profileType)
    }

    fun deleteFavouriteChannel(channelId: Int, profileType: ProfileType) {
        playlistRepository.deleteFavouriteChannel(channelId, profileType)
    }

    fun getValid(profileType: ProfileType) = playlistRepository.getValid(profileType)

    fun isChannelExist(channelId: String, profileType: ProfileType) =
        playlistRepository.isChannelExist(channelId, profileType)

    fun shuffleFavourites(
        channelId: String,
        fromPosition: Int,
        toPosition: Int,
        profileType: ProfileType
    ) =
        playlistRepository.shuffleFavourites(channelId, fromPosition, toPosition, profileType)

    fun updateChannel(data: ChannelRequestData, profileType: ProfileType) = playlistRepository.updateChannel(data, profileType)

    fun getFirstChannel(profileType: ProfileType) = playlistRepository.getFirstChannelFromPlaylist(profileType)

    companion object {
        // 10 * 60 * 1000 = 600000 ms, which is ten minutes.
        private const val VALID_TIMEOUT = 10 * 60 * 1000
        // Null until the first canValidNow or setLastValidTime call. Passing null to
        // setLastValidTime resets the throttle.
        private var lastValidTime: Long? = null

        fun setLastValidTime(time: Long? = System.currentTimeMillis()) {
            lastValidTime = time
        }

        // The first call returns true and stores now. After that it returns true only when more
        // than ten minutes separate now from the stored time. For example, stored 0 with now
        // 600001 gives true, while now 600000 gives false. abs means a clock moved backwards is
        // also measured by distance.
        fun canValidNow(): Boolean {
            return when (lastValidTime) {
                null -> {
                    lastValidTime = System.currentTimeMillis()
                    true
                }

                else -> {
                    abs(System.currentTimeMillis() - lastValidTime!!) > VALID_TIMEOUT
                }
            }
        }
    }
}
