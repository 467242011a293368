/*
 * Inputs of one rewarded load; a null bidId means the load goes by slotId.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context

class RewardedAdRequest(
    val context: Context,
    val appId: String,
    val slotId: String,
    val bidId: String?,
)
