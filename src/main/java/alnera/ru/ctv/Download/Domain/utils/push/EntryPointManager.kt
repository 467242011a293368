/*
 * Decides what the app opens at launch, returning it as a Single of OpenData. PushHandler parses
 * the intent first. With no push, a cold start may restore the saved last channel; otherwise kids
 * profiles get NOTHING and others get the channel list. A subscription push passes straight
 * through. A channel push is checked against the playlist, falling back to the playlist's first
 * channel or to the list. On cold start, the chosen channel is also reloaded in the background.
 */
package alnera.ru.ctv.Download.Domain.utils.push

import android.content.Intent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.channel.ChannelUseCase
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.playlist.PlaylistUseCase
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.LogD
import alnera.ru.mathlibrary.TimeEpg

class EntryPointManager(
    private val playlistUseCase: PlaylistUseCase,
    private val channelUseCase: ChannelUseCase,
    private val presetsRepository: PresetsRepository,
) {
    private val pushHandler = PushHandler()

    fun process(intent: Intent?, profileType: ProfileType, coldStart: Boolean): Single<OpenData> {
        val pushData = pushHandler.process(intent)

        if (pushData == null) {
            val lastChannelId = presetsRepository.getLastChannelId(profileType)

            // Restoring the last channel needs the setting enabled, a stored id and a cold start;
            // if any is missing, flow falls through to the kids check.
            if (presetsRepository.lastChannelSettings && lastChannelId != null && coldStart) {
                return playlistUseCase.isPlaylistExist(profileType).flatMap { isExist ->
                    if (isExist) {
                        isChannelExist(
                            OpenChannelData(
                                profileType = profileType,
                                channelId = lastChannelId,
                                type = OpenChannelType.LAST_CHANNEL
                            ),
                            coldStart = true
                        )
                    } else {
                        launchChannelList()
                    }
                }
            }

            // A kids profile without a push stays on NOTHING under KIDS instead of going to the
            // default channel list.
            if (profileType == ProfileType.KIDS) {
                LogD.d("EntryPointManager", "ProfileType: $profileType, action: nothing")

                return Single.just(
                    OpenChannelData(
                        profileType = ProfileType.KIDS,
                        channelId = null,
                        type = OpenChannelType.NOTHING
                    )
                )
            }

            return launchChannelList()
        }

        if (pushData is OpenSubscriptionData) {
            return Single.just(pushData)
        }

        // Any non-null push that is not a subscription is the only other OpenData subclass shown
        // here, so this cast holds for PushHandler output.
        val openChannelData = pushData as OpenChannelData

        return playlistUseCase.isPlaylistExist(openChannelData.profileType).flatMap { isExist ->
            if (isExist) isChannelExist(openChannelData, coldStart) else launchChannelList()
        }
    }

    private fun isChannelExist(openChannelData: OpenChannelData, coldStart: Boolean): Single<OpenData> {
        // The channel id is never null here: push data carries the URI path segment, and
        // LAST_CHANNEL data is built from a checked non-null id.
        return playlistUseCase.isChannelExist(openChannelData.channelId!!, openChannelData.profileType).flatMap { isExist ->
            if (isExist) launchChannel(openChannelData, coldStart) else {
                // Only a push falls back to the first playlist channel; a missing saved last
                // channel opens the list instead.
                if (openChannelData.type == OpenChannelType.PUSH) {
                    requestFirstChannelFromPlaylist(openChannelData.profileType, openChannelData.type, coldStart)
                } else {
                    launchChannelList()
                }
            }
        }
    }

    private fun requestFirstChannelFromPlaylist(profileType: ProfileType, openChannelType: OpenChannelType, coldStart: Boolean): Single<OpenData> {
        // Opens the first element of the returned list under the original open type, so a push
        // stays PUSH; an empty list falls back to the channel list.
        return playlistUseCase.getFirstChannel(profileType).flatMap { channels ->
            val channel = channels.firstOrNull()

            if (channel == null) {
                launchChannelList()
            } else {
                launchChannel(
                    OpenChannelData(
                        profileType,
                        channel.id,
                        openChannelType
                    ),
                    coldStart
                )
            }
        }
    }

    /**
     * Returns immediately. The cold-start reload runs as a side effect, and its result is not
     * awaited by the returned Single.
     */
    private fun launchChannel(openChannelData: OpenChannelData, coldStart: Boolean): Single<OpenChannelData> {
        LogD.d("EntryPointManager", "launchChannel(), profile: ${openChannelData.profileType}, channelId: ${openChannelData.channelId}, type: {${openChannelData.type}}")

        if (coldStart) {
            requestChannel(openChannelData.channelId!!, openChannelData.profileType)
        }

        return Single.just(openChannelData)
    }

    /**
     * The channel list is always signalled as DEFAULT profile with NOTHING type and no channel id,
     * whatever profile was requested.
     */
    private fun launchChannelList(): Single<OpenData> {
        LogD.d("EntryPointManager", "launchChannelList(), profile: default")

        return Single.just(
            OpenChannelData(
                profileType = ProfileType.DEFAULT,
                channelId = null,
                type = OpenChannelType.NOTHING
            )
        )
    }

    private fun requestChannel(channelId: String, profileType: ProfileType) {
        // Fetches the channel using the current EPG time zone and the user region as a string. On
        // success, the data is written into the playlist for that profile. Neither outcome is
        // reported back to the caller.
        channelUseCase.loadChannel(channelId, TimeEpg.getTimeZone(), presetsRepository.getUserRegion().toString(), profileType, object : RequestInterface<ChannelRequestData> {
            override fun onSuccess(data: ChannelRequestData) {
                playlistUseCase.updateChannel(data, profileType)
                    .observeOn(Schedulers.io())
                    .subscribe(
                        {
                            // Channel updated
                        },
                        {
                            // error
                        }
                    )
            }
            override fun onFailure(errorData: ErrorData) {
                // error
            }
        })
    }
}
