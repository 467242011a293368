/*
 * Lists the two payment methods the TV payment screen can offer.
 */
package alnera.ru.ctv.Billing.ui.tv.paymentMethod

enum class PaymentMethodTv { SBER_PAY, SBP }
