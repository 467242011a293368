package alnera.ru.ctv.di

import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData

/**
 * Supplies the metrica data to code that cannot use constructor injection.
 */
interface OwnMetricaDataProvider {
    fun provideOwnMetricaData(): OwnMetricaData
}
