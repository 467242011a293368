/*
 * Maps a thrown error to a NetworkFailure by its type, choosing a server, timeout, network or
 * unknown state. Each branch uses the throwable's localized message and falls back to the given
 * default message when that is null.
 */
@file:JvmName("NetworkFailureKt")

package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

import tv.alnera.androidbillingmodule.service.EnumPurchaseState

/**
 * Branch order matters: SocketTimeoutException is an IOException, so the timeout check must come
 * before the IOException check or timeouts would be reported as NetworkError.
 */
fun Throwable.toNetworkFailure(defaultMessage: String): NetworkFailure = when (this) {
    is HttpException -> {
        // For HTTP errors the same text goes into both the ServerError state and the message.
        val errorMessage = localizedMessage ?: defaultMessage
        NetworkFailure(
            state = EnumPurchaseState.ServerError(errorMessage),
            message = errorMessage,
        )
    }
    is SocketTimeoutException -> NetworkFailure(
        state = EnumPurchaseState.TimeoutError,
        message = localizedMessage ?: defaultMessage,
    )
    is IOException -> NetworkFailure(
        state = EnumPurchaseState.NetworkError,
        message = localizedMessage ?: defaultMessage,
    )
    else -> NetworkFailure(
        state = EnumPurchaseState.Unknown,
        message = localizedMessage ?: defaultMessage,
    )
}
