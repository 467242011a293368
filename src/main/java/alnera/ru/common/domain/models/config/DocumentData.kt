/*
 * Groups the texts for the user agreement, privacy policy and terms of use; none of the three may
 * be null.
 */
package alnera.ru.common.domain.models.config

data class DocumentData(
    val userAgreement: String,
    val privacyPolicy: String,
    val termsOfUse: String,
)
