package tv.alnera.androidbillingmodule.service

import java.io.Serializable

/** A device a subscription can be moved to. */
data class DeviceData(
    val id: String,
    val name: String,
) : Serializable
