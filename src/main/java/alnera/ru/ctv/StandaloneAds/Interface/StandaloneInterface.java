/*
 * Callbacks receiving a created RelativeLayout container, and a premium dialog's title and
 * message.
 */
package alnera.ru.ctv.StandaloneAds.Interface;

import android.widget.RelativeLayout;

public interface StandaloneInterface {

    void onViewNskCreated(RelativeLayout container);
    void showPremiumDialog(String title, String message);

}
