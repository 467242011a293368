package com.ralvofen.kinolenta.analytics

import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent

/**
 * Словарь для временного хранения source события LS_START_WATCH
 */
class WatchSourceDictionary {

    /**
     * Keyed by (contentId, episodeNumber), so one source is kept per episode of a title. The map
     * is a plain HashMap with no locking.
     */
    private val hashMap = HashMap<Pair<Int, Int>, StartWatchEvent.Source>()

    /** Сохранить source ивента LS_START_WATCH */
    fun putSource(
        contentId: Int,
        episodeNumber: Int,
        source: StartWatchEvent.Source
    ): StartWatchEvent.Source? {
        // A second put for the same content and episode replaces the earlier source, and the
        // replaced one is returned.
        return hashMap.put(Pair(contentId, episodeNumber), source)
    }

    /** Получить source ивента LS_START_WATCH и удалить его из словаря */
    fun getSource(
        contentId: Int,
        episodeNumber: Int
    ): StartWatchEvent.Source? {
        val key = Pair(contentId, episodeNumber)

        // Returns null and leaves the map unchanged when no source is stored for this pair.
        // Otherwise the source is handed out once, so a second call for the same pair gets null.
        return hashMap[key]?.also { hashMap.remove(key) }
    }
}
