package ru.welsavia.channelone.tv1player.util

import android.content.pm.PackageManager
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK

object DeviceChecker {

    /**
     * Evaluated once when the object is first used; if ValvoroSDK.instance is null then, this
     * stays false for good.
     */
    val isTablet: Boolean = run {
        val resources = ValvoroSDK.instance?.resources
        resources?.getBoolean(R.bool.is_tablet) == true
    }

    val isTv: Boolean = run {
        val packageManager = ValvoroSDK.instance?.packageManager
        val hasTouchScreenFeature = packageManager?.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        // A TV is taken to be a device with no touchscreen; an unknown package manager gives
        // false.
        hasTouchScreenFeature == false
    }

}
