/*
 * Lets the user pick a stream quality from four checkboxes (automatic, high, medium, low) that act
 * as a single-choice group. Its arguments, written by the nested Builder, carry the quality list,
 * the initial quality, captions and the outside-touch flag. onCreateDialog reads them, enables a
 * tier box only when some list entry falls into its bitrate band, checks the box matching the
 * initial quality and then attaches the shared change listener. Clicks and cancellation go to a
 * DialogActionsListener found in onAttach on the host activity or target fragment; the positive
 * action carries the quality chosen last.
 */
package ru.welsavia.channelone.tv1player.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.util.QualitySettingRepo;

public class SelectDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_POSITIVE_TEXT = "positive_text";
    private static final String ARG_NEGATIVE_TEXT = "negative_text";

    private static final String ARG_CONTENT = "content";
    private static final String ARG_CONTENT_DEFAULT = "content_default";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";
    /**
     * Current choice; set from the arguments, replaced by the listener on each selection and
     * passed to onPositive.
     */
    Quality selectedQuality;
    List<Quality> qualityList;
    private DialogActionsListener mButtonClickListener;
    private CheckBox checkQualityAuto;
    private CheckBox checkQualityHigh;
    private CheckBox checkQualityMedium;
    private CheckBox checkQualityLow;

    /**
     * Shared by all four boxes to keep exactly one checked; listeners are removed while boxes are
     * changed in code, because setChecked would otherwise call back into this listener and
     * recurse.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        private void changeSelectedQuality(CompoundButton buttonView) {
            buttonView.setChecked(true);
            // Tier boxes carry in their tag the list index stored by the is...QualityExist checks;
            // the auto box has no such tag and takes the auto quality from the repository instead.
            if (buttonView.getId() != checkQualityAuto.getId()) {
                selectedQuality = (qualityList.get((int) buttonView.getTag()));
            } else {
                selectedQuality = (QualitySettingRepo.INSTANCE.getAutoQuality());
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                unregisterCheckListeners();
                unselectAllQuality();
                changeSelectedQuality(buttonView);
                registerCheckListeners();
            } else {
                unregisterCheckListeners();
                buttonView.setChecked(true);
                registerCheckListeners();
            }

        }
    };

    /**
     * Returns an empty list when the key is missing or holds null, so later loops never see null.
     */
    private List<Quality> getContent(Bundle bundle) {
        ArrayList<Quality> comparisonsArray = new ArrayList<>();
        if (bundle.containsKey(ARG_CONTENT)) {
            comparisonsArray = ((ArrayList<Quality>) bundle.getSerializable(ARG_CONTENT));
            if (comparisonsArray == null) {
                comparisonsArray = new ArrayList<>();
            }
        }
        return comparisonsArray;
    }

    /**
     * Null when the key is absent; the Builder always writes this key, though its value is still
     * null if defaultValue was never set.
     */
    private Quality getSelectedQuality(Bundle bundle) {
        if (bundle.containsKey(ARG_CONTENT_DEFAULT)) {
            return ((Quality) bundle.getSerializable(ARG_CONTENT_DEFAULT));
        } else {
            return null;
        }
    }

    /**
     * Besides testing, stores in the high box's tag the index of the first quality above 1228800;
     * e.g. for bitrates [500000, 2000000] the tag becomes 1. Must run after the boxes are looked
     * up.
     */
    private boolean isHighQualityExist() {
        for (Quality quality :
                qualityList) {
            if (quality.getBitrate() > 1228800L) {
                checkQualityHigh.setTag(qualityList.indexOf(quality));
                return true;
            }
        }
        return false;
    }

    /**
     * Low band is bitrate at most 614400; tags the low box with the first such entry's index.
     */
    private boolean isLowQualityExist() {
        for (Quality quality :
                qualityList) {
            if (quality.getBitrate() <= 614400L) {
                checkQualityLow.setTag(qualityList.indexOf(quality));
                return true;
            }
        }
        return false;
    }

    /**
     * Medium band is above 614400 up to and including 1228800, so the three bands cover every
     * bitrate with no gap or overlap.
     */
    private boolean isMediumQualityExist() {
        for (Quality quality :
                qualityList) {
            if (quality.getBitrate() > 614400L &&
                    quality.getBitrate() <= 1228800L) {
                checkQualityMedium.setTag(qualityList.indexOf(quality));
                return true;
            }
        }
        return false;
    }

    private void presetCheckBoxes(View view) {
        checkQualityAuto = view.findViewById(R.id.checkQualityAuto);
        checkQualityHigh = view.findViewById(R.id.checkQualityHigh);
        checkQualityMedium = view.findViewById(R.id.checkQualityMedium);
        checkQualityLow = view.findViewById(R.id.checkQualityLow);

        // A box stays disabled when no entry falls in its band; its tag is then never set.
        checkQualityHigh.setEnabled((isHighQualityExist()));
        checkQualityMedium.setEnabled(isMediumQualityExist());
        checkQualityLow.setEnabled(isLowQualityExist());
    }

    private void registerCheckListeners() {
        checkQualityAuto.setOnCheckedChangeListener(listener);
        checkQualityHigh.setOnCheckedChangeListener(listener);
        checkQualityMedium.setOnCheckedChangeListener(listener);
        checkQualityLow.setOnCheckedChangeListener(listener);
    }

    /**
     * Requires a non-null selected quality. Auto mode checks the auto box and appends the
     * repository's description; otherwise the same bands pick the box, e.g. bitrate 900000 checks
     * medium.
     */
    private void setDefaultQualitySelection() {
        if (selectedQuality.isAutoQualityEnable()) {
            checkQualityAuto.setChecked(true);
            checkQualityAuto.setText(getString(R.string.quality_auto) + " (" +
                    QualitySettingRepo.INSTANCE.getSelectedQualityDescription(selectedQuality) + ")");
        } else {
            if (selectedQuality.getBitrate() <= 614400L) {
                checkQualityLow.setChecked(true);
                checkQualityLow.setText(getString(R.string.quality_low));
            } else if (selectedQuality.getBitrate() > 614400L &&
                    selectedQuality.getBitrate() <= 1228800L) {
                checkQualityMedium.setChecked(true);
                checkQualityMedium.setText(getString(R.string.quality_medium));
            } else {
                checkQualityHigh.setChecked(true);
                checkQualityHigh.setText(getString(R.string.quality_high));
            }
        }
    }

    private void unregisterCheckListeners() {
        checkQualityAuto.setOnCheckedChangeListener(null);
        checkQualityHigh.setOnCheckedChangeListener(null);
        checkQualityMedium.setOnCheckedChangeListener(null);
        checkQualityLow.setOnCheckedChangeListener(null);
    }

    private void unselectAllQuality() {
        checkQualityAuto.setChecked(false);
        checkQualityHigh.setChecked(false);
        checkQualityMedium.setChecked(false);
        checkQualityLow.setChecked(false);
    }

    /**
     * Resolves the callback target; if neither check matches it throws, so mButtonClickListener is
     * set whenever the dialog is in use.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        if (getActivity() instanceof DialogActionsListener) {
            mButtonClickListener = (DialogActionsListener) activity;
        } else if (getTargetFragment() instanceof DialogActionsListener) {
            mButtonClickListener = (DialogActionsListener) getTargetFragment();
        } else {
            throw new IllegalStateException("Activity or target fragment must implements " +
                    "OnDialogButtonClickListener!");
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mButtonClickListener.onCancel(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be present, since they are read without a null check.
        Bundle arguments = getArguments();
        qualityList = getContent(arguments);
        selectedQuality = getSelectedQuality(arguments);
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_quality_dialog, null);

        alertDialogBuilder.setView(view);

        presetCheckBoxes(view);

        // The initial check state is applied before the listener is attached, so presetting a box
        // does not run the uncheck-all logic.
        setDefaultQualitySelection();
        registerCheckListeners();

        // The Builder always writes these keys, possibly with null values, so these checks skip
        // the title or a button only for bundles built elsewhere.
        if (arguments.containsKey(ARG_TITLE)) {
            TextView title = view.findViewById(R.id.fmd_title);
            title.setText(arguments.getString(ARG_TITLE));
        }
        if (arguments.containsKey(ARG_POSITIVE_TEXT)) {
            Button positiveAction = view.findViewById(R.id.positive_action);
            positiveAction.setText(arguments.getString(ARG_POSITIVE_TEXT));
            positiveAction.setOnClickListener(v -> {
                // Passes the last quality picked, or the initial one if the user changed nothing.
                mButtonClickListener.onPositive(selectedQuality, SelectDialogFragment.this);

                dismiss();
            });
        }
        if (arguments.containsKey(ARG_NEGATIVE_TEXT)) {
            Button negativeAction = view.findViewById(R.id.cancel_action);
            negativeAction.setText(arguments.getString(ARG_NEGATIVE_TEXT));
            negativeAction.setOnClickListener(v -> {
                mButtonClickListener.onNegative(SelectDialogFragment.this);

                dismiss();
            });
        }

        Dialog alertDialog = alertDialogBuilder.create();
        // Falls back to true only when the key is missing; a Builder whose canceledOnTouchOutside
        // was never called stores false.
        alertDialog.setCanceledOnTouchOutside(arguments.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE,
                true));

        return alertDialog;
    }



    /**
     * Listener to handle dialog positive/negative button onClick as well as onCancel actions.
     *
     * @see Builder#addArguments(Bundle)
     */
    public static interface DialogActionsListener {
        /**
         * Receives selectedQuality at the moment of the click: a list entry for a tier box, or the
         * repository's auto quality.
         */
        void onPositive(Quality quality, SelectDialogFragment dialog);

        /**
         * Called when the dialog negative button was clicked.
         */
        void onNegative(SelectDialogFragment dialog);

        /**
         * Forwarded from the fragment's onCancel, e.g. on back press or an outside touch when that
         * is allowed.
         */
        void onCancel(SelectDialogFragment dialog);
    }

    /**
     * Builder for the {@link SelectDialogFragment} instance.
     * <p>
     * All {@link Builder} setter methods return the same {@link Builder} instance to enable chaining.
     */
    public static class Builder {
        private String mTitle;
        private String mPositiveText;
        private String mNegativeText;
        private ArrayList<Quality> mContent;
        private Bundle mAdditionalParams;
        private boolean mCanceledOnTouchOutside;
        private Quality defaultValue;

        public Builder() {
        }

        /**
         * Additional data to send back to {@link DialogActionsListener} after user clicks
         * either positive or negative button.
         */
        public Builder addArguments(Bundle data) {
            mAdditionalParams = data;
            return this;
        }

        /**
         * Writes every field into the argument bundle, even unset (null) ones; additional params
         * are copied last, so a key with the same name as a built-in argument overrides it.
         */
        public SelectDialogFragment build() {

            SelectDialogFragment dialogFragment = new SelectDialogFragment();
            Bundle bundle = new Bundle();

            bundle.putString(ARG_TITLE, mTitle);

            bundle.putSerializable(ARG_CONTENT, mContent);
            bundle.putSerializable(ARG_CONTENT_DEFAULT, defaultValue);

            bundle.putString(ARG_POSITIVE_TEXT, mPositiveText);
            bundle.putString(ARG_NEGATIVE_TEXT, mNegativeText);

            bundle.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, mCanceledOnTouchOutside);
            if (mAdditionalParams != null) {
                bundle.putAll(mAdditionalParams);
            }
            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder content(ArrayList<Quality> content) {
            mContent = content;
            return this;
        }

        public Builder defaultValue(Quality content) {
            this.defaultValue = content;
            return this;
        }

        /**
         * Text caption for the negative dialog button
         */
        public Builder negativeText(String negativeText) {
            mNegativeText = negativeText;
            return this;
        }

        /**
         * Text caption for the positive dialog button
         */
        public Builder positiveText(String positiveText) {
            mPositiveText = positiveText;
            return this;
        }

        /**
         * The Dialog title.
         */
        public Builder title(String title) {
            mTitle = title;
            return this;
        }
    }
}
