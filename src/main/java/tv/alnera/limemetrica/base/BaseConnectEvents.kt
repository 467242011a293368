/*
 * Contract for connection reporting: a general result, separate error and success calls per
 * domain, and billing connection outcomes.
 */
package tv.alnera.limemetrica.base

interface BaseConnectEvents {
    fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String?, error: String?)
    fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String?)
    fun sendConnectOk(connect: ConnectPoint, domain: String)
    fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String?)
}
