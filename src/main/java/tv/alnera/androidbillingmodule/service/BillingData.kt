package tv.alnera.androidbillingmodule.service

/** What a service needs to start; each service passes its own subclass. */
open class BaseInitBillingData

/** What a service needs to buy a subscription; each service passes its own subclass. */
open class BuySubscriptionData

/** What a service needs to read the user's purchases. */
open class RequestPurchaseData

/** What a service needs to switch off a subscription. */
open class DisableSubscriptionData

/** What a service needs to list the devices a subscription can move to. */
open class RequestTransferDeviceListData

/** What a service needs to move a subscription to another device. */
open class RequestTransferSubscriptionData
