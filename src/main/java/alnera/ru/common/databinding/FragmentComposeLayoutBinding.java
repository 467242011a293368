/*
 * View binding for the fragment_compose_layout resource, whose root is a ComposeView. inflate()
 * creates the view and optionally attaches it, then passes it to bind(), which wraps the root.
 * getRoot() returns that same ComposeView.
 */
package alnera.ru.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import alnera.ru.common.R;

public final class FragmentComposeLayoutBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  private FragmentComposeLayoutBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only for layout parameters, and attaching is
    // done below instead. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_compose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected explicitly with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given root is not a ComposeView.
    return new FragmentComposeLayoutBinding((ComposeView) rootView);
  }
}
