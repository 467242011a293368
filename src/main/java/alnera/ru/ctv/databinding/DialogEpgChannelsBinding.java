/*
 * Ties the dialog_epg_channels layout to typed fields. inflate() builds the view tree and hands it
 * to bind(), which finds the close button, error text, loader and list by id. A missing view ends
 * bind() with a NullPointerException that names the first id it could not find. The root is cast
 * to FrameLayout, so the layout's top view must be one. All fields are final and set only in the
 * private constructor, so every instance comes from bind().
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class DialogEpgChannelsBinding implements ViewBinding {
  /**
   * Returned by getRoot(); callers add this view to a dialog or container.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so views are always checked by bind() before an instance exists.
   */
  private DialogEpgChannelsBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton, @NonNull TextView errorView, @NonNull ProgressBar loader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorView = errorView;
    this.loader = loader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpgChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no parent to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpgChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view itself afterwards, so bind() gets the layout's
    // own root either way; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_epg_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpgChannelsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set. The code after the
    // block reports that id, and a full success returns from inside the block before reaching it.
    missingId: {
      id = R.id.close_button;
      // Searches the children of rootView, not rootView itself, and returns null when the id is
      // absent.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new DialogEpgChannelsBinding((FrameLayout) rootView, closeButton, errorView, loader, recyclerView);
    }
    // Turns the numeric id into its full resource name for the message; an id unknown to the
    // resources would throw here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
