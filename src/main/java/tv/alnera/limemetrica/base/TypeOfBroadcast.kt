/*
 * Broadcast kind: BaseType reports whatever quality string it wraps, while OnlySound reports one
 * fixed label.
 */
package tv.alnera.limemetrica.base

sealed interface TypeOfBroadcast {
    val type: String

    class BaseType(val quality: String) : TypeOfBroadcast {
        override val type: String
            get() = quality
    }

    object OnlySound : TypeOfBroadcast {
        override val type: String
            get() = "звук"
    }
}
