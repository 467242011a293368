package alnera.ru.domain.requests

import alnera.ru.domain.models.ErrorData

/**
 * The answer of one request: its data, or the error it ended with.
 */
interface RequestInterface<T> {
    /**
     * UpdatePlaylistUseCase turns both callbacks into a Single success, so each should end the
     * request.
     */
    fun onSuccess(data: T)

    fun onFailure(errorData: ErrorData)
}
