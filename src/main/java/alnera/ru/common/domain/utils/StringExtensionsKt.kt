/*
 * Holds string helpers. One resolves the string as a host name on the IO dispatcher and passes the
 * IP, or null for an unknown host, to a callback. The other extracts a URI's host.
 */
@file:JvmName("StringExtensionsKt")

package alnera.ru.common.domain.utils

import java.net.InetAddress
import java.net.URI
import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun String.getDomainIp(onResult: (String?) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        var ip: String? = null
        try {
            ip = InetAddress.getByName(this@getDomainIp).hostAddress
        } catch (e: UnknownHostException) {
        }
        // withContext switches to the main dispatcher, so onResult is called on the main thread.
        withContext(Dispatchers.Main) {
            onResult(ip)
        }
    }
}

fun String.getHost(): String {
    return try {
        // A bare host name with no scheme parses with a null host, so the string itself is
        // returned; invalid URI syntax also returns it unchanged.
        URI.create(this).host ?: this
    } catch (e: Exception) {
        this
    }
}
