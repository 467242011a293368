/*
 * Response model whose device list is read from the JSON "data" key. Every field has a default, so
 * a no-argument instance is empty and unsuccessful.
 */
package tv.alnera.androidbillingmodule.service

import com.google.gson.annotations.SerializedName

data class TransferDeviceListData(
    @SerializedName("data")
    val list: List<DeviceData> = emptyList(),
    val errors: List<Any> = emptyList(),
    val message: String = "",
    val success: Boolean = false,
    val limit: Long? = null
)
