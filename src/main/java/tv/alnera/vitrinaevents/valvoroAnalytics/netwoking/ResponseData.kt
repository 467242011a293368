/*
 * Bundles a failed request's message, status code, class name and exception, and prints them as
 * one line.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.netwoking

data class ResponseData(
    val errorMessage: String,
    val statusCode: Int,
    val className: String,
    val exception: Exception
) {
    override fun toString(): String {
        return "$statusCode: $errorMessage in ($className), exception  ${exception.javaClass.simpleName}"
    }
}
