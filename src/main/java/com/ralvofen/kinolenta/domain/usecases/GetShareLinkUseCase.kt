/*
 * Reports a link action to analytics, then fills the repository's share link template with the
 * content and service ids, returning null when the repository has no template.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import javax.inject.Inject

class GetShareLinkUseCase @Inject constructor(
    private val linksRepository: LinksRepository,
) {
    suspend operator fun invoke(titleData: TitleData, episodeNumber: Int, contentId: Int, serviceId: Int?): String? {
        KinolentaAnalytics.reportAction(event = ActionEvent.Type.Link(titleData.title, titleData.id.toString(), episodeNumber.toString()))
        val link = linksRepository.getShareLink()
        // Example: with contentId 42 and a null serviceId, the placeholders {ID}, {foreignId} and
        // {serviceId} become 42, 42 and an empty string.
        return link?.replace("{ID}", contentId.toString())?.replace("{foreignId}", contentId.toString())?.replace("{serviceId}", serviceId?.toString()?: "")
    }
}
