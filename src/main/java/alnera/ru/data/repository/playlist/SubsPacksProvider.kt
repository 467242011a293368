/*
 * Functional interface supplying an optional pair of strings, null when there is none.
 */
package alnera.ru.data.repository.playlist

import kotlin.Pair

fun interface SubsPacksProvider {

    fun provide(): Pair<String, String>?
}
