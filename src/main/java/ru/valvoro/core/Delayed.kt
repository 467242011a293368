/*
 * Holds a value that is either given up front or produced by a factory on first request. value()
 * runs the factory and swaps the stored state to the result, while calculatedValue() only peeks
 * and never runs the factory.
 */
package ru.valvoro.core

class Delayed<T> {
    constructor(value: T) {
        rawValue = Value.Calculated(value)
    }

    constructor(initializer: () -> T) {
        rawValue = Value.Lazy(initializer)
    }

    val list: MutableList<String> = ArrayList()

    fun calculatedValue() : T? {
        return when(val rawValue = this.rawValue) {
            is Value.Lazy -> null
            is Value.Calculated -> rawValue.value
        }
    }

    // Runs the initializer on first access and caches its result
    fun value() : T {
        return when(val rawValue = this.rawValue) {
            is Value.Lazy -> { rawValue.factory().also {
                // Swapping to Calculated makes every later call skip the factory.
                this.rawValue = Value.Calculated<T>(it)
            }}
            is Value.Calculated -> rawValue.value
        }
    }

    private var rawValue : Value<T>

    sealed class Value<T> {
        class Lazy<T>(val factory: () -> T) : Value<T>()
        class Calculated<T>(val value: T) : Value<T>()
    }
}
