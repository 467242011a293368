/*
 * Handles the result of a device-list lookup on the email transfer screen, working entirely
 * through state on the owning fragment (binding, viewModel, click timestamp, unblock handler). A
 * null result only marks the email field as invalid. A successful non-empty list is
 * name-normalized and opens TransferSubscriptionFragment. Any other result falls back to a
 * purchase flow: it shows the server message and may start an unblock countdown. The email is
 * shared through a Ref, so an address typed before pressing buy is visible to whoever holds the
 * same Ref.
 */
package alnera.ru.ctv.Billing.ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import java.util.Locale
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.DeviceData
import tv.alnera.androidbillingmodule.service.TransferDeviceListData

internal class DeviceListResultHandler(
    private val data: TransferDeviceListData?,
    private val fragment: EmailTransferSubscriptionFragment,
    private val email: Ref.ObjectRef<String>,
    private val pack: PackData?,
) {

    fun handle() {
        // No result at all: keep the user on this screen and only swap the email field to the
        // theme-matching error background.
        if (data == null) {
            fragment.binding?.editTextInputEmail?.background = ContextCompat.getDrawable(
                fragment.requireContext(),
                if (fragment.isDayTheme) R.drawable.edit_text_error_background
                else R.drawable.edit_text_error_background_dark,
            )
            return
        }

        val deviceList = ArrayList<DeviceData>()
        
        // When success is false the list stays empty, so control falls through to the purchase
        // fallback below.
        if (data.success) {
            data.list.forEach { device ->
                // Capitalize each word of the device name
                val nameBuilder = StringBuilder()
                // Worked example: "  SAMSUNG tv " is lowercased and trimmed to "samsung tv", then
                // split into words and rebuilt as "Samsung Tv".
                val words = device.name.lowercase(Locale.getDefault()).trim().split(" ")
                words.forEach {
                    nameBuilder.append(it.substring(0, 1).uppercase(Locale.getDefault()) + it.substring(1) + " ")
                }
                deviceList.add(device.copy(name = nameBuilder.toString().trim()))
            }
        }
        
        LogD.d("subscription", "FragmentEmailTransferSubscription deviceList == $deviceList")
        if (deviceList.isNotEmpty()) {
            // The email is stored on the view model before navigating, so later screens can read
            // it from there.
            fragment.viewModel?.subscriptionEmail = email.element
            val transferDeviceSubscriptionFragment = TransferSubscriptionFragment.newInstance(
                email.element,
                deviceList,
                fragment.allowRotation,
            )
            fragment.activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.fragment_container, transferDeviceSubscriptionFragment)
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
        } else {
            // Replaces any earlier listener on the button, so only one buy handler is active at a
            // time.
            fragment.binding?.buttonBuy?.setOnClickListener {
                // Presses less than 500 ms after the last accepted press are ignored to stop
                // double navigation.
                if (System.currentTimeMillis() - fragment.startClickTime < 500) return@setOnClickListener
                fragment.startClickTime = System.currentTimeMillis()
                email.element = fragment.binding?.editTextInputEmail?.text.toString().trim()

                if (!Utils.isCorrectMail(email.element)) {
                    fragment.setErrorText(fragment.isDayTheme, fragment.getString(R.string.incorrect_email))
                } else {
                    fragment.binding?.progressBarLoader?.visibility = View.VISIBLE
                    fragment.removeErrorText(fragment.isDayTheme)
                    fragment.viewModel?.subscriptionEmail = email.element
                    val buySubscriptionFragment = BuySubscriptionFragment.newInstance(
                        fragment.mobilePriority,
                        fragment.entryPoint,
                        fragment.allowRotation,
                    )

                    // The current entry is popped first, so the buy screen takes this screen's
                    // place instead of stacking on top of it.
                    if (fragment.activity != null) {
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                    fragment.activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(R.id.fragment_container, buySubscriptionFragment)
                        ?.addToBackStack(null)
                        ?.commitAllowingStateLoss()
                }
            }

            // On TV the button stays in whatever visibility it already had.
            if (!Utils.isRunOnTV(fragment.requireContext())) fragment.binding?.buttonBuy?.visibility = View.VISIBLE

            // Label formatting waits until the fragment is resumed; both language lookups go
            // through viewModel.
            fragment.lifecycleScope.launchWhenResumed {
                fragment.binding?.buttonBuy?.text = java.lang.String.format(
                    fragment.getString(R.string.premium_subscription_item),
                    pack?.getName(fragment.viewModel!!.isRussianLanguage),
                    pack?.price,
                    pack?.getDuration(fragment.viewModel!!.isRussianLanguage),
                )
            }

            // The server message is shown whatever its content; only the limit case below adds
            // more.
            fragment.setErrorText(fragment.isDayTheme, data.message)
            // Attempt limit reached: start the unblock countdown
            if (data.message.contains("Достигнут лимит попыток")) {
                // Without a limit value there is no countdown and the log line below is skipped.
                val unblockTime = data.limit ?: return
                
                // Clears pending ticks so that repeated handling does not run two countdowns at
                // once.
                fragment.unBlockHandler.removeCallbacksAndMessages(null)
                // A countdown starts only for limits of 60 or less, e.g. limit 45 calls
                // unBlockTimer(44) after one second.
                if (unblockTime <= 60) {
                    fragment.unBlockHandler.postDelayed(
                        {
                            fragment.unBlockTimer(unblockTime - 1)
                        },
                        1000,
                    )
                }
                LogD.d("subscription", data.limit.toString())
            }
        }
    }
}
