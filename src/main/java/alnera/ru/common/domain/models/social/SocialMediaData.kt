/*
 * Immutable record of a social media link: title, target URL and icon string.
 */
package alnera.ru.common.domain.models.social

data class SocialMediaData(val title: String, val url: String, val icon: String)
