package alnera.ru

/**
 * Returns the original spelling of the matching key, not its value.
 */
fun Map<String, *>.findWithKeyCaseInsensitive(caseInsensitiveKey: String): String? {
    val transformedMap = mapKeys { it.key.lowercase() }
    val transformedKey = caseInsensitiveKey.lowercase()

    return if (transformedMap.containsKey(transformedKey)) {
        // mapKeys keeps iteration order, so this index points to the same entry in the original
        // keys.
        val key = transformedMap.keys.indexOf(transformedKey)
        keys.elementAt(key)
    } else {
        null
    }
}
