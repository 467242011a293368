/*
 * Talks to the playlist API about favourite channels. The action method posts a form that adds or
 * removes one channel and reduces the outcome to a Boolean. The load method downloads the whole
 * favourites list and replaces the local copy through the DAO. Both requests send the headers from
 * ApiClientConfig. Load outcomes go to Reporter, tagged with the API base URL, while action
 * failures are only logged.
 */
package alnera.ru.common.data.repositories.favourites.sources.remote

import com.squareup.moshi.JsonDataException
import javax.inject.Inject
import javax.inject.Named
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.playlist.PlaylistService
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao
import alnera.ru.common.data.utils.playlist.ActionFavorites
import alnera.ru.common.data.utils.playlist.mapToListFavouriteChannelEntity
import alnera.ru.common.domain.statistic.Reporter
import alnera.ru.common.domain.utils.Logger
import okhttp3.FormBody

class FavouritesRemoteSource @Inject constructor(
    private val playlistService: PlaylistService,
    private val apiClientConfig: ApiClientConfig,
    private val favouriteChannelDao: FavouriteChannelDao,
    private val reporter: Reporter,
    @Named("api_domain") private val mainDomain: String,
) {

    private val fullMainDomain = "https://$mainDomain/api/v4/"

    companion object {
        private const val LOG_TAG = "playlist_requests"
    }

    /**
     * Returns true only when the HTTP status succeeds and the body's success flag is set; any
     * thrown exception, including a null body at the !! below, is logged and yields false.
     */
    suspend fun actionFavoritesByChannel(favChannelId: Long, actionFavorites: ActionFavorites): Boolean {
        try {
            val body = FormBody.Builder()
                .add("id", favChannelId.toString())
                .add("action", actionFavorites.name)
                .build()
            val response = playlistService.actionFavoritesByChannel(apiClientConfig.headersMap, body)

            if (response.isSuccessful) {
                return if (response.body()!!.success)
                    true
                else {
                    Logger.e(LOG_TAG, response.body()?.message ?: "")
                    false
                }
            } else {
                Logger.e(LOG_TAG, response.message())
                return false
            }
        } catch (e: Exception) {
            Logger.e(LOG_TAG, e.stackTraceToString())
            return false
        }
    }

    suspend fun loadFavouriteChannels() {
        try {
            val response = playlistService.loadFavouriteChannels(apiClientConfig.headersMap)
            // A failed HTTP status leaves the stored favourites untouched.
            if (!response.isSuccessful) {
                reporter.sendLoadFavouriteChannels(fullMainDomain,false, response.message())
                return
            }

            // Rows are cleared before inserting, so the table mirrors the server list; if mapping
            // then throws, the table stays empty.
            favouriteChannelDao.deleteAllFavouriteChannels()

            val favouriteChannelEntityList = response.body()!!.data.mapToListFavouriteChannelEntity()

            favouriteChannelDao.insertFavouriteChannels(favouriteChannelEntityList)

            // Success reported here is the body's flag, though rows were already replaced
            // regardless of it.
            reporter.sendLoadFavouriteChannels(fullMainDomain, response.body()!!.success, null)
        } catch (e: JsonDataException) {
            // All three catch branches report the same failure with the exception message.
            reporter.sendLoadFavouriteChannels(fullMainDomain, false, e.message)
        } catch (e: NullPointerException) {
            reporter.sendLoadFavouriteChannels(fullMainDomain, false, e.message)
        } catch (e: Exception) {
            reporter.sendLoadFavouriteChannels(fullMainDomain, false, e.message)
        }
    }

    suspend fun deleteAllFavouriteChannels() {

    }
}
