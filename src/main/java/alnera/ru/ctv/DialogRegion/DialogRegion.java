/*
 * Shows a dialog that cannot be cancelled, where the user picks a region from a spinner and the
 * choice is saved into SettingsManager's user-region settings. Spinner item 0 is a "no region"
 * text, and item i holds the region at index i-1 of RegionData's code list, so spinner positions
 * are shifted by one against that list. The stored auto-region preselects an item. The selection
 * listener copies the chosen position and region code into static fields, which the OK button
 * reads when it writes the settings. An optional DialogRegionInterface is told when the user
 * accepts.
 */
package alnera.ru.ctv.DialogRegion;

import android.app.Dialog;
import android.content.Context;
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
import alnera.ru.datachannels.RegionData;
import alnera.ru.mathlibrary.SettingsManager;

public class DialogRegion {

    public interface DialogRegionInterface {
        void needChangeRegion();
        void userDismissRegion();
        void userAcceptRegion();
    }

    /**
     * Optional listener; it may stay null and is checked before use on OK.
     */
    private DialogRegionInterface dialogRegionInterface;

    public void setDialogRegionInterface(DialogRegionInterface dialogRegionInterface){
        this.dialogRegionInterface = dialogRegionInterface;
    }

    /**
     * Static, so the last spinner position and region code are shared by every DialogRegion
     * instance; position 0 means the placeholder item.
     */
    private static int position_selected;
    private static int new_user_region;

    /**
     * When checkTheme is true, the day layout with a black-tinted spinner is used, otherwise the
     * night layout with a white tint. Any exception while building is printed, and the dialog is
     * then not shown.
     */
    public void showDialogRegion(final Context context, boolean checkTheme, final RegionData regionData) {

        try {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            int user_region_data = SettingsManager.UserRegion.getUserDataAutoRegion(context);

            String[] items_spinner = new String[regionData.getRegionsSize() + 1];

            // A stored value of 0 means no region, so no matching item is searched for.
            boolean is_first = user_region_data != 0;

            int first_position = 1;

            // Stays 0, the placeholder, if no region code matches the stored one.
            int position_under_first_region = 0;

            // Fills items 1 to size. For example, with three codes where the stored code equals
            // the second one, the match is at i = 2, so first_position, which always equals i
            // here, gives 2 and that item is preselected.
            for (int i = 1; i < regionData.getRegionsSize() + 1; i++) {
                int region_code = regionData.getRegionFromRegionCode(regionData.getRegionCodeList().get(i - 1)).getRegion_code();
                items_spinner[i] = regionData.getRegionFromRegionCode(regionData.getRegionCodeList().get(i - 1)).getRegion_name();
                if(is_first){
                    if(region_code == user_region_data){
                        position_under_first_region = first_position;
                    }
                }
                first_position++;
            }
            // Index 0 is filled last with the placeholder text, since the loop starts at 1 and
            // leaves it empty.
            items_spinner[0] = context.getString(R.string.region_is_null);

            final Spinner spinner_user_region;
            if (checkTheme) {
                dialog.setContentView(R.layout.dialog_region);
                spinner_user_region = (Spinner) dialog.findViewById(R.id.spinner_user_region);
                UserRegionAdapter adapter = new UserRegionAdapter(context, R.layout.spinner_user_region_top, items_spinner);
                adapter.setDropDownViewResource(R.layout.spinner_user_region_expand);
                spinner_user_region.setAdapter(adapter);
                spinner_user_region.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            } else {
                dialog.setContentView(R.layout.dialog_region_night);
                spinner_user_region = (Spinner) dialog.findViewById(R.id.spinner_user_region);
                UserRegionAdapter adapter = new UserRegionAdapter(context, R.layout.spinner_user_region_top_night, items_spinner);
                adapter.setDropDownViewResource(R.layout.spinner_user_region_expand_night);
                spinner_user_region.setAdapter(adapter);
                spinner_user_region.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }

            LinearLayout linearLayout_region = (LinearLayout) dialog.findViewById(R.id.linear_layout_region);
            // Tapping anywhere on the row opens the spinner's drop-down.
            linearLayout_region.setOnClickListener(v -> spinner_user_region.performClick());

            if (user_region_data == 0) {
                spinner_user_region.setSelection(0);
            } else {
                spinner_user_region.setSelection(position_under_first_region);
            }

            spinner_user_region.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    position_selected = position;
                    // Position 0 is the placeholder and has no entry in the code list, so
                    // new_user_region keeps its previous value.
                    if (position > 0) {
                        int region_code_under_position = regionData.getRegionFromRegionCode(regionData.getRegionCodeList().get(position - 1)).getRegion_code();
                        new_user_region = region_code_under_position;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
            button_ok.setOnClickListener(v -> {
                // The callback runs before the settings are written.
                if(dialogRegionInterface != null) dialogRegionInterface.userAcceptRegion();
                // The user region and the auto region both get the same value, or 0 when the
                // placeholder is chosen.
                if (position_selected > 0) {
                    SettingsManager.UserRegion.setUserRegion(context, new_user_region);
                    SettingsManager.UserRegion.setUserDataAutoRegion(context, new_user_region);
                } else {
                    SettingsManager.UserRegion.setUserRegion(context, 0);
                    SettingsManager.UserRegion.setUserDataAutoRegion(context, 0);
                }
                SettingsManager.UserRegion.setUserIsNotIgnoreRegion(context);
                dialog.dismiss();
            });

            // Only the OK button closes the dialog, because the back press and outside taps are
            // disabled.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
