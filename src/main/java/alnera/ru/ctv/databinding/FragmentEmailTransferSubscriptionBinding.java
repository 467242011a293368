/*
 * Exposes the views of the fragment_email_transfer_subscription layout through ten public final
 * fields and a LinearLayout root. The fields cover navigation (a toolbar and a back button), an
 * email input with an error text and a title, a buy button, a next image, a loading progress bar,
 * a scroll view and a ComposeView. The inflate overloads create the layout and call bind. bind
 * checks every child in turn and only then builds the instance, so a half-filled binding cannot
 * exist. A layout change that removes or renames any of these ids makes every bind call throw.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class FragmentEmailTransferSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonBuy;

  @NonNull
  public final ComposeView composeViewTv;

  @NonNull
  public final EditText editTextInputEmail;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final ProgressBar progressBarLoader;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final Toolbar toolbar;

  private FragmentEmailTransferSubscriptionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonBack, @NonNull Button buttonBuy, @NonNull ComposeView composeViewTv, @NonNull EditText editTextInputEmail, @NonNull ImageView imageViewNext, @NonNull ProgressBar progressBarLoader, @NonNull ScrollView scrollView, @NonNull TextView textViewError, @NonNull TextView textViewTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonBuy = buttonBuy;
    this.composeViewTv = composeViewTv;
    this.editTextInputEmail = editTextInputEmail;
    this.imageViewNext = imageViewNext;
    this.progressBarLoader = progressBarLoader;
    this.scrollView = scrollView;
    this.textViewError = textViewError;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout_ attributes on the XML root are not applied and the caller
    // attaches the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailTransferSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_email_transfer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailTransferSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The ten lookups run in the order written, and the first failure skips the rest. So if both
    // the toolbar and the email field are missing, only editTextInputEmail is reported.
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonBuy;
      Button buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      // The ComposeView is located like any other view; this class does not set content on it.
      id = R.id.composeViewTv;
      ComposeView composeViewTv = ViewBindings.findChildViewById(rootView, id);
      if (composeViewTv == null) {
        break missingId;
      }

      id = R.id.editTextInputEmail;
      EditText editTextInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputEmail == null) {
        break missingId;
      }

      id = R.id.imageViewNext;
      ImageView imageViewNext = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNext == null) {
        break missingId;
      }

      id = R.id.progressBarLoader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      // Field and id names differ in style here: scrollView is found under R.id.scroll_view and
      // textViewError under R.id.text_view_error, while textViewTitle keeps a camelCase id.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_view_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; a root of another type throws ClassCastException
      // even though all ten children were found.
      return new FragmentEmailTransferSubscriptionBinding((LinearLayout) rootView, buttonBack, buttonBuy, composeViewTv, editTextInputEmail, imageViewNext, progressBarLoader, scrollView, textViewError, textViewTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
