/*
 * Converts parsed social media entries into domain SocialMediaData, copying title, url and
 * imageUrl across.
 */
package alnera.ru.common.data.utils.social

import alnera.ru.common.data.api.request.social.SocialMediaDataParser
import alnera.ru.common.domain.models.social.SocialMediaData

internal fun List<SocialMediaDataParser>.toSocialMediaDataList(): List<SocialMediaData> =
    this.map { SocialMediaData(it.title, it.url, it.imageUrl) }
