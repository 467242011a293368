/*
 * Shows the devices passed in as arguments. Tapping one opens a confirmation dialog, and the
 * dialog's fragment result starts the transfer through SubscriptionTransferViewModel using the
 * first loaded pack. The pack list arrives asynchronously from the view model, and the progress
 * bar stays visible until the transfer callback reports back. On success it stores the
 * mobile-priority choice and pops the back stack past SubscriptionFragment. The view model is
 * created in onCreateView and told to destroy the YooMoney web-view service in onDestroy.
 */
package alnera.ru.ctv.Billing.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alnera.ru.ctv.Fragments.BaseFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.ViewModels.SubscriptionTransferViewModel
import alnera.ru.ctv.databinding.ItemTransferSubscriptionBinding
import alnera.ru.domain.ManualDI
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.DeviceData
import tv.alnera.androidbillingmodule.service.EnumPaymentService

/**
 * The devices that hold the subscription of the e-mail: choosing one and confirming in
 * TransferSubscriptionDialog moves the subscription to this device.
 */
class TransferSubscriptionFragment : BaseFragment() {

    /**
     * Created in onCreateView and null before that, so every use goes through a safe call.
     */
    private var viewModel: SubscriptionTransferViewModel? = null
    private var email: String = ""
    private var deviceList: ArrayList<DeviceData> = arrayListOf()
    private var allowRotation = false
    /**
     * Filled by the packs observer. It stays empty until the view model first emits, and a
     * transfer requested while it is empty does nothing.
     */
    private var packs: List<PackData> = emptyList()
    private var progressBarLoader: ProgressBar? = null
    /**
     * The one payment service used both for the transfer and for the cleanup in onDestroy.
     */
    private val service = EnumPaymentService.yooMoneyWebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state wins over arguments (see BaseFragment.getFromBundle); the current field
        // value is the fallback when neither bundle holds the key.
        email = getFromBundle(savedInstanceState, ARG_EMAIL) ?: email
        deviceList = getFromBundle(savedInstanceState, ARG_DEVICE_LIST) ?: deviceList
        allowRotation = getFromBundle(savedInstanceState, ARG_ALLOW_ROTATION) ?: allowRotation
        // Only when asked does the activity follow the user's rotation; otherwise the requested
        // orientation is left as it was.
        if (allowRotation) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
        LogD.d("subscription", "FragmentTransferSubscription open, devices == $deviceList")

        viewModel = ManualDI.provideSubscriptionTransferViewModel(requireContext())
        viewModel?.init()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not stack observers.
        viewModel?.packs?.observe(viewLifecycleOwner) { packs = it }

        val root = inflater.inflate(R.layout.fragment_transfer_subscription, container, false)
        progressBarLoader = root.findViewById(R.id.progressBarLoader)
        root.findViewById<ImageView>(R.id.buttonBack).setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        root.findViewById<RecyclerView>(R.id.recyclerViewDevices).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = DeviceAdapter(deviceList) { device -> onDeviceChosen(device) }
        }
        return root
    }

    private fun onDeviceChosen(device: DeviceData) {
        val dialog = TransferSubscriptionDialog.newInstance(device.name)
        // The listener is registered before the dialog shows, so the dialog's result reaches it.
        // Registering again for the same key replaces the earlier listener, so the transfer uses
        // the device chosen last.
        childFragmentManager.setFragmentResultListener("transfer_subscription_request_key", this) { _, result ->
            val mobilePriority = result.getBoolean("mobile_priority_bundle_key")
            transfer(device, mobilePriority)
        }
        dialog.show(childFragmentManager, dialog.toString())
    }

    private fun transfer(device: DeviceData, mobilePriority: Boolean) {
        // Only the first pack is used. With none loaded yet, the confirmation is dropped and no
        // progress is shown.
        val pack = packs.firstOrNull() ?: return
        val isRussian = viewModel?.isRussianLanguage() == true
        progressBarLoader?.visibility = View.VISIBLE
        viewModel?.transferSubscription(service, pack.packId, pack.getName(isRussian), device.id, email) { success ->
            progressBarLoader?.visibility = View.GONE
            if (success) {
                viewModel?.setMobilePriority(mobilePriority)
                // The callback may arrive after the fragment has detached; then activity is null
                // and nothing is popped.
                val fragmentManager = activity?.supportFragmentManager ?: return@transferSubscription
                // Popping after the state is saved would throw, so in that case the screen stays
                // as it is.
                if (!fragmentManager.isStateSaved) {
                    // The inclusive pop removes the back-stack entry named SubscriptionFragment
                    // and everything above it, this screen included.
                    fragmentManager.popBackStack("SubscriptionFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
    }

    override fun onDestroy() {
        viewModel?.destroy(service)
        super.onDestroy()
    }

    /**
     * Shows each device's name and calls onTransfer with that device when its button is pressed.
     * The list is fixed when the adapter is built.
     */
    private class DeviceAdapter(
        private val devices: List<DeviceData>,
        private val onTransfer: (DeviceData) -> Unit,
    ) : RecyclerView.Adapter<DeviceAdapter.Holder>() {

        class Holder(val binding: ItemTransferSubscriptionBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemTransferSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = devices.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val device = devices[position]
            holder.binding.textViewDeviceName.text = device.name
            holder.binding.buttonTransfer.setOnClickListener { onTransfer(device) }
        }
    }

    companion object {
        private const val ARG_EMAIL = "email"
        private const val ARG_DEVICE_LIST = "device_list"
        private const val ARG_ALLOW_ROTATION = "allow_rotation"

        @JvmStatic
        fun newInstance(email: String, deviceList: ArrayList<DeviceData>, allowRotation: Boolean) =
            TransferSubscriptionFragment().apply {
                // The values travel as arguments so they survive recreation; onCreateView reads
                // them back through getFromBundle under the same keys.
                arguments = bundleOf(
                    ARG_EMAIL to email,
                    ARG_DEVICE_LIST to deviceList,
                    ARG_ALLOW_ROTATION to allowRotation,
                )
            }
    }
}
