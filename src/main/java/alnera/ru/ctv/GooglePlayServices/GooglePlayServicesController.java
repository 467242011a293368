/*
 * Asks Google Play services for its availability once, during construction, and passes true to the
 * callback when the status is SUCCESS.
 */
package alnera.ru.ctv.GooglePlayServices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServicesController {

    private Context context;
    private GooglePlayServicesInterface callBack;
    /**
     * Holds the last availability code. It is read only by checkConnectionStatus.
     */
    private int status;

    public GooglePlayServicesController(Context context, GooglePlayServicesInterface callBack) {
        this.context = context;
        this.callBack = callBack;

        tryUpdateStatusAndGetResult();
    }

    private boolean checkConnectionStatus() {
        return (status == ConnectionResult.SUCCESS);
    }

    private void updateStatus() {
        status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    private void tryUpdateStatusAndGetResult() {
        updateStatus();

        // The callback is invoked only when a context was supplied. In that case it always gets
        // exactly one result.
        if (context != null) {
            callBack.getConnection(checkConnectionStatus());
        }
    }

}
