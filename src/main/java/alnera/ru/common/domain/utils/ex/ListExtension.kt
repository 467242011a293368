/*
 * Collection helpers: removal in place through the iterator, JSONArray to typed list, and map
 * keying.
 */
package alnera.ru.common.domain.utils.ex

import org.json.JSONArray

fun <R> MutableCollection<R>.deleteIf(predicate: (R) -> Boolean): Boolean {
    val iterator = iterator()
    var removed = false
    while (iterator.hasNext()) {
        if (predicate(iterator.next())) {
            iterator.remove()
            removed = true
        }
    }
    return removed
}

inline fun <reified T> JSONArray.toList(): List<T> {
    val list = mutableListOf<T>()
    for (index in 0 until length()) {
        val value = get(index)
        // Because T is reified, the cast is checked, so an element of another type throws
        // ClassCastException.
        list.add(value as T)
    }
    return list
}

fun <T, R> Collection<R>.toMap(
    key: (R) -> T,
): Map<T, R> {
    val map = mutableMapOf<T, R>()
    forEach { r ->
        map[key(r)] = r
    }
    return map
}
