/*
 * Binds the dialog_web_view layout, whose root is a LinearLayout, to its WebView and loading
 * ProgressBar. inflate creates the tree and delegates to bind, which finds both children by id and
 * fails with the name of the first one missing.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class DialogWebViewBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final WebView webview;

@NonNull
public final ProgressBar webviewLoading;

private DialogWebViewBinding(@NonNull LinearLayout rootView, @NonNull WebView webview,
        @NonNull ProgressBar webviewLoading) {
    this.rootView = rootView;
    this.webview = webview;
    this.webviewLoading = webviewLoading;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static DialogWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static DialogWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_web_view, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static DialogWebViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed; webview is
    // checked before webview_loading.
    missingId: {
        id = R.id.webview;
        WebView webview = ViewBindings.findChildViewById(rootView, id);
        if (webview == null) {
            break missingId;
        }

        id = R.id.webview_loading;
        ProgressBar webviewLoading = ViewBindings.findChildViewById(rootView, id);
        if (webviewLoading == null) {
            break missingId;
        }

        return new DialogWebViewBinding((LinearLayout) rootView, webview, webviewLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
