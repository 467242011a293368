package alnera.ru.ctv.Download.Data.repository

import alnera.ru.data.client.ApiClient
import alnera.ru.ctv.Download.Data.models.ConditionsData
import alnera.ru.ctv.Download.Data.remote.RatingService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.rating.RatingRepository

/**
 * Sends a rating; the agent header is picked per profile through BaseRepository.
 */
class RatingRepositoryImpl(
        xLHDAgent: String,
        kidsXLHDAgent: String,
        presetsRepository: PresetsRepository,
        conditionsData: ConditionsData,
        private val userAgent: String
) : BaseRepository(xLHDAgent, kidsXLHDAgent, presetsRepository, conditionsData), RatingRepository {

    override fun send(
            profileType: ProfileType,
            email: String,
            comment: String,
            value: String
    ) {
        val service = ApiClient().getRetrofit()
                .create(RatingService::class.java)

        // Email, comment and value are passed as given, with no checks on empty strings.
        service.send(
                ApiClient.getHeaderMap(getXLHDAgent(profileType), userAgent),
                email,
                comment,
                value
        ).enqueue(object : RequestCallback<Void>() {
            // Both outcomes are ignored, so the caller never learns whether the rating was stored.
            override fun onSuccess(body: Void, code: Int) {}

            override fun onFailure(errorData: ErrorData) {}
        })
    }

}
