package alnera.ru.ctv.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Named

import alnera.ru.common.di.NAMED_IS_VALVORO_ENABLED
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp

/**
 * Whether this build takes part in the Valvoro measurement that the mute mode belongs to.
 */
@Module
@InstallIn(SingletonComponent::class)
class MuteModule {

    /**
     * Read from ConfigurationApp.valvoroEnabled at each injection. A later change reaches only
     * later injections.
     */
    @Provides
    @Named(NAMED_IS_VALVORO_ENABLED)
    fun provideIsValvoroEnabled(): Boolean = ConfigurationApp.valvoroEnabled
}
