package alnera.ru.ctv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alnera.ru.domain.utils.Network;

/**
 * Registered for CONNECTIVITY_ACTION; tells its listener the connection type after each change
 * (0 none, 1 Wi-Fi/unmetered, 2 mobile, see Network). With no listener set the change is ignored.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private NetworkChangeReceiverInterface networkChangeReceiverInterface;

    /**
     * Passing null silences the receiver until a new listener is set.
     */
    public void setNetworkChangeReceiverInterface(NetworkChangeReceiverInterface networkChangeReceiverInterface) {
        this.networkChangeReceiverInterface = networkChangeReceiverInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (networkChangeReceiverInterface != null) {
            // The type is read afresh from the system on each broadcast, not from the intent, so
            // it is the state at delivery.
            networkChangeReceiverInterface.onChangeInternet(Network.getConnectivityStatusString(context));
        }
    }

    public interface NetworkChangeReceiverInterface {
        void onChangeInternet(int type);
    }
}
