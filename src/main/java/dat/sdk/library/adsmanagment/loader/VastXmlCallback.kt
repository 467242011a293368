/*
 * Receives an asynchronous VAST fetch result: the body text, or an exception.
 */
package dat.sdk.library.adsmanagment.loader

interface VastXmlCallback {
    fun onSuccess(vastXml: String)
    /**
     * Gets network failures, non-2xx or null-body errors, and processing exceptions.
     */
    fun onError(error: Exception)
}
