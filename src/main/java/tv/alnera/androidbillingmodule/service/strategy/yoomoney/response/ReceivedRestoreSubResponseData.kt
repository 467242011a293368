/*
 * Success marker for RestoreSubResponseData; it carries no fields, so a single object instance is
 * enough.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.response

object ReceivedRestoreSubResponseData : RestoreSubResponseData
