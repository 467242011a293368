/*
 * Opens the platform database through Storage.getInstance under PLATFORM_DB_NAME and hands that
 * AppDatabase to the modules that provide its DAOs.
 */
package alnera.ru.ctv.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import alnera.ru.common.data.database.AppDatabase
import alnera.ru.common.data.database.PLATFORM_DB_NAME
import alnera.ru.common.data.database.Storage

/**
 * The platform database (alnera.ru.common) that the DAO providers of the other modules read.
 */
@Module
@InstallIn(SingletonComponent::class)
class StorageModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Storage.getInstance(context, PLATFORM_DB_NAME)
}
