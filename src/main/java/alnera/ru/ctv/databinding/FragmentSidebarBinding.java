/*
 * Binds the views of the fragment_sidebar layout to typed fields so callers reach each one without
 * repeated findViewById calls. Callers either inflate the layout through one of the two inflate
 * overloads, which then call bind, or pass an already inflated root straight to bind. The bind
 * method looks up fifteen required views in a fixed order, stops at the first one absent, and
 * throws with that view's resource name. Only when every lookup succeeds does it cast the root to
 * ConstraintLayout and build the binding through the private constructor, so a binding never holds
 * a null view.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alnera.ru.ctv.Menu.DynamicMenu.CustomAppIcon;
import alnera.ru.ctv.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class FragmentSidebarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomAppIcon appIcon;

  @NonNull
  public final LinearLayout bannersLinearLayout;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * Контейнер для кнопки трансляции (Cast)
   */
  @NonNull
  public final FrameLayout castButtonContainer;

  @NonNull
  public final FrameLayout channelListContainer;

  /**
   * Кнопка переключения режима отображения каналов
   */
  @NonNull
  public final ImageView channelsDisplayModeButton;

  @NonNull
  public final LinearLayout linearLayoutMenuOrientation;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final FrameLayout miniPlayerContainer;

  /**
   * Кнопка отмены поиска
   */
  @NonNull
  public final TextView searchCancelButton;

  /**
   * Поле ввода для поиска
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ScrollView sidebarScrollView;

  /**
   * Контейнер для тулбара
   */
  @NonNull
  public final FrameLayout toolbar;

  /**
   * Кнопка трансляции в тулбаре
   */
  @NonNull
  public final MediaRouteButton toolbarCastButton;

  /**
   * Кнопка телепрограммы
   */
  @NonNull
  public final ImageView tvGuide;

  /**
   * Receives only views that bind has already found non-null; every field is final and assigned
   * once here.
   */
  private FragmentSidebarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomAppIcon appIcon, @NonNull LinearLayout bannersLinearLayout,
      @NonNull LinearLayout buttonsContainer, @NonNull FrameLayout castButtonContainer,
      @NonNull FrameLayout channelListContainer, @NonNull ImageView channelsDisplayModeButton,
      @NonNull LinearLayout linearLayoutMenuOrientation, @NonNull LinearLayout mainContainer,
      @NonNull FrameLayout miniPlayerContainer, @NonNull TextView searchCancelButton,
      @NonNull SearchView searchView, @NonNull ScrollView sidebarScrollView,
      @NonNull FrameLayout toolbar, @NonNull MediaRouteButton toolbarCastButton,
      @NonNull ImageView tvGuide) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.bannersLinearLayout = bannersLinearLayout;
    this.buttonsContainer = buttonsContainer;
    this.castButtonContainer = castButtonContainer;
    this.channelListContainer = channelListContainer;
    this.channelsDisplayModeButton = channelsDisplayModeButton;
    this.linearLayoutMenuOrientation = linearLayoutMenuOrientation;
    this.mainContainer = mainContainer;
    this.miniPlayerContainer = miniPlayerContainer;
    this.searchCancelButton = searchCancelButton;
    this.searchView = searchView;
    this.sidebarScrollView = sidebarScrollView;
    this.toolbar = toolbar;
    this.toolbarCastButton = toolbarCastButton;
    this.tvGuide = tvGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's layout_ attributes from the XML are not resolved
   * against any parent, and the result is never attached.
   */
  @NonNull
  public static FragmentSidebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSidebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false so the inflater returns the layout's own root
    // rather than the parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_sidebar, parent, false);
    // When attachToParent is true the parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSidebarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The block exits by break on the first failed lookup; id then holds the id of that missing
    // view for the error below.
    missingId: {
      id = R.id.app_icon;
      // Searches the views under rootView for the id and returns null when none matches, which is
      // what each check below tests.
      CustomAppIcon appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.banners_linear_layout;
      LinearLayout bannersLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannersLinearLayout == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.cast_button_container;
      FrameLayout castButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (castButtonContainer == null) {
        break missingId;
      }

      id = R.id.channel_list_container;
      FrameLayout channelListContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelListContainer == null) {
        break missingId;
      }

      id = R.id.channels_display_mode_button;
      ImageView channelsDisplayModeButton = ViewBindings.findChildViewById(rootView, id);
      if (channelsDisplayModeButton == null) {
        break missingId;
      }

      id = R.id.linear_layout_menu_orientation;
      LinearLayout linearLayoutMenuOrientation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuOrientation == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.mini_player_container;
      FrameLayout miniPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerContainer == null) {
        break missingId;
      }

      id = R.id.search_cancel_button;
      TextView searchCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (searchCancelButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sidebar_scroll_view;
      ScrollView sidebarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (sidebarScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_cast_button;
      MediaRouteButton toolbarCastButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCastButton == null) {
        break missingId;
      }

      id = R.id.tv_guide;
      ImageView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout; it runs
      // only after all fifteen lookups passed.
      return new FragmentSidebarBinding((ConstraintLayout) rootView, appIcon, bannersLinearLayout,
          buttonsContainer, castButtonContainer, channelListContainer, channelsDisplayModeButton,
          linearLayoutMenuOrientation, mainContainer, miniPlayerContainer, searchCancelButton,
          searchView, sidebarScrollView, toolbar, toolbarCastButton, tvGuide);
    }
    // For example, if search_view is missing, the first ten lookups succeed, id is left at
    // R.id.search_view, and the message ends in id/search_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
