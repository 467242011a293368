/*
 * Groups app-wide link and info strings with a list of SocialData; contentCollaboration,
 * privacyPolicy, dataPolicy and referralInfo are required, the rest nullable.
 */
package com.ralvofen.kinolenta.domain.models

data class AppInfoData(
    val contentCollaboration: String,
    val becomeActor: String?,
    val privacyPolicy: String,
    val dataPolicy: String,
    val shareLink: String?,
    val marking: String?,
    val rulesInfo: String?,
    val shareAppLink: String?,
    val referralInfo: String,
    val socials: List<SocialData>
)
