/*
 * Hilt module for playlists and favourites: it builds the playlist repository and the
 * favourite-channels repository from their local and remote sources, and supplies the playlist
 * Retrofit service plus the favourite-channel and category DAOs from AppDatabase. Both
 * repositories take FavouritesLocalSource, and the favourites repository also takes
 * PlaylistRemoteSource, so these sources link the two features.
 */
package alnera.ru.common.di

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import alnera.ru.common.data.api.ApiClient
import alnera.ru.common.data.api.request.playlist.PlaylistService
import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.daos.playlist.FavouriteChannelDao
import alnera.ru.common.data.database.daos.playlist.category.CategoryDao
import alnera.ru.common.data.repositories.favourites.FavouriteChannelsRepositoryImpl
import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource
import alnera.ru.common.data.repositories.favourites.sources.remote.FavouritesRemoteSource
import alnera.ru.common.data.repositories.playlist.PlaylistRepositoryImpl
import alnera.ru.common.data.repositories.playlist.sources.local.PlaylistLocalSource
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource
import alnera.ru.common.data.utils.playlist.FavouriteSourceStrategy
import alnera.ru.common.data.utils.playlist.PlaylistConstants
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.repositories.PlaylistRepository

@Module
@InstallIn(SingletonComponent::class)
internal class PlaylistModule {

    /**
     * categoryAllName is the String bound under the PlaylistConstants.CATEGORY_ALL_NAME qualifier,
     * and the graph fails to compile unless a provider for it exists.
     */
    @Singleton
    @Provides
    fun providePlaylistRepository(
        playlistLocalSource: PlaylistLocalSource,
        playlistRemoteSource: PlaylistRemoteSource,
        favouritesLocalSource: FavouritesLocalSource,
        @Named(PlaylistConstants.CATEGORY_ALL_NAME) categoryAllName: String
    ): PlaylistRepository =
        PlaylistRepositoryImpl(
            playlistLocalSource = playlistLocalSource,
            playlistRemoteSource = playlistRemoteSource,
            favouritesLocalSource = favouritesLocalSource,
            categoryAllName = categoryAllName
        )

    /**
     * The favourite source strategy is fixed to REMOTE here rather than injected, so changing
     * strategy means editing this line.
     */
    @Singleton
    @Provides
    fun provideFavouriteChannelsRepository(
        favouritesRemoteSource: FavouritesRemoteSource,
        favouritesLocalSource: FavouritesLocalSource,
        playlistRemoteSource: PlaylistRemoteSource,
    ): FavouriteChannelsRepository =
        FavouriteChannelsRepositoryImpl(
            favouritesRemoteSource = favouritesRemoteSource,
            favouritesLocalSource = favouritesLocalSource,
            favouriteSourceStrategy = FavouriteSourceStrategy.REMOTE,
            playlistRemoteSource = playlistRemoteSource
        )

    /**
     * DAOs come from the single AppDatabase and are scoped as singletons.
     */
    @Singleton
    @Provides
    fun provideFavouriteChannelDao(appDatabase: AppDatabase): FavouriteChannelDao =
        appDatabase.favouriteChannelDao()

    /**
     * Unscoped, unlike the DAOs, so each injection creates a new service proxy.
     */
    @Provides
    fun providePlaylist(apiClient: ApiClient): PlaylistService =
        apiClient.retrofit.create(PlaylistService::class.java)

    @Singleton
    @Provides
    fun provideCategoryDao(appDatabase: AppDatabase): CategoryDao =
        appDatabase.categoryDao()
}
