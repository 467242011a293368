/*
 * Binds the views of the fragment_subscription layout to typed public fields so a caller can reach
 * buttons, text, containers, the purchase list and the Compose host directly. Either inflate
 * overload inflates the layout and hands its root to bind; bind can also be called alone on a root
 * inflated elsewhere. The bind method checks 38 child ids in a fixed order and takes the root
 * itself, cast to LinearLayout, as mainRoot. The first missing id stops the lookups and is
 * reported by name in a NullPointerException. Only after every check passes does the private
 * constructor receive the views, so no field of a built binding is null.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import alnera.ru.ctv.R;

/**
 * Built only by bind, either directly or via inflate, since the constructor is private; all view
 * fields are final.
 */
public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * Holds the same object as mainRoot, because bind passes the cast root into both parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout benefitsContainer;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonBuy;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonCancelled;

  @NonNull
  public final Button buttonTransfer;

  @NonNull
  public final LinearLayout buyContainer;

  @NonNull
  public final ComposeView composeViewTv;

  /**
   * Typed as plain View, so callers get no narrower view type for this divider; kinolentaDivider
   * is the same.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageViewDisableAd;

  @NonNull
  public final ImageView imageViewHighQuality;

  @NonNull
  public final ImageView imageViewKinolenta;

  @NonNull
  public final LinearLayout kinolentaContainer;

  @NonNull
  public final View kinolentaDivider;

  /**
   * Not looked up by id: it is the layout root itself, identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final LinearLayout policiesContainer;

  @NonNull
  public final ProgressBar progressBarLoader;

  @NonNull
  public final RecyclerView purchaseRecyclerView;

  @NonNull
  public final LinearLayout qualityContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout subscriptionContainer;

  @NonNull
  public final LinearLayout subscriptionSubContainer;

  @NonNull
  public final TextView textViewCurrentSubscribe;

  @NonNull
  public final TextView textViewCurrentSubscribePeriod;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDisableAd;

  @NonNull
  public final TextView textViewHighQuality;

  @NonNull
  public final TextView textViewKinolenta;

  @NonNull
  public final TextView textViewPrivacyPolicy;

  @NonNull
  public final TextView textViewShowDisableAd;

  @NonNull
  public final TextView textViewShowHighQuality;

  @NonNull
  public final TextView textViewShowKinolenta;

  @NonNull
  public final TextView textViewSubscriptionBenefits;

  @NonNull
  public final TextView textViewSubscriptionError;

  @NonNull
  public final TextView textViewTermsOfUse;

  @NonNull
  public final TextView textViewTitle;

  /**
   * The appcompat Toolbar type is what the cast from the lookup yields; the sidebar binding maps
   * its own R.id.toolbar to a FrameLayout, so the type depends on which layout is bound.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CheckBox trafficCheckBox;

  /**
   * Parameter order must match the argument order at the single call in bind, since many
   * parameters share a type and a swap would still compile.
   */
  private FragmentSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout benefitsContainer,
      @NonNull ImageButton buttonBack, @NonNull Button buttonBuy, @NonNull Button buttonCancel,
      @NonNull Button buttonCancelled, @NonNull Button buttonTransfer,
      @NonNull LinearLayout buyContainer, @NonNull ComposeView composeViewTv,
      @NonNull View dividerView, @NonNull ImageView imageViewDisableAd,
      @NonNull ImageView imageViewHighQuality, @NonNull ImageView imageViewKinolenta,
      @NonNull LinearLayout kinolentaContainer, @NonNull View kinolentaDivider,
      @NonNull LinearLayout mainRoot, @NonNull LinearLayout policiesContainer,
      @NonNull ProgressBar progressBarLoader, @NonNull RecyclerView purchaseRecyclerView,
      @NonNull LinearLayout qualityContainer, @NonNull ScrollView scrollView,
      @NonNull LinearLayout subscriptionContainer, @NonNull LinearLayout subscriptionSubContainer,
      @NonNull TextView textViewCurrentSubscribe, @NonNull TextView textViewCurrentSubscribePeriod,
      @NonNull TextView textViewDescription, @NonNull TextView textViewDisableAd,
      @NonNull TextView textViewHighQuality, @NonNull TextView textViewKinolenta,
      @NonNull TextView textViewPrivacyPolicy, @NonNull TextView textViewShowDisableAd,
      @NonNull TextView textViewShowHighQuality, @NonNull TextView textViewShowKinolenta,
      @NonNull TextView textViewSubscriptionBenefits, @NonNull TextView textViewSubscriptionError,
      @NonNull TextView textViewTermsOfUse, @NonNull TextView textViewTitle,
      @NonNull Toolbar toolbar, @NonNull CheckBox trafficCheckBox) {
    // Each assignment copies a reference that bind has already checked against null.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.benefitsContainer = benefitsContainer;
    this.buttonBack = buttonBack;
    this.buttonBuy = buttonBuy;
    this.buttonCancel = buttonCancel;
    this.buttonCancelled = buttonCancelled;
    this.buttonTransfer = buttonTransfer;
    this.buyContainer = buyContainer;
    this.composeViewTv = composeViewTv;
    this.dividerView = dividerView;
    this.imageViewDisableAd = imageViewDisableAd;
    this.imageViewHighQuality = imageViewHighQuality;
    this.imageViewKinolenta = imageViewKinolenta;
    this.kinolentaContainer = kinolentaContainer;
    this.kinolentaDivider = kinolentaDivider;
    this.mainRoot = mainRoot;
    this.policiesContainer = policiesContainer;
    this.progressBarLoader = progressBarLoader;
    this.purchaseRecyclerView = purchaseRecyclerView;
    this.qualityContainer = qualityContainer;
    this.scrollView = scrollView;
    this.subscriptionContainer = subscriptionContainer;
    this.subscriptionSubContainer = subscriptionSubContainer;
    this.textViewCurrentSubscribe = textViewCurrentSubscribe;
    this.textViewCurrentSubscribePeriod = textViewCurrentSubscribePeriod;
    this.textViewDescription = textViewDescription;
    this.textViewDisableAd = textViewDisableAd;
    this.textViewHighQuality = textViewHighQuality;
    this.textViewKinolenta = textViewKinolenta;
    this.textViewPrivacyPolicy = textViewPrivacyPolicy;
    this.textViewShowDisableAd = textViewShowDisableAd;
    this.textViewShowHighQuality = textViewShowHighQuality;
    this.textViewShowKinolenta = textViewShowKinolenta;
    this.textViewSubscriptionBenefits = textViewSubscriptionBenefits;
    this.textViewSubscriptionError = textViewSubscriptionError;
    this.textViewTermsOfUse = textViewTermsOfUse;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.trafficCheckBox = trafficCheckBox;
  }

  /**
   * Overrides the ViewBinding root with the narrower LinearLayout type, matching the cast done in
   * bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root's layout_ attributes from the XML are not
   * resolved against a parent.
   */
  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflater returns the layout root, not the parent,
    // while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    // A true attachToParent requires a non-null parent because the parent is dereferenced to add
    // the root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding share one path, so an inflated layout missing a required view fails
    // here the same way a direct bind call would.
    return bind(root);
  }

  /**
   * Checks are done in field order, with mainRoot taken without a lookup; if several views are
   * missing, only the earliest one in this order is named.
   */
  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed check breaks out of this block, so id always holds the id of the first view not
    // found when execution reaches the throw.
    missingId: {
      id = R.id.appBarLayout;
      // Looks among the views under rootView and returns null when no view has the id; the result
      // is assigned straight to the declared type.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.benefits_container;
      LinearLayout benefitsContainer = ViewBindings.findChildViewById(rootView, id);
      if (benefitsContainer == null) {
        break missingId;
      }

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

      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonCancelled;
      Button buttonCancelled = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancelled == null) {
        break missingId;
      }

      id = R.id.buttonTransfer;
      Button buttonTransfer = ViewBindings.findChildViewById(rootView, id);
      if (buttonTransfer == null) {
        break missingId;
      }

      id = R.id.buyContainer;
      LinearLayout buyContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyContainer == null) {
        break missingId;
      }

      id = R.id.composeViewTv;
      ComposeView composeViewTv = ViewBindings.findChildViewById(rootView, id);
      if (composeViewTv == null) {
        break missingId;
      }

      id = R.id.divider_view;
      // The lookup target is plain View, so any view type with this id satisfies the check.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.imageViewDisableAd;
      ImageView imageViewDisableAd = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDisableAd == null) {
        break missingId;
      }

      id = R.id.imageViewHighQuality;
      ImageView imageViewHighQuality = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHighQuality == null) {
        break missingId;
      }

      id = R.id.imageViewKinolenta;
      ImageView imageViewKinolenta = ViewBindings.findChildViewById(rootView, id);
      if (imageViewKinolenta == null) {
        break missingId;
      }

      id = R.id.kinolenta_container;
      LinearLayout kinolentaContainer = ViewBindings.findChildViewById(rootView, id);
      if (kinolentaContainer == null) {
        break missingId;
      }

      id = R.id.kinolenta_divider;
      View kinolentaDivider = ViewBindings.findChildViewById(rootView, id);
      if (kinolentaDivider == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout; it runs only if
      // the first fifteen lookups passed. id still holds R.id.kinolenta_divider, but no break
      // follows this line, so that stale value is never reported.
      LinearLayout mainRoot = (LinearLayout) rootView;

      // Lookups resume after the root cast, and each one again updates id before its null check.
      id = R.id.policies_container;
      LinearLayout policiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (policiesContainer == null) {
        break missingId;
      }

      id = R.id.progressBarLoader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      id = R.id.purchaseRecyclerView;
      RecyclerView purchaseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRecyclerView == null) {
        break missingId;
      }

      id = R.id.quality_container;
      LinearLayout qualityContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualityContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subscriptionContainer;
      LinearLayout subscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionSubContainer;
      LinearLayout subscriptionSubContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSubContainer == null) {
        break missingId;
      }

      id = R.id.textViewCurrentSubscribe;
      TextView textViewCurrentSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentSubscribe == null) {
        break missingId;
      }

      id = R.id.textViewCurrentSubscribePeriod;
      TextView textViewCurrentSubscribePeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentSubscribePeriod == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDisableAd;
      TextView textViewDisableAd = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisableAd == null) {
        break missingId;
      }

      id = R.id.textViewHighQuality;
      TextView textViewHighQuality = ViewBindings.findChildViewById(rootView, id);
      if (textViewHighQuality == null) {
        break missingId;
      }

      id = R.id.textViewKinolenta;
      TextView textViewKinolenta = ViewBindings.findChildViewById(rootView, id);
      if (textViewKinolenta == null) {
        break missingId;
      }

      id = R.id.textViewPrivacyPolicy;
      TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.textViewShowDisableAd;
      TextView textViewShowDisableAd = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowDisableAd == null) {
        break missingId;
      }

      id = R.id.textViewShowHighQuality;
      TextView textViewShowHighQuality = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowHighQuality == null) {
        break missingId;
      }

      id = R.id.textViewShowKinolenta;
      TextView textViewShowKinolenta = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowKinolenta == null) {
        break missingId;
      }

      id = R.id.textViewSubscriptionBenefits;
      TextView textViewSubscriptionBenefits = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscriptionBenefits == null) {
        break missingId;
      }

      id = R.id.textViewSubscriptionError;
      TextView textViewSubscriptionError = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscriptionError == null) {
        break missingId;
      }

      id = R.id.textViewTermsOfUse;
      TextView textViewTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsOfUse == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The same R.id.toolbar name maps to a FrameLayout in the sidebar binding, so only this
      // layout's view fits the Toolbar type.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trafficCheckBox;
      // The final check; passing it means all 38 looked-up views exist and the constructor can be
      // called.
      CheckBox trafficCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (trafficCheckBox == null) {
        break missingId;
      }

      // mainRoot appears twice, first as the private root and again as the public mainRoot field,
      // so both refer to one view.
      return new FragmentSubscriptionBinding(mainRoot, appBarLayout, benefitsContainer, buttonBack,
          buttonBuy, buttonCancel, buttonCancelled, buttonTransfer, buyContainer, composeViewTv,
          dividerView, imageViewDisableAd, imageViewHighQuality, imageViewKinolenta,
          kinolentaContainer, kinolentaDivider, mainRoot, policiesContainer, progressBarLoader,
          purchaseRecyclerView, qualityContainer, scrollView, subscriptionContainer,
          subscriptionSubContainer, textViewCurrentSubscribe, textViewCurrentSubscribePeriod,
          textViewDescription, textViewDisableAd, textViewHighQuality, textViewKinolenta,
          textViewPrivacyPolicy, textViewShowDisableAd, textViewShowHighQuality,
          textViewShowKinolenta, textViewSubscriptionBenefits, textViewSubscriptionError,
          textViewTermsOfUse, textViewTitle, toolbar, trafficCheckBox);
    }
    // For example, if progressBarLoader is missing, every earlier lookup and the root cast
    // succeed, id is left at R.id.progressBarLoader, and the message ends in id/progressBarLoader.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used for a missing required view, so callers expecting a layout
    // error still see this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
