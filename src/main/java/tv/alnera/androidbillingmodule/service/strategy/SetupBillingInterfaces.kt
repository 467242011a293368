/*
 * Holds up to three setup callbacks and can be made only through the Builder. initService checks
 * each one separately: a Google or Huawei callback gets an error at once, and a YooMoney callback
 * starts the YooMoney web strategy. Any mix may be set; with none set, nothing happens.
 */
package tv.alnera.androidbillingmodule.service.strategy

import tv.alnera.androidbillingmodule.callBacks.google.GoogleSetupCallBacks
import tv.alnera.androidbillingmodule.callBacks.huawei.HuaweiSetupCallBacks
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.callBacks.IYooMoneyWebSetup

/**
 * The setup callbacks for one service start; the service is the one whose callback is set.
 */
class SetupBillingInterfaces private constructor(
    val googleSetupCallBacks: GoogleSetupCallBacks?,
    val huaweiSetupCallBacks: HuaweiSetupCallBacks?,
    val yooMoneyWebSetup: IYooMoneyWebSetup?,
) {
    /**
     * When a setter is called more than once, the last callback is kept; build can be called more
     * than once.
     */
    class Builder {
        private var googleSetupCallBacks: GoogleSetupCallBacks? = null
        private var huaweiSetupCallBacks: HuaweiSetupCallBacks? = null
        private var yooMoneyWebSetup: IYooMoneyWebSetup? = null

        fun setGoogleSetupCallBacks(callBacks: GoogleSetupCallBacks) = apply { googleSetupCallBacks = callBacks }
        fun setHuaweiSetupCallBacks(callBacks: HuaweiSetupCallBacks) = apply { huaweiSetupCallBacks = callBacks }
        fun setYooMoneyWebCallBacks(callBacks: IYooMoneyWebSetup) = apply { yooMoneyWebSetup = callBacks }

        fun build() = SetupBillingInterfaces(googleSetupCallBacks, huaweiSetupCallBacks, yooMoneyWebSetup)
    }
}
