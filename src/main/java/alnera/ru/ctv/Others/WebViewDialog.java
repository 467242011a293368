package alnera.ru.ctv.Others;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import alnera.ru.ctv.R;
import alnera.ru.ctv.databinding.DialogWebViewBinding;

/**
 * Shows a web page inside the app, in a dialog with one OK button. Inflating the layout throws
 * where the device has no WebView; callers catch that and fall back to a text message.
 */
public class WebViewDialog {

    /**
     * The dialog on screen, so it can be closed when the app goes to picture-in-picture.
     */
    private static WeakReference<Dialog> shownDialog = new WeakReference<>(null);

    public Dialog show(Context context, String url, String title) {
        DialogWebViewBinding binding = DialogWebViewBinding.inflate(LayoutInflater.from(context));
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                // The loading indicator stays until a page finishes; later loads leave it hidden.
                binding.webviewLoading.setVisibility(View.GONE);
            }
        });
        binding.webview.loadUrl(url);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.text_ok, null);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        // Runs on every dismiss, dismissIfShowing included, so the WebView stops loading and
        // releases its resources.
        dialog.setOnDismissListener(d -> binding.webview.destroy());
        dialog.show();
        // Only the latest dialog is tracked; an earlier one still showing is no longer reached by
        // dismissIfShowing.
        shownDialog = new WeakReference<>(dialog);
        return dialog;
    }

    public static void dismissIfShowing() {
        Dialog dialog = shownDialog.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was showing, so a second call does nothing.
        shownDialog = new WeakReference<>(null);
    }
}
