/*
 * Loads the social media list over the network with headers from ApiClientConfig and maps the
 * response body to domain data. Any failure yields an empty list.
 */
package alnera.ru.common.data.repositories.social

import com.squareup.moshi.JsonDataException

import javax.inject.Inject

import alnera.ru.common.data.api.ApiClientConfig
import alnera.ru.common.data.api.request.social.SocialMediaService
import alnera.ru.common.data.utils.social.toSocialMediaDataList
import alnera.ru.common.domain.models.social.SocialMediaData

class SocialMediaRemoteSource @Inject constructor(
    private val socialMediaService: SocialMediaService,
    private val apiClientConfig: ApiClientConfig
) {

    suspend fun loadSocialMedia(): List<SocialMediaData> {
        try {
            val response = socialMediaService.loadSocialMedia(
                headers = apiClientConfig.getHeadersMap()
            )

            // A non-successful status skips to the empty-list return, and a null body makes the !!
            // throw NullPointerException, which is caught below.
            if (response.isSuccessful) {
                val responseBody = response.body()!!
                return responseBody.data.toSocialMediaDataList()
            }
        } catch (e: JsonDataException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Empty means either a failure or a response with no entries, and callers cannot tell
        // these apart.
        return emptyList()
    }
}
