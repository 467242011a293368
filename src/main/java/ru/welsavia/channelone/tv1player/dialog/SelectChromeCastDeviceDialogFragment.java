/*
 * Shows a single-choice list of cast devices and reports the picked device to a listener. Builder
 * stores the device list in the fragment arguments. onAttach finds the listener on the activity or
 * the target fragment. onCreateDialog reads the list back, fills an adapter with each device's
 * title and, on a tap, passes the device at that position to onItemClick.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import ru.welsavia.channelone.tv1player.cast.ChromeCastDeviceViewModel;

public class SelectChromeCastDeviceDialogFragment extends DialogFragment {

    private static final String ARG_DEVICES_LIST = "devices_list";

    private DialogActionsListener mButtonClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is checked before the target fragment. If neither implements
        // DialogActionsListener, attaching throws IllegalStateException, so one of them must
        // implement it before the dialog is shown.
        if (getActivity() instanceof DialogActionsListener) {
            mButtonClickListener = (DialogActionsListener) context;
        } else if (getTargetFragment() instanceof DialogActionsListener) {
            mButtonClickListener = (DialogActionsListener) getTargetFragment();
        } else {
            throw new IllegalStateException("Activity or target fragment must implements OnDialogButtonClickListener!");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        // Expects the list stored by Builder.build(). Titles are added in list order, so the
        // tapped position indexes this same list.
        final ArrayList<ChromeCastDeviceViewModel> devices = ((ArrayList<ChromeCastDeviceViewModel>) getArguments().getSerializable(ARG_DEVICES_LIST));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice);

        for (ChromeCastDeviceViewModel device : devices) {
            arrayAdapter.add(device.title);
        }

        dialogBuilder.setAdapter(arrayAdapter, (dialog, position) -> {
            mButtonClickListener.onItemClick(devices.get(position));
        });

        return dialogBuilder.create();
    }

    public static class Builder {
        private ArrayList<ChromeCastDeviceViewModel> mDevicesList;

        public SelectChromeCastDeviceDialogFragment build() {
            SelectChromeCastDeviceDialogFragment dialog = new SelectChromeCastDeviceDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_DEVICES_LIST, mDevicesList);
            dialog.setArguments(args);
            return dialog;
        }

        public Builder devices(ArrayList<ChromeCastDeviceViewModel> devicesList) {
            mDevicesList = devicesList;
            return this;
        }
    }

    public interface DialogActionsListener {
        void onItemClick(ChromeCastDeviceViewModel item);
    }
}
