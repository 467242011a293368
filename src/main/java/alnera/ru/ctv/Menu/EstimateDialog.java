package alnera.ru.ctv.Menu;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog asking the user to rate the app with one to five stars; MenuClass sets its layout and
 * handlers.
 */
public class EstimateDialog extends Dialog {
    public EstimateDialog(Context context) {
        super(context);
    }
}
