/*
 * Holds a TimeDiffUseCase as a protected property for the playlist use cases that extend it.
 */
package alnera.ru.common.domain.usecases.playlist

import alnera.ru.common.domain.usecases.config.TimeDiffUseCase

abstract class BasePlaylistUseCase (
    protected val timeDiffUseCase: TimeDiffUseCase
)
