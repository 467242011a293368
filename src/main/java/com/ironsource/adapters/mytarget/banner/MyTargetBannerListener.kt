/*
 * Adapts myTarget banner view callbacks to the LevelPlay BannerAdListener. A load success passes
 * on the view together with layout params fixed at construction, and a no-ad result becomes a load
 * failure carrying the network's own code and message. Show and click become opened and clicked
 * events.
 */
package com.ironsource.adapters.mytarget.banner

import android.widget.FrameLayout

import com.ironsource.mediationsdk.adunit.adapter.listener.BannerAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError

class MyTargetBannerListener(
        private val listener: BannerAdListener,
        private val layoutParams: FrameLayout.LayoutParams
) : MyTargetView.MyTargetViewListener {
    override fun onLoad(myTargetView: MyTargetView) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdLoadSuccess(myTargetView, layoutParams)
    }

    override fun onNoAd(iAdLoadingError: IAdLoadingError, myTargetView: MyTargetView) {
        // The code and message are logged together on one line and also passed on unchanged.
        val errorMessage = "Failed to load ad, errorCode = ${iAdLoadingError.code}, errorMessage = ${iAdLoadingError.message}"
        IronLog.ADAPTER_CALLBACK.error(errorMessage)
        listener.onAdLoadFailed(
                AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                iAdLoadingError.code,
                iAdLoadingError.message
        )
    }

    override fun onShow(myTargetView: MyTargetView) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onClick(myTargetView: MyTargetView) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }
}
