/*
 * Carries an operation's outcome as a success flag plus an optional message, which may be null.
 */
package alnera.ru.common.domain.models.defaultresponse

data class DefaultResponseData(
    val success: Boolean,
    val message: String?
)
