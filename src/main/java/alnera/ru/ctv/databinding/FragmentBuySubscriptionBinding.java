/*
 * Collects the views of the fragment_buy_subscription layout, among them a ComposeView, an
 * EditText, a ProgressBar and an androidx Toolbar. Both inflate overloads end in bind, which finds
 * ten children by id, treats the root itself as mainRoot and builds the instance only when all ten
 * are present. Nothing here shows, hides or fills these views; the binding only holds references
 * that the caller drives.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentBuySubscriptionBinding implements ViewBinding {
  /**
   * Same object as mainRoot; getRoot returns it typed as LinearLayout, so callers get it without
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  /**
   * bind only checks that this ComposeView exists; it sets no content on it.
   */
  @NonNull
  public final ComposeView composeViewTv;

  @NonNull
  public final EditText editTextInputEmail;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final ProgressBar progressBarLoader;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewTitle;

  /**
   * An androidx Toolbar here, so the view at the layout's toolbar id must be that class or bind's
   * typed assignment fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentBuySubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull ComposeView composeViewTv,
      @NonNull EditText editTextInputEmail, @NonNull ImageView imageViewNext,
      @NonNull LinearLayout mainRoot, @NonNull ProgressBar progressBarLoader,
      @NonNull ScrollView scrollView, @NonNull TextView textViewDescription,
      @NonNull TextView textViewError, @NonNull TextView textViewTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.composeViewTv = composeViewTv;
    this.editTextInputEmail = editTextInputEmail;
    this.imageViewNext = imageViewNext;
    this.mainRoot = mainRoot;
    this.progressBarLoader = progressBarLoader;
    this.scrollView = scrollView;
    this.textViewDescription = textViewDescription;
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
  public static FragmentBuySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true; the root is added by hand next,
    // after inflation, and a true flag with a null parent fails at that addView.
    View root = inflater.inflate(R.layout.fragment_buy_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuySubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so one missing view hides any later
      // missing ones from the message.
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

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

      // The root doubles as mainRoot without a search; the cast throws ClassCastException if the
      // layout's root is another type.
      LinearLayout mainRoot = (LinearLayout) rootView;

      id = R.id.progressBarLoader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      // Snake_case ids such as scroll_view and text_view_error map to camelCase fields, so a
      // rename in the layout must be matched in these R.id references.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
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

      return new FragmentBuySubscriptionBinding((LinearLayout) rootView, buttonBack,
          composeViewTv, editTextInputEmail, imageViewNext, mainRoot, progressBarLoader,
          scrollView, textViewDescription, textViewError, textViewTitle, toolbar);
    }
    // For example, if composeViewTv is absent, id still holds R.id.composeViewTv after the break,
    // and getResourceName turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
