package alnera.ru.ctv.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Named

import alnera.ru.ctv.R

/**
 * The name of the playlist's synthetic "all channels" category (alnera.ru.common.di.PlaylistModule
 * builds the playlist repository with it).
 */
@Module
@InstallIn(SingletonComponent::class)
class PlaylistModule {

    @Provides
    @Named("category_all_name")
    fun provideCategoryAllName(@ApplicationContext context: Context): String =
        context.getString(R.string.category_all)
}
