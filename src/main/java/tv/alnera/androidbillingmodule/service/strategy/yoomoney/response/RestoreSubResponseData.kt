/*
 * Empty marker interface; ErrorRestoreSubResponseData and ReceivedRestoreSubResponseData both
 * implement it.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.response

interface RestoreSubResponseData
