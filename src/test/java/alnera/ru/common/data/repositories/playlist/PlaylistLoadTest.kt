/*
 * Checks the playlist repository over real local and remote sources that share the database from
 * the base class. The first test follows one load into the cache, then a forced reload after the
 * region changes, counting backend requests at each step. The second test points the remote source
 * at a local HTTP server that answers 204 with no body, and expects the download to report a
 * failure.
 */
package alnera.ru.common.data.repositories.playlist

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import alnera.ru.WithBackendStandInAndDatabase
import alnera.ru.common.TestDoubles
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.playlist.PlaylistService
import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource
import alnera.ru.common.data.repositories.playlist.sources.local.PlaylistLocalSource
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource
import alnera.ru.common.data.utils.playlist.DownloadReasons
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.DataState

/**
 * Playlist load and cache, region change: the playlist comes from the backend stand-in
 * into a real Room database; the cache is kept per time zone and region.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaylistLoadTest : WithBackendStandInAndDatabase() {

    private fun remoteSource(): PlaylistRemoteSource {
        val config = ApiClientConfig(15L, 15L, false, mutableMapOf("X-Token" to "t"))
        val apiClient = ApiClient(config, "api.service.example", TestDoubles.NoPresets)
        return PlaylistRemoteSource(
            apiClient.retrofit.create(PlaylistService::class.java), config, db, TestDoubles.NoReporter, TestDoubles.NoPacks, "api.service.example"
        )
    }

    @Test
    fun playlistIsLoadedCachedAndReloadedOnRegionChange() = runBlocking {
        val local = PlaylistLocalSource(db)
        val remote = remoteSource()
        val repository = PlaylistRepositoryImpl(local, remote, FavouritesLocalSource(db.favouriteChannelDao(), db.categoryDao()), "Все")
        // Region 77 is set on both the repository and the request, and the cache checked below
        // must record it.
        repository.setRegionCode(77)
        val request = RequestPlaylistData(tz = 3, limit = 0, region = 77)

        // Nothing stored: the repository starts a load and answers Loading; the stored rows follow.
        assertEquals(DataState.Loading, repository.getPlaylist(emptyFlow(), request).first())
        // The second call finds the stored rows. The cast fails the test if it answers Loading
        // again.
        val channels = (repository.getPlaylist(emptyFlow(), request).first() as DataState.Data).item
        assertTrue(channels.map { it.channelId }.containsAll(listOf(101L, 102L)))
        assertTrue(local.getCategory().first().isNotEmpty())
        // Still one request: the second getPlaylist was served from the database.
        assertEquals(1, backend.recorded("playlist").size)

        val cache = local.getPlaylistCache()!!
        assertEquals(77, cache.region)
        assertTrue(local.isPlaylistValid(0, request, cache))

        // Another region: the cached playlist no longer counts, and the reload skips the timeout.
        repository.setRegionCode(54)
        // Only the region differs from the valid check above, so the region alone invalidates the
        // cache.
        assertFalse(local.isPlaylistValid(0, request.copy(region = 54), cache))
        // null is the success answer here; the test below expects non-null for a failed load.
        assertNull(remote.downloadPlaylistIfPossible(request.copy(region = 54), DownloadReasons.CHANGE_REGION, 0))
        assertEquals(2, backend.recorded("playlist").size)
        // The reload rewrote the cache row with the new region.
        assertEquals(54, local.getPlaylistCache()!!.region)
    }

    @Test
    fun aPlaylistAnswerWithoutBodyIsAFailedLoad() = runBlocking {
        // Port 0 lets the system pick a free port. A length of -1 in sendResponseHeaders sends
        // headers only, so the client gets no body.
        val noBody = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        noBody.createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
        noBody.start()
        // The property is set before remoteSource() builds its client. The finally block stops the
        // server and calls backend.setAsBackend(), so later tests use the shared backend again.
        System.setProperty("backend.url", "http://127.0.0.1:${noBody.address.port}/")
        try {
            // A non-null result marks the failed load.
            assertNotNull(remoteSource().downloadPlaylistIfPossible(RequestPlaylistData(tz = 3, limit = 0, region = 77), DownloadReasons.NULL_PLAYLIST, 0))
        } finally {
            noBody.stop(0)
            backend.setAsBackend()
        }
    }
}
