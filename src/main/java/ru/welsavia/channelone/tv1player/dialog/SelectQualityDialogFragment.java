/*
 * Lets the user pick a stream quality (Auto, high, medium or low) from four check boxes that
 * behave like radio buttons, and hands the choice to a listener. Builder packs the quality list,
 * preselected quality, current bitrate, texts and cancel flag into the fragment arguments.
 * onCreateDialog reads them into fields, enables only the tiers that have a matching bitrate and
 * checks the preselected box. Only after that does it attach the shared change listener.
 * selectedQuality is the shared state: the listener updates it and the positive button sends it,
 * with null standing for Auto.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.entities.Quality;

@SuppressWarnings("ALL")
public class SelectQualityDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_CONTENT_DEFAULT = "content_default";
    private static final String ARG_POSITIVE_TEXT = "positive_text";
    private static final String ARG_NEGATIVE_TEXT = "negative_text";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";
    private static final String ARG_CURRENT_BITRATE = "current_bitrate";

    /**
     * Fallback for a missing bitrate argument; while it is in effect the Auto label gets no tier
     * hint.
     */
    private static final int UNKNOWN_BITRATE   = -1;

    private DialogActionsListener mButtonClickListener;

    private CheckBox checkQualityHigh;
    private CheckBox checkQualityMedium;
    private CheckBox checkQualityLow;
    private CheckBox checkQualityAuto;

    /**
     * Filled from the arguments in onCreateDialog; each tier box's tag is an index into this list.
     */
    List<Quality> qualityList;
    Quality selectedQuality;
    int currentBitrate;

    /**
     * Makes the touched box the only checked one. Listeners are removed first because each
     * setChecked below would otherwise call back into this listener. Checking a box clears the
     * others and records the new choice. Unchecking the checked box re-checks it, so tapping the
     * current choice changes nothing.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                unregisterCheckListeners();
                unselectAllQuality();
                changeSelectedQuality(buttonView);
                registerCheckListeners();
            }
            else {
                unregisterCheckListeners();
                buttonView.setChecked(true);
                registerCheckListeners();
            }
        }

        private void changeSelectedQuality(CompoundButton buttonView) {
            buttonView.setChecked(true);
            // Auto maps to null. Any other box reads the index its probe method stored in its tag,
            // e.g. tag 2 selects qualityList.get(2).
            if(buttonView.getId() != checkQualityAuto.getId())
                selectedQuality = qualityList.get((Integer)buttonView.getTag());
            else
                selectedQuality = null;
        }
    };

    // Bitrate bounds: low <= 614400 < medium <= 1228800 < high
    private boolean isHighQualityExist() {
        // Tags the high box with the index of the first quality above 1228800 and reports whether
        // one exists. For example, bitrates [400000, 900000, 2000000] give the high box tag 2,
        // medium tag 1 and low tag 0.
        for(Quality quality:qualityList) {
            if(quality.getBitrate() > 1228800) {
                checkQualityHigh.setTag(qualityList.indexOf(quality));
                return true;
            }
        }
        return false;
    }
    private boolean isMediumQualityExist() {
        // Same scan for the middle tier, above 614400 and at most 1228800; the first match in list
        // order wins.
        for(Quality quality:qualityList)
            if(quality.getBitrate() > 614400 && quality.getBitrate() <= 1228800) {
                checkQualityMedium.setTag(qualityList.indexOf(quality));
                return true;
            }
        return false;
    }
    private boolean isLowQualityExist() {
        for(Quality quality:qualityList) {
            if(quality.getBitrate() <= 614400) {
                checkQualityLow.setTag(qualityList.indexOf(quality));
                return true;
            }
        }
        return false;
    }
    private void presetCheckBoxes(View dialogView) {
        checkQualityAuto=(CheckBox) dialogView.findViewById(R.id.checkQualityAuto);
        checkQualityHigh=(CheckBox) dialogView.findViewById(R.id.checkQualityHigh);
        checkQualityMedium=(CheckBox) dialogView.findViewById(R.id.checkQualityMedium);
        checkQualityLow=(CheckBox) dialogView.findViewById(R.id.checkQualityLow);
        // Each probe both decides whether its box is enabled and sets the box's tag, so a disabled
        // box gets no tag here. With an empty list only Auto stays usable.
        checkQualityHigh.setEnabled(isHighQualityExist());
        checkQualityMedium.setEnabled(isMediumQualityExist());
        checkQualityLow.setEnabled(isLowQualityExist());
    }
    private void registerCheckListeners() {
        checkQualityAuto.setOnCheckedChangeListener(listener);
        checkQualityHigh.setOnCheckedChangeListener(listener);
        checkQualityMedium.setOnCheckedChangeListener(listener);
        checkQualityLow.setOnCheckedChangeListener(listener);

    }
    private void unregisterCheckListeners() {
        checkQualityAuto.setOnCheckedChangeListener(null);
        checkQualityHigh.setOnCheckedChangeListener(null);
        checkQualityMedium.setOnCheckedChangeListener(null);
        checkQualityLow.setOnCheckedChangeListener(null);
    }
    /**
     * Runs before registerCheckListeners, so these setChecked calls do not reach the listener. A
     * null selection checks Auto; otherwise the box is chosen by the subclass of the preselected
     * quality.
     */
    private void setDefaultQualitySelection() {
        if(selectedQuality == null)
            checkQualityAuto.setChecked(true);
        checkQualityAuto.setText(getString(R.string.quality_auto, getQualityDescription()));
        if(selectedQuality instanceof Quality.Low)
            checkQualityLow.setChecked(true);
        if(selectedQuality instanceof Quality.Middle)
            checkQualityMedium.setChecked(true);
        if(selectedQuality instanceof Quality.High)
            checkQualityHigh.setChecked(true);
    }
    /**
     * Adds the tier of the playing bitrate to the Auto label only while Auto is selected and the
     * bitrate is known. For example, 900000 is above 614400 and at most 1228800, so the lowercased
     * medium string is placed inside the brackets string.
     */
    private String getQualityDescription() {
        if(currentBitrate != UNKNOWN_BITRATE && selectedQuality == null){
            if (currentBitrate <= 614400)
                return getString(R.string.quality_brackets, getString(R.string.quality_low).toLowerCase());
            else if (currentBitrate <= 1228800)
                return getString(R.string.quality_brackets, getString(R.string.quality_medium).toLowerCase());
            else
                return getString(R.string.quality_brackets, getString(R.string.quality_high).toLowerCase());
        }
        return "";
    }
    private void unselectAllQuality() {
        checkQualityAuto.setChecked(false);
        checkQualityHigh.setChecked(false);
        checkQualityMedium.setChecked(false);
        checkQualityLow.setChecked(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mButtonClickListener.onCancel(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // These fields must be set before presetCheckBoxes and setDefaultQualitySelection read
        // them.
        qualityList = getContent(args);
        selectedQuality = getSelectedQuality(args);
        currentBitrate = getCurrentBitrate(args);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        @SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quality_dialog,null);
        dialogBuilder.setView(view);


        presetCheckBoxes(view);
        setDefaultQualitySelection();
        // Attached last, so the preset checks above are not handled as user choices.
        registerCheckListeners();

        if (args.containsKey(ARG_TITLE)) {
            ((TextView) view.findViewById(R.id.fmd_title)).setText(args.getString(ARG_TITLE));
        }
        if (args.containsKey(ARG_POSITIVE_TEXT)) {
            Button positiveBtn = (Button) view.findViewById(R.id.positive_action);
            positiveBtn.setText(args.getString(ARG_POSITIVE_TEXT));
            // These buttons live in the custom layout rather than on the AlertDialog, so they
            // dismiss the dialog themselves after calling the listener.
            positiveBtn.setOnClickListener(v -> {
                mButtonClickListener.onPositive(selectedQuality,SelectQualityDialogFragment.this);
                dismiss();
            });

        }
        if (args.containsKey(ARG_NEGATIVE_TEXT)) {
            Button negativeBtn = (Button) view.findViewById(R.id.cancel_action);
            negativeBtn.setText(args.getString(ARG_NEGATIVE_TEXT));
            negativeBtn.setOnClickListener(v -> {
                mButtonClickListener.onNegative(SelectQualityDialogFragment.this);
                dismiss();
            });

        }

        Dialog dialog = dialogBuilder.create();
        // The true fallback applies only when the key is missing. Builder.build() always stores
        // its flag, which is false unless canceledOnTouchOutside(true) was called.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true));


        return dialog;

    }

    @SuppressWarnings("unchecked")
    private List<Quality> getContent(Bundle args) {
        // A missing or null list becomes an empty one, which leaves all three tier boxes disabled.
        if (args.containsKey(ARG_CONTENT)) {
            List<Quality> list = (List<Quality>) args.getSerializable(ARG_CONTENT);
            return list != null ? list : new ArrayList<>();
        } else {
            return new ArrayList<>();
        }
    }

    private Quality getSelectedQuality(Bundle args) {
        // A missing key yields null, which selects Auto.
        if (args.containsKey(ARG_CONTENT_DEFAULT)) {
            return (Quality) args.getSerializable(ARG_CONTENT_DEFAULT);
        } else {
            return null;
        }
    }
    /**
     * build() always stores mCurrentBitrate, which is 0 unless set, so UNKNOWN_BITRATE comes back
     * only for arguments that lack this key.
     */
    private int getCurrentBitrate(Bundle args) { return args.getInt(ARG_CURRENT_BITRATE,UNKNOWN_BITRATE); }

    /**
     * The constructor is public so the framework can re-create the fragment; create instances with
     * Builder.build().
     */
    public SelectQualityDialogFragment() {
    }

    public static class Builder {
        private String mTitle;
        private Quality defaultValue;
        private ArrayList<Quality> mContent;
        private int mCurrentBitrate;
        private String mPositiveText;
        private String mNegativeText;
        private Bundle mAdditionalParams;
        private boolean mCanceledOnTouchOutside;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder content(ArrayList<Quality> content) {
            mContent = content;
            return this;
        }
        public Builder defaultValue(Quality defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }
        public Builder currentBitrate(int currentBitrate) {
            mCurrentBitrate = currentBitrate;
            return this;
        }

        public Builder positiveText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder addArguments(Bundle args) {
            mAdditionalParams = args;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public SelectQualityDialogFragment build() {
            SelectQualityDialogFragment dialog = new SelectQualityDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putSerializable(ARG_CONTENT, mContent);
            args.putSerializable(ARG_CONTENT_DEFAULT, defaultValue);
            args.putString(ARG_POSITIVE_TEXT, mPositiveText);
            args.putString(ARG_NEGATIVE_TEXT, mNegativeText);
            args.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, mCanceledOnTouchOutside);
            args.putInt(ARG_CURRENT_BITRATE, mCurrentBitrate);
            // Merged last, so any key in the extra bundle replaces the same key written above.
            if (mAdditionalParams != null) {
                args.putAll(mAdditionalParams);
            }
            dialog.setArguments(args);
            return dialog;
        }
    }

    public interface DialogActionsListener {

        /**
         * A null selectedQuality means Auto was chosen.
         */
        void onPositive(@Nullable Quality selectedQuality,SelectQualityDialogFragment dialogFragment);

        void onNegative(SelectQualityDialogFragment dialogFragment);

        void onCancel(SelectQualityDialogFragment dialogFragment);

    }

}
