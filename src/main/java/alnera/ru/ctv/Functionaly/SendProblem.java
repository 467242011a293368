/*
 * Builds a problem report and hands it to an email app. sendReport first asks the view model for
 * connection info, and it goes on whether that request succeeds or fails. The body is the title,
 * the user's message, then a block of "label: value" lines from getDebugInformation. That block is
 * public because the TV sender reuses it. The labels come from one shared Russian dictionary, and
 * the values come from the presets repository, the device and the optional server info.
 */
package alnera.ru.ctv.Functionaly;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.Calendar;

import alnera.ru.ctv.Constants.Enums.ProblemSource;
import alnera.ru.ctv.Others.NetworkManager;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.ui.debug.DebugDictionary;
import alnera.ru.ctv.ui.debug.DebugInfo;
import alnera.ru.ctv.ui.debug.RussianDictionary;
import alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.ErrorData;
import alnera.ru.domain.requests.RequestInterface;

public class SendProblem {

    /**
     * One dictionary instance supplies every label, so all reports use the same language.
     */
    private static final DebugDictionary debugDictionary = new RussianDictionary();

    public static void sendReport(final Context context, final String message,
                                  final MainViewModel mainViewModel, final ProblemSource problemSource) {
        // Both callbacks end in a report; on failure a null is passed, so the IP, server, operator
        // and location lines are left out.
        mainViewModel.loadInfo(new RequestInterface<String>() {
            @Override
            public void onSuccess(String data) {
                sendReportWithDebug(context, message, data, problemSource);
            }

            @Override
            public void onFailure(ErrorData errorData) {
                sendReportWithDebug(context, message, null, problemSource);
            }
        });
    }

