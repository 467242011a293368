/*
 * Pairs a language's name with its ISO name, and is java.io.Serializable.
 */
package alnera.ru.common.models.language

import java.io.Serializable

data class LanguageData(
    val name: String,
    val isoName: String
) : Serializable
