/*
 * Declares sending a rating, with an email and debug text, as a Flow of DataState wrapping a
 * default response.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.defaultresponse.DefaultResponseData
import alnera.ru.common.domain.utils.DataState

interface RatingRepository {

    fun sendRating(email: String, debugInfo: String, rating: String): Flow<DataState<DefaultResponseData>>
}
