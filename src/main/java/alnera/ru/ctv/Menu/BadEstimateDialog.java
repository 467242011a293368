package alnera.ru.ctv.Menu;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that asks for a comment after a rating of three stars or less; MenuClass sets its layout
 * and handlers.
 */
public class BadEstimateDialog extends Dialog {
    /**
     * This is a bare dialog; MenuClass gives it its layout and handlers.
     */
    public BadEstimateDialog(Context context) {
        super(context);
    }
}
