package ru.alnera.ads.api.data.repository.valvoro

import ru.alnera.ads.api.data.models.ValvoroCacheKey
import ru.alnera.ads.api.data.models.parsers.valvoro.ValvoroResponseParser

// Access-ordered map that keeps only the most recently used entry.
internal class ValvoroCacheMap : LinkedHashMap<ValvoroCacheKey, ValvoroResponseParser>(1, 0.75F, true) {
    /**
     * Returning true after each put evicts the least recently accessed entry, so at most one
     * response stays cached and a second key replaces the first.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<ValvoroCacheKey, ValvoroResponseParser>?): Boolean {
        return this.size > 1
    }
}
