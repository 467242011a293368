package ru.welsavia.channelone.tv1player.util

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object CollectionUtils {

    /**
     * Возвращает конкурентную очередь из кандидатов с включенными в нее гарантированными адресами. Если кандидаты поданы левые, возвращаем очередь
     * включая только гарантированные адреса собственной генерации.
     */
    @JvmStatic
    fun createValidQueue(guarantee: String?, candidates: List<String>?): Queue<String> {
        // A concurrent queue lets several threads poll addresses from the result.
        val result = ConcurrentLinkedQueue<String>()
        if (!guarantee.isNullOrEmpty()) {
            // The guarantee is added before the shuffle, so when present it is always first.
            result.add(guarantee)
        }

        if (candidates == null)
            return result

        // Candidates are shuffled to spread load, so their order differs between calls; for
        // example ["a","b"] with guarantee "g" gives "g" then "a","b" in either order.
        for (candidate in candidates.shuffled()) {
            if (StringUtils.isNotNullOrEmpty(candidate)) {
                result.add(candidate)
            }
        }
        return result
    }

    /**
     * То же что и @CollectionUtils#createValidQueue, но если источник кандидатов не предоставлен, не создаем его и возвращаем нулл.
     */
    @JvmStatic
    fun createNullableValidQueue(candidates: List<String>?): Queue<String>? {
        // Null stays null here, unlike createValidQueue, which returns an empty queue.
        if (candidates == null)
            return null

        val result = ConcurrentLinkedQueue<String>()
        // Unlike the guarantee overloads, candidate order is kept and nothing is shuffled.
        for (candidate in candidates) {
            if (StringUtils.isNotNullOrEmpty(candidate)) {
                result.add(candidate)
            }
        }
        return result
    }

    @JvmStatic
    fun createValidQueue(candidates: List<String>?): Queue<String?> {
        val result: Queue<String?> = ConcurrentLinkedQueue<String?>()
        if (candidates == null)
            return result

        for (candidate in candidates) {
            if (StringUtils.isNotNullOrEmpty(candidate)) {
                result.add(candidate)
            }
        }
        return result
    }

    /**
     * Возвращает коллекцию из кандидатов с включенными в нее гарантированными адресами. Если кандидаты поданы левые, возвращаем коллекцию включая
     * только гарантированные адреса собственной генерации.
     */
    @JvmStatic
    fun createValidList(guarantee: String?, candidates: List<String>?): List<String> {
        val result = ArrayList<String>()
        if (!guarantee.isNullOrEmpty()) {
            result.add(guarantee)
        }

        if (candidates == null)
            return result

        // Same rule as createValidQueue: the guarantee comes first, then the non-empty candidates
        // in random order.
        for (candidate in candidates.shuffled()) {
            if (!candidate.isNullOrEmpty()) {
                result.add(candidate)
            }
        }
        return result
    }
}
