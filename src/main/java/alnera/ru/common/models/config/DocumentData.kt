/*
 * Immutable holder for three document texts: user agreement, privacy policy and terms of use.
 */
package alnera.ru.common.models.config

data class DocumentData(
    val userAgreement: String,
    val privacyPolicy: String,
    val termsOfUse: String
)
