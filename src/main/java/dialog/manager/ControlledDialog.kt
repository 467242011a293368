/*
 * Defines the contract a dialog or fragment implements so a dialog manager can read how it
 * interacts with the player, plus eleven preset sub-interfaces that fix those flags by default
 * getters. Each preset also carries a constant weight in its companion object, from 5 for Welcome
 * up to 120 for PackNotification. An implementer only has to supply setCallback and close. The
 * manager hands over a DialogCallback first, and the dialog later uses it, or the manager calls
 * close, once the dialog's work is done and it should leave the queue.
 */
package dialog.manager

import alnera.ru.common.navigation.DialogCallback

interface ControlledDialog<T> {
    /**
     * Флаг если true при открытии данной модалки плеер не будет открываться.
     */
    val denyOpenSlot: Boolean

    /**
     * Флаг если true модалка должна ставить паузу плееру, если false то не ставить не на паузу не плей.
     */
    val pausePlayer: Boolean

    /**
     * Тип модалки.
     * Для каждой новой модалки нужно объявлять свой тип.
     */
    val type: Class<*>

    /**
     * Признак показа диалога.
     */
    val isDialogVisible: Boolean

    /**
     * Признак типа онбординг.
     */
    val isOnBoarding: Boolean

    /**
     * Метод задает коллбек.
     * В дальнейшем с его помощью диалоговое окно сможет уведомить об
     * окончании работы диалогового окна или процесса который привел к завершению работы окна.
     */
    fun setCallback(callback: DialogCallback)

    /**
     * Метод необходимо вызвать если произошло какое то событие которое подразумевает что процесс
     * работы диалогового окна завершен и следует выкинуть его из очереди.
     */
    fun close(reason: String = "")

    /**
     * Preset that blocks the player slot, pauses playback and counts as onboarding. Its type
     * getter returns this.javaClass, so two different classes implementing this preset report two
     * different types.
     */
    interface OnBoardingControlledFragment : ControlledDialog<OnBoardingControlledFragment> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<out OnBoardingControlledFragment>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = true

        // The weight sits in the companion object, so it is read through the interface name, such
        // as OnBoardingControlledFragment.weight, not through an instance. No other member in this
        // file reads it.
        companion object {
            val weight: Int = 10
        }
    }

    /**
     * Same flags as the onboarding preset, but with weight 5, the smallest value in this file.
     */
    interface WelcomeControlledFragment : ControlledDialog<WelcomeControlledFragment> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<out WelcomeControlledFragment>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = true

        companion object {
            val weight: Int = 5
        }
    }

    /**
     * Blocks the player slot but neither pauses nor resumes the player, and is not flagged as
     * onboarding.
     */
    interface GdprControlledDialog : ControlledDialog<GdprControlledDialog> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = false
        override val type: Class<out GdprControlledDialog>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = false

        companion object {
            val weight: Int = 20
        }
    }

    /**
     * Same flags as the onboarding preset, with weight 30.
     */
    interface GeoControlledDialog : ControlledDialog<GeoControlledDialog> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<out GeoControlledDialog>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = true

        companion object {
            val weight: Int = 30
        }
    }

    /**
     * Like the Gdpr preset, it leaves the player untouched, but unlike Gdpr it is flagged as
     * onboarding.
     */
    interface PushControlledDialog : ControlledDialog<PushControlledDialog> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = false
        override val type: Class<out PushControlledDialog>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = true

        companion object {
            val weight: Int = 40
        }
    }

    /**
     * Blocks the slot, pauses playback and is flagged as onboarding, with weight 50.
     */
    interface InfoBannerControlledFragment : ControlledDialog<InfoBannerControlledFragment> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<out InfoBannerControlledFragment>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = true

        companion object {
            val weight: Int = 50
        }
    }

    /**
     * The type is declared as Class<*> rather than a bounded class, but the getter still returns
     * the runtime class of the implementing object.
     */
    interface MailingControlledFragment : ControlledDialog<MailingControlledFragment> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<*>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = true

        companion object {
            val weight: Int = 60
        }
    }

    /**
     * This is one of only two presets, the other being DemoModalControllerDialog, whose
     * denyOpenSlot is false, so the player may still open while it shows. It does pause playback.
     */
    interface VpnControlledDialog : ControlledDialog<VpnControlledDialog> {
        override val denyOpenSlot: Boolean
            get() = false
        override val pausePlayer: Boolean
            get() = true
        /**
         * The type is fixed to the interface's own class rather than this.javaClass. Every
         * implementation therefore reports the same type, whatever its concrete class.
         */
        override val type: Class<VpnControlledDialog>
            get() = VpnControlledDialog::class.java
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = false

        companion object {
            val weight: Int = 100
        }
    }

    /**
     * Same flags and the same fixed-type rule as the Vpn preset, with weight 105.
     */
    interface DemoModalControllerDialog : ControlledDialog<DemoModalControllerDialog> {
        override val denyOpenSlot: Boolean
            get() = false
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<DemoModalControllerDialog>
            get() = DemoModalControllerDialog::class.java
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = false

        companion object {
            val weight: Int = 105
        }
    }

    /**
     * Blocks the slot and pauses playback. Like the Vpn and Demo presets, it reports its own
     * interface class as the type.
     */
    interface SubscriptionModalControlledDialog : ControlledDialog<VpnControlledDialog> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<SubscriptionModalControlledDialog>
            get() = SubscriptionModalControlledDialog::class.java
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = false

        companion object {
            val weight: Int = 110
        }
    }

    /**
     * Blocks the slot and pauses playback without counting as onboarding. Its weight of 120 is the
     * largest in this file.
     */
    interface PackNotificationControlledDialogFragment : ControlledDialog<PackNotificationControlledDialogFragment> {
        override val denyOpenSlot: Boolean
            get() = true
        override val pausePlayer: Boolean
            get() = true
        override val type: Class<*>
            get() = this.javaClass
        override val isDialogVisible: Boolean
            get() = false
        override val isOnBoarding: Boolean
            get() = false

        companion object {
            val weight: Int = 120
        }
    }
}
