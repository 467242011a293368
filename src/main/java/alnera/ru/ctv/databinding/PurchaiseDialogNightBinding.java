/*
 * Binds the purchaise_dialog_night layout to typed final fields. Both inflate overloads build the
 * view tree and pass its root to bind, which finds ten required child views by id. Only if all ten
 * exist does bind create an immutable binding tied to that tree. A caller with an already inflated
 * root can call bind directly. If any child is absent, a NullPointerException names the first id
 * not found.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.R;

public final class PurchaiseDialogNightBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the root to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ScrollView mainScroll;

  @NonNull
  public final Button purchaisePolicy;

  @NonNull
  public final Button purchaisePrivacy;

  @NonNull
  public final RecyclerView purchaiseRecycler;

  @NonNull
  public final TextView textViewMoreInformation;

  @NonNull
  public final TextView textViewPremiumDetails;

  @NonNull
  public final TextView textViewPremiumLabel;

  private PurchaiseDialogNightBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull ImageView closeImageView, @NonNull LinearLayout mainLayout,
      @NonNull ScrollView mainScroll, @NonNull Button purchaisePolicy,
      @NonNull Button purchaisePrivacy, @NonNull RecyclerView purchaiseRecycler,
      @NonNull TextView textViewMoreInformation, @NonNull TextView textViewPremiumDetails,
      @NonNull TextView textViewPremiumLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeImageView = closeImageView;
    this.mainLayout = mainLayout;
    this.mainScroll = mainScroll;
    this.purchaisePolicy = purchaisePolicy;
    this.purchaisePrivacy = purchaisePrivacy;
    this.purchaiseRecycler = purchaiseRecycler;
    this.textViewMoreInformation = textViewMoreInformation;
    this.textViewPremiumDetails = textViewPremiumDetails;
    this.textViewPremiumLabel = textViewPremiumLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaiseDialogNightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached, so the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaiseDialogNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so this returns the layout's own root
    // rather than parent. Parent, if any, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.purchaise_dialog_night, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it before the
    // views are bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaiseDialogNightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves it naming the view just not found.
      // Lookups run in field order, so only the first missing view is reported.
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_image_view;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainScroll;
      ScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.purchaise_policy;
      Button purchaisePolicy = ViewBindings.findChildViewById(rootView, id);
      if (purchaisePolicy == null) {
        break missingId;
      }

      id = R.id.purchaise_privacy;
      Button purchaisePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (purchaisePrivacy == null) {
        break missingId;
      }

      id = R.id.purchaise_recycler;
      RecyclerView purchaiseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (purchaiseRecycler == null) {
        break missingId;
      }

      id = R.id.text_view_more_information;
      TextView textViewMoreInformation = ViewBindings.findChildViewById(rootView, id);
      if (textViewMoreInformation == null) {
        break missingId;
      }

      id = R.id.text_view_premium_details;
      TextView textViewPremiumDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumDetails == null) {
        break missingId;
      }

      id = R.id.text_view_premium_label;
      TextView textViewPremiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new PurchaiseDialogNightBinding((RelativeLayout) rootView, cancelButton, closeImageView,
          mainLayout, mainScroll, purchaisePolicy, purchaisePrivacy, purchaiseRecycler,
          textViewMoreInformation, textViewPremiumDetails, textViewPremiumLabel);
    }
    // Reached only by a break. For example, if close_image_view is absent, id still holds
    // R.id.close_image_view, and getResourceName gives its full name in the form
    // package:id/close_image_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
