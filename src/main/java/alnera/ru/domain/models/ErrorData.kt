/*
 * Error details; only className is mutable, and it defaults to empty.
 */
package alnera.ru.domain.models

data class ErrorData(
    val errorMessage: String? = "",
    val statusCode: Int?,
    val exception: Exception?,
    var className: String = ""
)
