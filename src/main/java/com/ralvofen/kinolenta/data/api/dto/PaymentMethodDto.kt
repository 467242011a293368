package com.ralvofen.kinolenta.data.api.dto

import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A Yookassa payment method offered to the user; color is a "#RRGGBB" string.
 */
@JsonClass(generateAdapter = true)
data class PaymentMethodDto(
    @Json(name = "type")
    val type: String,
    @Json(name = "color")
    val color: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "icon")
    val icon: String,
)

/**
 * A method whose color cannot be parsed is left out.
 */
fun List<PaymentMethodDto>.mapToYookassaPaymentMethods(): List<PaymentMethodData.YookassaPaymentMethodData> =
    mapNotNull { dto ->
        val color = try {
            // parseColor takes "#RRGGBB" or "#AARRGGBB", so "#FF5500" becomes the opaque
            // 0xFFFF5500. Any other string throws IllegalArgumentException.
            Color(android.graphics.Color.parseColor(dto.color))
        } catch (e: IllegalArgumentException) {
            // Drops only this method; the others are still mapped, in order.
            return@mapNotNull null
        }
        PaymentMethodData.YookassaPaymentMethodData(
            type = dto.type,
            color = color,
            title = dto.title,
            icon = dto.icon,
        )
    }