    private static void sendReportWithDebug(Context context,
                                            String message, String downloadInformation, ProblemSource problemSource) {
        // The title and the message are joined with no separator; the debug block follows after a
        // newline.
        sendEmail(context, context.getResources().getString(R.string.report_issue_title) +
                message + "\n" + getDebugInformation(context, downloadInformation, problemSource));
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    private static void sendEmail(Context context, String msg) {
        try {
            String email = context.getResources().getString(R.string.debug_email);
            PresetsRepository presetsRepository = ManualDI.providePresetsRepository(context);
            String channelForDebugInfo = presetsRepository.getLastChannelForDebugInfo();
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare "mailto:" URI limits the matching apps to email clients;
            // the recipient is given through EXTRA_EMAIL.
            emailIntent.setData(Uri.parse("mailto:"));
            // The subject is the problem name, the app name and, when one was recorded, the last
            // channel, all separated by spaces.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.debug_problem_name) + " "
                    + context.getResources().getString(R.string.debug_problem_name_app) + (channelForDebugInfo != null ? " " + channelForDebugInfo : ""));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

            Intent pendingIntent = Intent.createChooser(emailIntent, context.getString(R.string.write_dev_title));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
            // Activity.
            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName resolveInfo = pendingIntent.resolveActivity(context.getPackageManager());
            boolean isResolveInfo = resolveInfo != null;
            // The chooser is started only when it resolves to an activity and the Utils helper
            // also returns true; otherwise the user sees a "no mail client" toast.
            if (isResolveInfo && Utils.getAvailableApps(context, emailIntent)) {
                context.startActivity(pendingIntent);
            } else {
                Toast.makeText(context, R.string.no_mail_client_title, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception is only printed; the user gets no toast in this path.
            e.printStackTrace();
        }
    }

    public static String getDebugInformation(Context context, String downloadInformation, ProblemSource problemSource) {

        PresetsRepository presetsRepository = ManualDI.providePresetsRepository(context);


        StringBuilder debug = new StringBuilder();

        // The version text is a fixed literal and is not read from the installed package.
        debug.append(debugDictionary.getAppVersion() + ": 638 (5.3.1)\n");
        debug.append(debugDictionary.getDevice() + ": " + Utils.getDeviceForDebugInformation(context));

        debug.append(debugDictionary.getDateOnDevice() + ": " + Calendar.getInstance().getTime() + "\n");

        debug.append(debugDictionary.getAppId() + ": alnera.ru.ctv\n");
        debug.append(debugDictionary.getProfileId() + ": " + presetsRepository.getAppmetricaDeviceId() + "\n");
        // The installer name can be null, for example on sideloaded installs, and it then appears
        // as "null".
        debug.append(debugDictionary.getInstaller() + ": " + context.getPackageManager().getInstallerPackageName("alnera.ru.ctv") + "\n");

        // The screen line is written only when a source is given; the TV sender always passes
        // PLAYER.
        if (problemSource != null) {
            debug.append(debugDictionary.getScreen() + ": " + getScreenName(problemSource) + "\n");
        }
        debug.append(debugDictionary.getChannel() + ": " + presetsRepository.getLastChannelForDebugInfo() + "\n");
        debug.append(debugDictionary.getForeign() + ": " + presetsRepository.getLastChannelIsForeign() + "\n");
        debug.append(debugDictionary.getChannelQuality() + ": " + presetsRepository.getLastPlayerQuality() + "\n");
        debug.append(debugDictionary.getTime() + ": " + (presetsRepository.getMoscowFlag() ? debugDictionary.getTimeCapital() : debugDictionary.getTimeLocal()) + "\n");
        debug.append(debugDictionary.getRegion() + ": " + presetsRepository.getRegionName() + "\n");
        debug.append(debugDictionary.getDataSaver() + ": " + (presetsRepository.getMobilePriority() ? debugDictionary.getOn() : debugDictionary.getOff()) + "\n");
        // When the timer is on, the value is the "on" label, then "; ", then the stored timer
        // time; otherwise it is just the "off" label.
        debug.append(debugDictionary.getSleepTimer() + ": " + (presetsRepository.getTimerFlag() ? debugDictionary.getOn() + "; " + presetsRepository.getTimerTime() : debugDictionary.getOff()) + "\n");
        debug.append(debugDictionary.getTimezone() + ": " + presetsRepository.getUserTimeZone() + "\n");
        debug.append(debugDictionary.getSubscription() + ": " + presetsRepository.getSubscriptionName() + "\n");
        debug.append(debugDictionary.getConnectionType() + ": " + NetworkManager.Companion.getType(context).getString() + "\n");

        // The server-derived lines appear only when loadInfo succeeded, because DebugInfo parses
        // that raw response.
        if (downloadInformation != null) {
            DebugInfo debugInfo = new DebugInfo(downloadInformation);
            debug.append(debugDictionary.getIp() + ": " + debugInfo.getIP() + "\n");
            debug.append(debugDictionary.getServerName() + ": " + debugInfo.getServerNameWithTime() + "\n");
            debug.append(debugDictionary.getTelecomOperator() + ": " + debugInfo.getServiceProvider() + "\n");
            debug.append(debugDictionary.getLocation() + ": " + debugInfo.getLocation() + "\n");
        }

        // The DRM status line is added only when a last channel was recorded.
        if (presetsRepository.getLastChannelForDebugInfo() != null) {
            debug.append(debugDictionary.getStrm() + ": " + presetsRepository.getLastChannelDrmStatus() + "\n");
        }

        // The label stands on its own line and the full user-agent string follows on the next.
        debug.append(debugDictionary.getUserAgent() + ": " + "\n");
        debug.append(UserAgent.getXLHDAgent(context) + "\n");

        String lastPlayerError = ManualDI.providePresetsRepository(context).getLastPlayerError();
        if(lastPlayerError != null) {
            // The player error is the last line and has no trailing newline.
            debug.append(debugDictionary.getPlayerError() + ": " + lastPlayerError);
        }

        return debug.toString();
    }

    private static String getScreenName(ProblemSource problemSource) {
        switch (problemSource) {
            case PLAYER:
                return debugDictionary.getSourcePlayer();
            case SIDE_BAR:
                return debugDictionary.getSourceSideBar();
            case CHANNEL_LIST:
                return debugDictionary.getSourceChannelList();
            case PLAYLIST_ERROR :
                return debugDictionary.getSourceError();
        }
        // Any enum constant other than the four handled cases reaches this throw instead of
        // returning a name.
        throw new IncompatibleClassChangeError();
    }
}
