/*
 * Passes the email, debug info and rating string unchanged to the rating repository and returns
 * its flow, so callers collect loading, data or error states from it.
 */
package alnera.ru.common.domain.usecases.rating

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.defaultresponse.DefaultResponseData
import alnera.ru.common.domain.repositories.RatingRepository
import alnera.ru.common.domain.utils.DataState

class SendRatingUseCase @Inject constructor(
    private val ratingRepository: RatingRepository
) {
    operator fun invoke(
        email: String,
        debugInfo: String,
        rating: String
    ): Flow<DataState<DefaultResponseData>> {
        return ratingRepository.sendRating(
            email,
            debugInfo,
            rating
        )
    }
}
