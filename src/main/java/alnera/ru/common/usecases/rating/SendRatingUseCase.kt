/*
 * Sends a rating with the given email and debug information, and returns the repository's response
 * flow.
 */
package alnera.ru.common.usecases.rating

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.defaultresponse.DefaultResponseData
import alnera.ru.common.domain.repositories.RatingRepository
import alnera.ru.common.domain.utils.DataState
import javax.inject.Inject

class SendRatingUseCase @Inject constructor(private val ratingRepository: RatingRepository) {
    operator fun invoke(
        email: String,
        debugInfo: String,
        rating: String
    ): Flow<DataState<DefaultResponseData>> {
        // Named arguments keep the three String parameters from being swapped.
        return ratingRepository.sendRating(email = email, debugInfo = debugInfo, rating = rating)
    }
}
