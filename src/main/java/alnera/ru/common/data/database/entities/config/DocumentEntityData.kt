/*
 * A plain data holder, not a Room entity, that groups three document text fields.
 */
package alnera.ru.common.data.database.entities.config

data class DocumentEntityData (
    val userAgreement: String,
    val privacyPolicy: String,
    val termsOfUse: String
)
