/*
 * A result with three states: loading, failed (an optional message) or loaded with a value.
 */
package alnera.ru.domain.utils

sealed interface DataState<out T> {
    object Loading : DataState<Nothing>
    class Error(val message: String? = null) : DataState<Nothing>
    data class Data<T>(val item: T) : DataState<T>
}
