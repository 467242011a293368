/*
 * Wraps the fragment_vpaid layout, giving typed access to its root RelativeLayout and four child
 * views: a button, two text views and a WebViewPlayer. inflate builds the view tree and hands it
 * to bind. bind looks each child up by id and returns a binding holding all of them, or throws an
 * exception naming the first id it does not find.
 */
package tv.alnera.hbb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tv.alnera.hbb.R;
import tv.alnera.hbb.player.WebViewPlayer;

public final class FragmentVpaidBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button buttonDisableAds;

  public final TextView fakeFocusView;

  public final TextView textViewAdTitle;

  public final WebViewPlayer webViewPlayer;

  private FragmentVpaidBinding(RelativeLayout rootView, Button buttonDisableAds,
      TextView fakeFocusView, TextView textViewAdTitle,
      WebViewPlayer webViewPlayer) {
    this.rootView = rootView;
    this.buttonDisableAds = buttonDisableAds;
    this.fakeFocusView = fakeFocusView;
    this.textViewAdTitle = textViewAdTitle;
    this.webViewPlayer = webViewPlayer;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentVpaidBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentVpaidBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view itself afterwards. A non-null parent
    // still supplies layout parameters, and attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_vpaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentVpaidBinding bind(View rootView) {
    // id keeps the most recently searched id, so after a break it names the view that was not
    // found. For example, if fake_focus_view is absent, the message names that id and the later
    // views are never searched.
    int id;
    missingId: {
      id = R.id.buttonDisableAds;
      Button buttonDisableAds = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisableAds == null) {
        break missingId;
      }

      id = R.id.fake_focus_view;
      TextView fakeFocusView = ViewBindings.findChildViewById(rootView, id);
      if (fakeFocusView == null) {
        break missingId;
      }

      id = R.id.textViewAdTitle;
      TextView textViewAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdTitle == null) {
        break missingId;
      }

      id = R.id.webViewPlayer;
      WebViewPlayer webViewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (webViewPlayer == null) {
        break missingId;
      }

      return new FragmentVpaidBinding((RelativeLayout) rootView, buttonDisableAds, fakeFocusView,
          textViewAdTitle, webViewPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
