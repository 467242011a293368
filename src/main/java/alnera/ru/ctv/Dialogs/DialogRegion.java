/*
 * Builds and shows a modal dialog whose spinner lists regions: slot 0 holds a "not set" label and
 * slots 1..n hold the region names in the order of the region code list. Every spinner callback
 * copies the chosen position, code and name into static fields. The OK button and later spinner
 * selections read those fields and report them through the DialogRegionInterface registered with
 * setDialogRegionInterface. Without a registered listener nothing is reported. The static state is
 * shared by all instances and all shown dialogs, and the dismissal flag is raised on the first
 * dismiss and never cleared here.
 */
package alnera.ru.ctv.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import alnera.ru.ctv.Adapters.UserRegionAdapter;
import alnera.ru.ctv.R;
import alnera.ru.domain.models.UserRegionData;

public class DialogRegion {

    /**
     * Spinner index of the current choice, where 0 means the "not set" entry; the OK button tests
     * it to decide what to report.
     */
    private static int position_selected;
    /**
     * Reset on each show, so only the first spinner callback of each dialog is treated as the
     * initial selection; later callbacks close the dialog.
     */
    private static boolean is_first_region_selected = true;

    /**
     * Value passed as the code argument of userAcceptRegion; it is 0 whenever index 0 is chosen in
     * the spinner.
     */
    private static int new_user_region;
    /**
     * Static, so a name picked in one dialog is still held when the next dialog is shown.
     */
    private static String region_name = "не установлен";

    /**
     * Raised by the dismiss listener of any shown dialog and not reset by this class.
     */
    private static boolean is_dialog_region_dismissed;

    private DialogRegionInterface dialogRegionInterface;

    /**
     * Any exception thrown while building the dialog is caught and printed, so the caller gets no
     * error and may see no dialog.
     */
    public void showDialogRegion(final Context context, boolean isDayTheme, final UserRegionData regionData, final boolean tvMode) {

        try {
            final Dialog dialog = new Dialog(context);
            // Must be reset before each show because the flag is static and the previous dialog
            // left it false.
            is_first_region_selected = true;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // 0 means there is no automatic region; any other value is matched against each
            // region's code to choose the preselected entry.
            int defaultRegionIndex = (int) regionData.getAutoRegion();
            // One extra slot is reserved so index 0 can hold the "not set" label.
            String[] regionArray = new String[regionData.getRegions().size() + 1];

            boolean is_other_region = defaultRegionIndex != 0;

            int default_position = 0;
            // Example: with 3 regions, i runs from 1 to 3 and reads code list entries 0 to 2. If
            // entry 1 has the automatic code, default_position becomes 2 and region_name takes
            // that entry's name.
            for (int i = 1; i < regionData.getRegions().size() + 1; i++) {
                int code = regionData.getRegionFromRegionCode(regionData.getRegionCodeList().get(i - 1)).getCode();
                regionArray[i] = regionData.getRegionFromRegionCode(regionData.getRegionCodeList().get(i - 1)).getName();
                if (is_other_region) {
                    if (code == defaultRegionIndex) {
                        region_name = regionArray[i];

                        default_position = i;
                    }
                }
            }
            regionArray[0] = context.getString(R.string.region_is_null);

            Spinner spinner;
            // Day theme uses the light layouts with a black spinner tint, and night theme uses the
            // dark layouts with a white tint; both branches fill the same spinner id.
            if (isDayTheme) {
                dialog.setContentView(R.layout.dialog_region);

                spinner = dialog.findViewById(R.id.spinner_user_region);

                String[] item = regionArray;

                UserRegionAdapter adapter = new UserRegionAdapter(context, R.layout.spinner_user_region_top, item);
                adapter.setDropDownViewResource(R.layout.spinner_user_region_expand);

                spinner.setAdapter(adapter);
                spinner.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            } else {
                dialog.setContentView(R.layout.dialog_region_night);

                spinner = dialog.findViewById(R.id.spinner_user_region);

                String[] item = regionArray;

                UserRegionAdapter adapter = new UserRegionAdapter(context, R.layout.spinner_user_region_top_night, item);
                adapter.setDropDownViewResource(R.layout.spinner_user_region_expand_night);

                spinner.setAdapter(adapter);
                spinner.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }

            Spinner finalSpinner = spinner;
            LinearLayout linearLayout = dialog.findViewById(R.id.linear_layout_region);
            // Tapping anywhere in the row opens the spinner dropdown, not just the spinner itself.
            linearLayout.setOnClickListener(v -> {
                finalSpinner.performClick();
            });

            // Setting the selection produces the first onItemSelected callback, which the
            // first-selection flag keeps from closing the dialog.
            if (defaultRegionIndex == 0) {
                spinner.setSelection(0);
            } else {
                spinner.setSelection(default_position);
                position_selected = default_position;
                new_user_region = default_position;
            }

            final UserRegionData regionDataCopy = regionData;

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    position_selected = i;
                    if (i > 0) {
                        new_user_region = regionDataCopy.getRegionFromRegionCode(regionDataCopy.getRegionCodeList().get(i - 1)).getCode();
                        region_name = regionDataCopy.getRegionFromRegionCode(regionDataCopy.getRegionCodeList().get(i - 1)).getName();
                    } else {
                        new_user_region = 0;
                        region_name = "не установлен";
                    }

                    // the first callback only reflects the initial selection and does not close the dialog
                    if (!is_first_region_selected) {
                        if (i > 0) {
                            new_user_region = regionDataCopy.getRegionFromRegionCode(regionDataCopy.getRegionCodeList().get(i - 1)).getCode();
                            region_name = regionDataCopy.getRegionFromRegionCode(regionDataCopy.getRegionCodeList().get(i - 1)).getName();
                        }
                        // Any selection after the initial one closes the dialog and reports the
                        // region immediately, so pressing OK is not needed.
                        dialog.dismiss();

                        if (dialogRegionInterface != null) {
                            dialogRegionInterface.userAcceptRegion(new_user_region, region_name);
                        }
                    }

                    if (is_first_region_selected) {
                        is_first_region_selected = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button button_ok = dialog.findViewById(R.id.button_ok);
            button_ok.setVisibility(View.VISIBLE);

            // On TV the OK button takes focus so a remote's D-pad lands on it.
            if (tvMode) {
                button_ok.setFocusable(true);
                button_ok.setFocusableInTouchMode(true);
                button_ok.requestFocus();
            }

            button_ok.setOnClickListener(v -> {
                if (dialogRegionInterface != null) {
                    // OK reports code 0 with the "not set" label when position 0 is chosen;
                    // otherwise it sends the stored code with the stored name.
                    dialogRegionInterface.userAcceptRegion((position_selected > 0) ? new_user_region : 0, (position_selected > 0) ? region_name : "не установлен");
                }
                dialog.dismiss();
            });

            // Back presses and outside touches cannot close the dialog, so it closes only through
            // a selection or OK.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            dialog.show();

            // Attached after show, this listener fires for whichever path dismisses the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    is_dialog_region_dismissed = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDialogRegionInterface(DialogRegionInterface dialogRegionInterface) {
        this.dialogRegionInterface = dialogRegionInterface;
    }

    /**
     * True once any DialogRegion dialog has been dismissed, because the flag is static.
     */
    public boolean isDialogRegionDismissed() {
        return is_dialog_region_dismissed;
    }

    public interface DialogRegionInterface {
        void userAcceptRegion(int code, String region);
    }
}
