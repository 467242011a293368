/*
 * Sends an email address with debug text and streams a DefaultResponseData result wrapped in
 * DataState.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.defaultresponse.DefaultResponseData
import alnera.ru.common.domain.utils.DataState

interface FeedbackRepository {

    fun send(
        email: String,
        debugInfo: String
    ): Flow<DataState<DefaultResponseData>>
}
