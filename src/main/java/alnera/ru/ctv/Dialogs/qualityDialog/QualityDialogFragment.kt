/*
 * Builds its list in code as a bare RecyclerView and reads everything from the arguments that
 * newInstance packs. Results go through the parent fragment manager's result API, so a listener
 * registered there for REQUEST_KEY or DISMISS_KEY receives them. A click sets the position result
 * before it dismisses the dialog.
 */
package alnera.ru.ctv.Dialogs.qualityDialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The player's quality list, one row per entry of the player's list (0 is automatic), the
 * current one checked. A click hands its position back under "quality_request_key"; closing the
 * dialog reports "quality_dialog_dismiss_key". Both go to the fragment manager that shows it.
 */
class QualityDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment was created without arguments; a missing
        // qualities array gives an empty list.
        val currentPosition = requireArguments().getInt(CURRENT_POSITION)
        val qualities = requireArguments().getStringArray(QUALITIES).orEmpty()
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = QualityAdapter { position ->
                parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(CLICK_POSITION to position))
                dismiss()
            }.apply {
                // Exactly one row is current when currentPosition is a valid index; for -1 or an
                // index past the end, none is checked.
                qualityList = qualities.mapIndexed { position, quality ->
                    QualityData(quality, position, isCurrent = position == currentPosition)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // parentFragmentManager throws once the fragment is detached, hence the isAdded check; in
        // that case no dismiss result is sent.
        if (isAdded) parentFragmentManager.setFragmentResult(DISMISS_KEY, Bundle())
    }

    companion object {
        const val REQUEST_KEY = "quality_request_key"
        const val DISMISS_KEY = "quality_dialog_dismiss_key"
        const val CLICK_POSITION = "quality_click_position"
        private const val CHANNEL_ID = "channel_id"
        private const val CURRENT_POSITION = "current_position"
        private const val QUALITIES = "qualities"
        private const val IS_ARCHIVE = "is_archive"

        @JvmStatic
        fun newInstance(channelId: String, currentPosition: Int, qualities: Array<String>, isArchive: Boolean) =
            QualityDialogFragment().apply {
                arguments = bundleOf(
                    CHANNEL_ID to channelId,
                    CURRENT_POSITION to currentPosition,
                    QUALITIES to qualities,
                    IS_ARCHIVE to isArchive
                )
            }
    }
}
