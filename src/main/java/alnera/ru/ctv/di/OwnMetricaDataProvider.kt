/*
 * Declares a Hilt entry point into the singleton component for getting OwnMetricaData outside
 * injection.
 */
package alnera.ru.ctv.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData

@EntryPoint
@InstallIn(SingletonComponent::class)
interface OwnMetricaDataProvider {
    fun provideOwnMetricaData(): OwnMetricaData
}
