/*
 * Message passed to the error callbacks when the SDK gives no error text.
 */
package alnera.ru.ctv.Advert.Vpaid

internal const val UNKNOWN_ERROR = "unknown error"
