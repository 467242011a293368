/*
 * Gives typed access to the two text views of one channel row layout. inflate builds the row from
 * R.layout.item_channel_by_number and calls bind, which finds both views by id and either returns
 * a binding or throws naming the first missing one.
 */
package alnera.ru.ctv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import alnera.ru.ctv.R;

public final class ItemChannelByNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewNameOfChannel;

  @NonNull
  public final TextView textViewNumberOfChannel;

  private ItemChannelByNumberBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewNameOfChannel, @NonNull TextView textViewNumberOfChannel) {
    this.rootView = rootView;
    this.textViewNameOfChannel = textViewNameOfChannel;
    this.textViewNumberOfChannel = textViewNumberOfChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelByNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelByNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the row's root; the row is attached through
    // addView only when asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_channel_by_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelByNumberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of this block; success returns inside it, so the lines after the
    // block run only on failure.
    missingId: {
      id = R.id.text_view_name_of_channel;
      TextView textViewNameOfChannel = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameOfChannel == null) {
        break missingId;
      }

      id = R.id.text_view_number_of_channel;
      TextView textViewNumberOfChannel = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberOfChannel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a row whose top view is another class fails with
      // ClassCastException.
      return new ItemChannelByNumberBinding((LinearLayout) rootView, textViewNameOfChannel, textViewNumberOfChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
