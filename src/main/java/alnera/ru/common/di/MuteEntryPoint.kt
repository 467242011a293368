/*
 * Lets code outside Hilt injection fetch the activate-status function bound under
 * NAMED_ACTIVATE_STATUS.
 */
package alnera.ru.common.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MuteEntryPoint {
    @get:Named(NAMED_ACTIVATE_STATUS)
    val provideActivateStatus: () -> Boolean?
}
