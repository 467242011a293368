/*
 * Sends a user's rating, made of email, comment and value, through RatingService with the
 * xLHDAgent and userAgent headers. The call is enqueued and both callbacks are empty, so send
 * returns at once and the caller never learns the outcome. conditionsData is only passed on to
 * BaseRepository.
 */
package alnera.ru.data.repository

import alnera.ru.data.client.ApiClient
import alnera.ru.domain.models.ConditionsData
import alnera.ru.data.remote.RatingService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.rating.RatingRepository

class RatingRepositoryImpl(
        private val xLHDAgent: String,
        private val presetsRepository: PresetsRepository,
        conditionsData: ConditionsData,
        private val userAgent: String,
        private val mainDomain: String,
) : BaseRepository(presetsRepository, conditionsData), RatingRepository {

    override fun send(
            email: String,
            comment: String,
            value: String
    ) {
        // Uses getRetrofit() with no BaseUrl argument, unlike the INFO request.
        val service = ApiClient(presetsRepository, mainDomain).getRetrofit()
                .create(RatingService::class.java)

        service.send(
                ApiClient.getHeaderMap(xLHDAgent, userAgent),
                email,
                comment,
                value
        ).enqueue(object : RequestCallback<Void>() {
            override fun onSuccess(body: Void, code: Int) {}

            override fun onFailure(errorData: ErrorData) {}
        })
    }

}
