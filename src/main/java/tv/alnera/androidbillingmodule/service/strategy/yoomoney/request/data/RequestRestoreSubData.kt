/*
 * Carries an id together with the xToken, userAgent and xLhdAgent strings as one value; none of
 * the four fields is nullable.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

class RequestRestoreSubData(
    val id: Long,
    val xToken: String,
    val userAgent: String,
    val xLhdAgent: String,
)
