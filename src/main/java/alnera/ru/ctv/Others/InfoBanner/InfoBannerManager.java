/*
 * Fetches an info banner and shows it as a dialog fragment once the host screen allows it.
 * requestBanners asks DownloadBanner for a banner, passing the single excluded id kept in
 * SharedPreferences, and the result comes back through this object's callbacks. A received banner
 * is shown at once while showingAllowed is true; otherwise it is held until
 * setShowingAllowed(true) shows it. The dialog reports back through onDialogClosed, which goes on
 * to the listener, and onNeedToExceptBanner, which saves an excluded id.
 */
package alnera.ru.ctv.Others.InfoBanner;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import alnera.ru.ctv.Dialogs.InfoBanner.BaseInfoBannerDialog;
import alnera.ru.ctv.Dialogs.InfoBanner.BaseInfoBannerDialogInterface;
import alnera.ru.ctv.Dialogs.InfoBanner.InfoBannerDialog;
import alnera.ru.ctv.Dialogs.InfoBanner.InfoBannerDialogTV;
import alnera.ru.ctv.Download.DownloadBanner;
import alnera.ru.ctv.Download.Interface.DownloadBannerInterface;
import alnera.ru.ctv.Others.Utils;

public class InfoBannerManager implements DownloadBannerInterface, BaseInfoBannerDialogInterface {

    private final Context context;
    /**
     * Holds the last dialog created by showBanner and is replaced on each show.
     */
    private BaseInfoBannerDialog banner;
    public static final String INFO_BANNER_FRAGMENT_TAG = "fragment_banner";
    private static final String MY_SETTINGS = "MY_SETTINGS";
    private final FragmentManager fragmentManager;
    private static final String BANNER_ID = "banner_id";
    private InfoBannerManagerInterface infoBannerManagerInterface;
    /**
     * Starts true, so a banner that arrives before any setShowingAllowed call is shown
     * immediately.
     */
    private boolean showingAllowed = true;
    /**
     * Holds a pending banner that waits for showing to be allowed; it is cleared after a
     * successful show.
     */
    private InfoBanner infoBanner;
    /**
     * Decided once at construction; it picks InfoBannerDialogTV over InfoBannerDialog.
     */
    private final boolean tvMode;

    public InfoBannerManager(Context context, FragmentManager fragmentManager) {
        this.context = context;
        tvMode = Utils.isRunOnTV(context);
        this.fragmentManager = fragmentManager;
    }

    public void setInfoBannerManagerInterface(InfoBannerManagerInterface infoBannerManagerInterface) {
        this.infoBannerManagerInterface = infoBannerManagerInterface;
    }

    public void requestBanners() {
        DownloadBanner downloadBanner = new DownloadBanner();
        downloadBanner.setDownloadBannerInterface(this);
        // The excluded id is read at request time; it is 0 when nothing was saved or the context
        // is null.
        downloadBanner.downloadBanners(context, getBannerExceptId());
    }

    @Override
    public void onBannerReceiveError() {

    }

    @Override
    public void onBannerReceived(InfoBanner infoBanner) {
        if (showingAllowed) {
            showBanner(infoBanner);
        } else {
            this.infoBanner = infoBanner;
        }
    }

    public void setShowingAllowed(boolean showingAllowed) {
        this.showingAllowed = showingAllowed;
        // Turning showing on flushes a pending banner. Turning it off does nothing to a dialog
        // already on screen.
        if (showingAllowed) {
            if (infoBanner != null) {
                showBanner(infoBanner);
            }
        }
    }

    @Override
    public void onNeedToExceptBanner(int bannedId) {
        // Only one id is stored, so each call overwrites the previous one under banner_id.
        saveBannerExceptId(bannedId);
    }

    @Override
    public void onDialogClosed() {
        if (infoBannerManagerInterface != null) {
            infoBannerManagerInterface.onBannerClosed();
        }
    }

    private void showBanner(InfoBanner infoBanner) {
        // Nothing is shown unless the context is an AppCompatActivity, because the UI thread and
        // lifecycle both come from it.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).runOnUiThread(() -> {
                Lifecycle lifecycle = ((AppCompatActivity) context).getLifecycle();
                Lifecycle.State lifecycleState = lifecycle.getCurrentState();
                // Outside STARTED or RESUMED nothing is shown. A pending banner stays in
                // infoBanner, but one passed straight from onBannerReceived is not kept.
                if (lifecycleState.equals(Lifecycle.State.RESUMED) || lifecycleState.equals(Lifecycle.State.STARTED)) {
                    banner = tvMode ? new InfoBannerDialogTV() : new InfoBannerDialog();
                    banner.setDialogInterface(this);
                    banner.setInfoBanner(infoBanner);
                    banner.show(fragmentManager, INFO_BANNER_FRAGMENT_TAG);
                    if (this.infoBannerManagerInterface != null) {
                        this.infoBannerManagerInterface.onBannerShown();
                    }
                    // Clears the pending slot so that a later setShowingAllowed(true) does not
                    // show the same banner again.
                    this.infoBanner = null;
                }
            });
        }

    }

    public boolean isDialogShowing() {
        // True while a fragment with the banner tag is found, whichever of the two dialog classes
        // it is.
        return fragmentManager != null && fragmentManager.findFragmentByTag(INFO_BANNER_FRAGMENT_TAG) != null;
    }

    private void saveBannerExceptId(int id) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(BANNER_ID, id);
            editor.apply();
        }
    }

    private int getBannerExceptId() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
            return sharedPreferences.getInt(BANNER_ID, 0);
        } else {
            return 0;
        }
    }

}
