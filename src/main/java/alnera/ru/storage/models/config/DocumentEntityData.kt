/*
 * Groups the three legal document texts that ConfigEntity also stores in fields of the same names.
 */
package alnera.ru.storage.models.config

data class DocumentEntityData(
    val userAgreement: String,
    val privacyPolicy: String,
    val termsOfUse: String,
)
