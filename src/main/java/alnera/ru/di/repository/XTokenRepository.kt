/*
 * Declares one source for the X token, returned synchronously as a non-null String.
 */
package alnera.ru.di.repository

interface XTokenRepository {
    fun getXToken(): String
}
