/*
 * Passes an email and a debug-info string to the feedback repository and returns its DataState
 * flow unchanged, so callers learn the outcome only by collecting it.
 */
package alnera.ru.common.domain.usecases.feedback

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.defaultresponse.DefaultResponseData
import alnera.ru.common.domain.repositories.FeedbackRepository
import alnera.ru.common.domain.utils.DataState

class SendFeedbackUseCase @Inject constructor(
    private val feedbackRepository: FeedbackRepository
) {

    operator fun invoke(email: String, debugInfo: String): Flow<DataState<DefaultResponseData>> =
        feedbackRepository.send(email, debugInfo)
}
