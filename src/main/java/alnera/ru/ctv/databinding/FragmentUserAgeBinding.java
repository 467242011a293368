/*
 * Gives typed access to the views of the user age screen layout. inflate creates the tree from
 * R.layout.fragment_user_age and calls bind. bind looks up each required child by id, throws
 * naming the first absent one, and otherwise builds the binding through the private constructor.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentUserAgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind after every lookup succeeds; arguments go into the same-named fields,
   * and their order must match the call in bind.
   */
  private FragmentUserAgeBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonBack, @NonNull Button buttonSave, @NonNull EditText editText, @NonNull LinearLayout mainRoot, @NonNull TextInputLayout textInputLayout, @NonNull TextView textViewTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.editText = editText;
    this.mainRoot = mainRoot;
    this.textInputLayout = textInputLayout;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive LayoutParams for the root; attachment, when requested,
    // happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAgeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed null check jumps past the return to the code below the block, with id left at the
    // failed view's id.
    missingId: {
      id = R.id.buttonBack;
      ImageButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so mainRoot can never be null and refers to the
      // same object as rootView; a root of another class throws ClassCastException here.
      LinearLayout mainRoot = (LinearLayout) rootView;

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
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

      return new FragmentUserAgeBinding((LinearLayout) rootView, buttonBack, buttonSave, editText, mainRoot, textInputLayout, textViewTitle, toolbar);
    }
    // Example: if the layout lacks edit_text, the two earlier checks pass, the third breaks with
    // id equal to R.id.edit_text, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
