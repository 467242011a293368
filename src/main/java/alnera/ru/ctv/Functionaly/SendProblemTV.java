/*
 * Sends a problem report to the backend feedback endpoint as an HTTP form post, as the alternative
 * to email. sendReport gathers connection info through the view model, as SendProblem does, and
 * builds the text with SendProblem.getDebugInformation. The optional listener hears onSuccess or
 * onError when the asynchronous call completes.
 */
package alnera.ru.ctv.Functionaly;

import android.content.Context;

import java.io.IOException;

import alnera.ru.ctv.Constants.Enums.ProblemSource;
import alnera.ru.ctv.Functionaly.Interfaces.SendProblemTVInterface;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Values.Brakepoints;
import alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel;
import alnera.ru.domain.models.ErrorData;
import alnera.ru.domain.requests.RequestInterface;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SendProblemTV {
    /**
     * May be null; every callback checks before using it.
     */
    private SendProblemTVInterface sendProblemTVInterface;

    public void setSendProblemTVInterface(SendProblemTVInterface sendProblemTVInterface) {
        this.sendProblemTVInterface = sendProblemTVInterface;
    }

    public void sendReport(final Context context, final String email, final String message, final MainViewModel mainViewModel) {
        // A failed info request still sends the report, only without the server-derived debug
        // lines.
        mainViewModel.loadInfo(new RequestInterface<String>() {
            @Override
            public void onSuccess(String data) {
                sendReportWithDebug(context, email, message, data);
            }

            @Override
            public void onFailure(ErrorData errorData) {
                sendReportWithDebug(context, email, message, null);
            }
        });
    }

    private void sendReportWithDebug(Context context, String email, String message, String downloadInformation) {
        // The debug block is built with PLAYER as the screen, and a null email is sent as an empty
        // field.
        FormBody formBody = new FormBody.Builder()
                .add(Brakepoints.ISSUE_MESSAGE, context.getResources().getString(R.string.report_issue_title) + message
                        + SendProblem.getDebugInformation(context, downloadInformation, ProblemSource.PLAYER))
                .add(Brakepoints.ISSUE_MAIL, email == null ? "" : email)
                .build();
        Request request = new Request.Builder()
                .header(Brakepoints.USER_AGENT, UserAgent.getXLHDAgent(context))
                .url((System.getProperty("backend.url") != null ? System.getProperty("backend.url") : "https://api.example/") + "api/v4/feedback")
                .post(formBody)
                .build();

        // A new OkHttpClient is built for each report.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // enqueue runs the request off the calling thread, and OkHttp delivers these callbacks on
        // a background thread, so a listener that updates UI must switch threads itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(sendProblemTVInterface != null) {
                    sendProblemTVInterface.onError();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if(sendProblemTVInterface != null) {
                        // The listener is notified before the exception is thrown, so it hears
                        // about a non-2xx response either way.
                        sendProblemTVInterface.onError();
                    }
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        if(sendProblemTVInterface != null) {
                            sendProblemTVInterface.onSuccess();
                        }
                    } catch (Exception e) {
                        // If onSuccess itself throws, the same listener then receives onError.
                        if(sendProblemTVInterface != null) {
                            sendProblemTVInterface.onError();
                        }
                    }
                }
            }
        });
    }
}
