/*
 * Holds the timeouts, the WebView flag and the header map that ApiClient's interceptor reads for
 * each request.
 */
package alnera.ru.common.data.api

/**
 * Settings shared by every Retrofit instance of ApiClient: the timeouts in seconds, whether a
 * WebView is available, and the headers sent with each request. headersMap is the live map: a
 * token stored in it (X-Token) goes with every later request.
 */
class ApiClientConfig(
    val connectTimeout: Long,
    val readTimeout: Long,
    val isWebViewAvailable: Boolean,
    headers: MutableMap<String, String?>,
) {
    /**
     * A cast makes no copy: headersMap is the caller's map, and it can still hold null values.
     */
    @Suppress("UNCHECKED_CAST")
    val headersMap: MutableMap<String, String> = headers as MutableMap<String, String>

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("headersMapForRequest")
    fun getHeadersMap(): MutableMap<String, String> {
        val current: Map<String, String?> = headersMap
        val result = LinkedHashMap<String, String>()
        // Entries with a null value are skipped and the order is kept, so {A=1, B=null} gives
        // {A=1}.
        for ((key, value) in current) if (value != null) result[key] = value
        return result
    }
}
