/*
 * Exposes a list of Delayed items as a read-only collection whose elements are computed only when
 * read through get, the iterator, firstOrNull or lastOrNull. map wraps each current item in a new
 * Delayed, so chained maps run nothing until an element is read, and the top-level helpers wrap
 * ready values.
 */
package ru.valvoro.core

class DelayedArray<BaseType, TargetType>(base: List<Delayed<BaseType>>, transform: ((BaseType) -> TargetType)? = null): Collection<TargetType> {
    // Without a transform the source items are taken over as they are
    val base: List<Delayed<TargetType>> = if (transform == null) {
        // The type argument is erased, so the cast checks only for Delayed and every item passes.
        base.mapNotNull { it as? Delayed<TargetType> }
    } else {
        // Each new Delayed forces its source and applies the transform on first read, caching the
        // result; mapping twice then reading index 0 runs both transforms once.
        base.map { source->
            Delayed<TargetType>{ transform(source.value()) }
        }
    }

    fun firstOrNull(): TargetType? {
        return base.firstOrNull()?.value()
    }

    fun forEachIndexed(action: (Pair<Int, () -> TargetType>) -> Unit) {
        base.forEachIndexed { index, item->
            action(index to item::value)
        }
    }

    override fun iterator(): SdkIterator {
        return SdkIterator()
    }

    inner class SdkIterator: Iterator<TargetType> {
        private var currentIndex = 0
        override fun hasNext(): Boolean {
            return currentIndex < size
        }

        override fun next(): TargetType {
            return this@DelayedArray[currentIndex++]
        }
    }

    operator fun get(index: Int): TargetType {
        return base[index].value()
    }

    override val size: Int
        get() = base.size

    override fun isEmpty(): Boolean {
        return base.isEmpty()
    }

    override fun contains(element: TargetType): Boolean {
        return false
    }

    override fun containsAll(elements: Collection<TargetType>): Boolean {
        return false
    }

    fun <ResultType> map(transform: (TargetType)->ResultType) : DelayedArray<TargetType, ResultType> {
        return DelayedArray<TargetType, ResultType>(
            base,
            transform
        )
    }

    fun lastOrNull(): TargetType? {
        // On an empty list lastIndex is -1, so getOrNull yields null.
        return base.getOrNull(base.lastIndex)?.value()
    }
}

/** Оборачивает готовые значения списка в DelayedArray */
fun <T> getDelayed(list: List<T>): DelayedArray<T, T> = DelayedArray(list.map { Delayed(it) })

val <T> List<T>.delayed: DelayedArray<T, T>
    @JvmName("delayedOf") get() = getDelayed(this)
