/*
 * Defines the contract for dialogs and fragments whose display is coordinated through a
 * DialogCallback. Nested variants each fix defaults for the two flags and the two queries. Each
 * variant also exposes a constant weight on its companion, which is read through the interface
 * name rather than through an instance. Implementers receive a callback via setCallback and can be
 * dismissed through close.
 */
package alnera.ru.common.ui.navigation

interface ControlledDialog<T> {
    val denyOpenSlot: Boolean
    val pausePlayer: Boolean
    /**
     * Nested variants either return their own interface class, which is identical for every
     * implementer, or javaClass, which is each implementer's concrete runtime class. So two
     * implementers of a javaClass variant can report different types.
     */
    val type: Class<*>
    /**
     * Every nested variant returns false here, so an implementer reports real visibility only by
     * overriding this method.
     */
    fun isDialogVisible(): Boolean
    fun isOnBoarding(): Boolean
    fun close(cause: String = "")
    /**
     * The interface cannot hold state, so an implementer must store the DialogCallback passed here
     * if its onShow, onClose and onProceed are to receive this dialog later.
     */
    fun setCallback(dialogCallback: DialogCallback)

    /**
     * Blocks the open slot and pauses the player, as most variants do, and its weight of 110 is
     * exceeded only by PackNotification's 120.
     */
    interface SubscriptionModalControlledDialog : ControlledDialog<VpnControlledDialog> {
        override val type: Class<SubscriptionModalControlledDialog> get() = SubscriptionModalControlledDialog::class.java
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = false
        companion object {
            /**
             * Weight is a getter on the companion, so it is read as
             * SubscriptionModalControlledDialog.weight, and implementers cannot override it.
             */
            val weight: Int get() = 110
        }
    }

    interface DemoModalControllerDialog : ControlledDialog<DemoModalControllerDialog> {
        override val type: Class<DemoModalControllerDialog> get() = DemoModalControllerDialog::class.java
        /**
         * Demo and Vpn are the only variants that leave denyOpenSlot false; every other variant
         * sets it true.
         */
        override val denyOpenSlot: Boolean get() = false
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = false
        companion object {
            val weight: Int get() = 105
        }
    }

    interface VpnControlledDialog : ControlledDialog<VpnControlledDialog> {
        override val type: Class<VpnControlledDialog> get() = VpnControlledDialog::class.java
        override val denyOpenSlot: Boolean get() = false
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = false
        companion object {
            /**
             * This is the only negative weight and the lowest value among the variants.
             */
            val weight: Int get() = -10
        }
    }

    interface InfoBannerControlledFragment : ControlledDialog<InfoBannerControlledFragment> {
        override val type: Class<out InfoBannerControlledFragment> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        /**
         * InfoBanner is one of six variants reporting isOnBoarding true, together with OnBoarding,
         * Welcome, Geo, Push and Mailing.
         */
        override fun isOnBoarding(): Boolean = true
        companion object {
            val weight: Int get() = 107
        }
    }

    interface PackNotificationControlledDialogFragment : ControlledDialog<PackNotificationControlledDialogFragment> {
        override val type: Class<*> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = false
        companion object {
            /**
             * This is the highest weight declared among the variants.
             */
            val weight: Int get() = 120
        }
    }

    interface CheckPinCodeFragment : ControlledDialog<CheckPinCodeFragment> {
        override val type: Class<*> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = false
        companion object {
            /**
             * Across all variants the weights span -10 to 120, and no two variants share a value.
             */
            val weight: Int get() = 0
        }
    }

    interface OnBoardingControlledFragment : ControlledDialog<OnBoardingControlledFragment> {
        override val type: Class<out OnBoardingControlledFragment> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = true
        companion object {
            val weight: Int get() = 10
        }
    }

    interface WelcomeControlledFragment : ControlledDialog<WelcomeControlledFragment> {
        override val type: Class<out WelcomeControlledFragment> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = true
        companion object {
            val weight: Int get() = 5
        }
    }

    interface GdprControlledDialog : ControlledDialog<GdprControlledDialog> {
        override val type: Class<out GdprControlledDialog> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        /**
         * Gdpr and Push are the only variants that leave pausePlayer false.
         */
        override val pausePlayer: Boolean get() = false
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = false
        companion object {
            val weight: Int get() = 20
        }
    }

    interface GeoControlledDialog : ControlledDialog<GeoControlledDialog> {
        override val type: Class<out GeoControlledDialog> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = true
        companion object {
            val weight: Int get() = 30
        }
    }

    interface PushControlledDialog : ControlledDialog<PushControlledDialog> {
        override val type: Class<out PushControlledDialog> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = false
        override fun isDialogVisible(): Boolean = false
        /**
         * Push pairs isOnBoarding true with pausePlayer false, a combination no other variant has.
         */
        override fun isOnBoarding(): Boolean = true
        companion object {
            val weight: Int get() = 40
        }
    }

    interface MailingControlledFragment : ControlledDialog<MailingControlledFragment> {
        override val type: Class<*> get() = javaClass
        override val denyOpenSlot: Boolean get() = true
        override val pausePlayer: Boolean get() = true
        override fun isDialogVisible(): Boolean = false
        override fun isOnBoarding(): Boolean = true
        companion object {
            val weight: Int get() = 60
        }
    }
}
