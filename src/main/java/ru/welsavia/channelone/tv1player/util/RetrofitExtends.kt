/*
 * Turns a Retrofit Call into a suspending function. The call is enqueued and the coroutine waits
 * until one of Retrofit's callbacks resumes it. await returns only the parsed body, and
 * awaitResponse returns the whole Response. Both throw HttpRequestException with the status code
 * on any non-2xx reply. A socket timeout or an unknown host becomes an HttpRequestException with a
 * fixed code, while any other failure is rethrown unchanged.
 */
package ru.welsavia.channelone.tv1player.util

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

suspend fun <T> Call<T>.await(): T {
    return suspendCoroutine { continuation ->

        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    val body = response.body();
                    // A 2xx reply can still carry no body, for example a 204. That case is raised
                    // as an error, so callers never receive null.
                    if (body == null) {
                        continuation.resumeWithException(Exception("Empty data"))
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    // The error holds only the status code. The error body is not read here.
                    continuation.resumeWithException(HttpRequestException(response.code()))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Callers can handle network failures the same way as HTTP errors: a timeout
                // arrives as 504 and an unreachable host as 404.
                when (t) {
                    is SocketTimeoutException -> continuation.resumeWithException(HttpRequestException(TIMEOUT_GATEWAY))
                    is UnknownHostException -> continuation.resumeWithException(HttpRequestException(HOST_NOT_FOUND))
                    else -> continuation.resumeWithException(t)
                }
            }
        })
    }
}

suspend fun <T> Call<T>.awaitResponse(): Response<T> {
    return suspendCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Unlike await, a successful response resumes even when its body is null, so the
                // caller must check response.body() itself.
                if (response.isSuccessful) {
                    continuation.resume(response)
                } else {
                    continuation.resumeWithException(HttpRequestException(response.code()))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                when (t) {
                    is SocketTimeoutException -> continuation.resumeWithException(HttpRequestException(TIMEOUT_GATEWAY))
                    is UnknownHostException -> continuation.resumeWithException(HttpRequestException(HOST_NOT_FOUND))
                    else -> continuation.resumeWithException(t)
                }
            }
        })
    }
}

/**
 * These are the standard HTTP status numbers. They are reused for transport failures, so a 504 or
 * 404 from a server looks the same as a local timeout or DNS failure.
 */
const val TIMEOUT_GATEWAY = 504
const val HOST_NOT_FOUND = 404
