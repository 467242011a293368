/*
 * Models a request result as Data carrying an item, Loading, or one of several Error kinds. Typing
 * Loading and the errors as Nothing lets them fit any DataState<T>.
 */
package alnera.ru.common.domain.utils

sealed interface DataState<out T> {
    data class Data<out T>(val item: T) : DataState<T>
    object Loading : DataState<Nothing>
    sealed interface Error : DataState<Nothing> {
        object DefaultError : Error
        data class RequestError(val errorMassage: String) : Error
        data class NetworkError(val errorMassage: String) : Error
        object EndDemoTime : Error
        object StreamUnavailable : Error
        object PlaylistError : Error
        object NothingFoundError : Error
        object SearchFailedError : Error
    }
}
