/*
 * Holds an error's message, status code, exception and a mutable class name.
 */
package alnera.ru.ctv.Download.Domain.models

data class ErrorData(
    val errorMessage:String? = "",
    val statusCode: Int?,
    val exception: Exception?,
    var className: String = ""
)
