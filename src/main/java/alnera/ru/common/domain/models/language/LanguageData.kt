/*
 * Serializable value pairing a language's display name with its ISO name.
 */
package alnera.ru.common.domain.models.language

import java.io.Serializable

data class LanguageData(
    val name: String,
    val isoName: String
) : Serializable
