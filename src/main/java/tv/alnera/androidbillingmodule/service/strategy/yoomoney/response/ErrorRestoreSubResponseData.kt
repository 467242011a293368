/*
 * Error implementation of RestoreSubResponseData with a message and an EnumPurchaseState reason;
 * as a data class, two instances are equal when both fields match.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.response

import tv.alnera.androidbillingmodule.service.EnumPurchaseState

data class ErrorRestoreSubResponseData(val message: String, val reason: EnumPurchaseState) : RestoreSubResponseData
