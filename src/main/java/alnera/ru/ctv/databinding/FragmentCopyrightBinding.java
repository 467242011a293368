/*
 * Holds typed references to the views of the fragment_copyright layout, whose root is a
 * ConstraintLayout holding an AppBarLayout, several LinearLayout containers, text views and a
 * button. inflate builds the tree and hands it to bind; bind searches for sixteen children in a
 * fixed order and calls the private constructor only when all are found. The constructor just
 * stores each reference, so the instance holds no state beyond these final fields. A gap in the
 * layout ends bind with a NullPointerException naming the first missing id.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import alnera.ru.ctv.R;

public final class FragmentCopyrightBinding implements ViewBinding {
  /**
   * Root of the tree; unlike the fields below it is private and is reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoTextView;

  /**
   * A Material components AppBarLayout; bind checks only that it exists under the root.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final LinearLayout companyContainer;

  @NonNull
  public final TextView companyNameTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout mainContentContainer;

  @NonNull
  public final LinearLayout policyContainer;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView termsOfUseTextView;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Bound as a LinearLayout even though the id is toolbar, so the layout's view at that id must be
   * a LinearLayout.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final Button writeButton;

  private FragmentCopyrightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfoTextView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageButton buttonBack, @NonNull LinearLayout companyContainer,
      @NonNull TextView companyNameTextView, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout infoContainer, @NonNull LinearLayout mainContentContainer,
      @NonNull LinearLayout policyContainer, @NonNull TextView privacyPolicyTextView,
      @NonNull TextView subTitleTextView, @NonNull TextView termsOfUseTextView,
      @NonNull TextView textViewTitle, @NonNull LinearLayout titleContainer,
      @NonNull LinearLayout toolbar, @NonNull Button writeButton) {
    this.rootView = rootView;
    this.additionalInfoTextView = additionalInfoTextView;
    this.appBarLayout = appBarLayout;
    this.buttonBack = buttonBack;
    this.companyContainer = companyContainer;
    this.companyNameTextView = companyNameTextView;
    this.descriptionTextView = descriptionTextView;
    this.infoContainer = infoContainer;
    this.mainContentContainer = mainContentContainer;
    this.policyContainer = policyContainer;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.subTitleTextView = subTitleTextView;
    this.termsOfUseTextView = termsOfUseTextView;
    this.textViewTitle = textViewTitle;
    this.titleContainer = titleContainer;
    this.toolbar = toolbar;
    this.writeButton = writeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCopyrightBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached and the
    // caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params fitting it, while attachment is
    // done separately by addView, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_copyright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view still throws with the root already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCopyrightBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being checked when a break
      // happens.
      id = R.id.additional_info_text_view;
      TextView additionalInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoTextView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.company_container;
      LinearLayout companyContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyContainer == null) {
        break missingId;
      }

      id = R.id.company_name_text_view;
      TextView companyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTextView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.main_content_container;
      LinearLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContentContainer == null) {
        break missingId;
      }

      // Worked case: if policy_container is absent, the eight lookups before it succeed, id holds
      // R.id.policy_container at the break, and the views after it, such as
      // privacy_policy_text_view, are never searched.
      id = R.id.policy_container;
      LinearLayout policyContainer = ViewBindings.findChildViewById(rootView, id);
      if (policyContainer == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text_view;
      TextView privacyPolicyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.sub_title_text_view;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.terms_of_use_text_view;
      TextView termsOfUseTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseTextView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById searches the root's children, so each of these ids must sit below the
      // root rather than on it.
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.write_button;
      Button writeButton = ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the cast of the root to
      // ConstraintLayout is its only type check and throws ClassCastException for any other root
      // class.
      return new FragmentCopyrightBinding((ConstraintLayout) rootView, additionalInfoTextView,
          appBarLayout, buttonBack, companyContainer, companyNameTextView, descriptionTextView,
          infoContainer, mainContentContainer, policyContainer, privacyPolicyTextView,
          subTitleTextView, termsOfUseTextView, textViewTitle, titleContainer, toolbar,
          writeButton);
    }
    // getResourceName turns the stored int id into its package:type/name form, so the message
    // ends, for example, in id/policy_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
