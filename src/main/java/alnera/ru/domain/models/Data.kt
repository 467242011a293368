package alnera.ru.domain.models

/**
 * A value that is still loading, absent, or there (item).
 */
sealed class Data<out T> {
    object Loading : Data<Nothing>()

    /**
     * A settled "nothing", unlike Loading; an Info may still hold an empty list.
     */
    object Empty : Data<Nothing>()

    data class Info<T>(val item: T) : Data<T>()
}
