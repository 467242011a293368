/*
 * Binds the fragment_epg layout: a FrameLayout root with a title, a back hint, a close button, two
 * RecyclerViews for dates and the programme list, and a loading progress bar. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds the six children by id and
 * throws on the first missing one. This class sets no adapters or layout managers on the
 * RecyclerViews.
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

public final class FragmentEpgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView backHint;

  @NonNull
  public final ImageButton closeEpgButton;

  @NonNull
  public final RecyclerView datesRecyclerView;

  @NonNull
  public final ProgressBar progressBarLoader;

  @NonNull
  public final RecyclerView recyclerProgramList;

  @NonNull
  public final TextView titleView;

  private FragmentEpgBinding(@NonNull FrameLayout rootView, @NonNull TextView backHint, @NonNull ImageButton closeEpgButton, @NonNull RecyclerView datesRecyclerView, @NonNull ProgressBar progressBarLoader, @NonNull RecyclerView recyclerProgramList, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backHint = backHint;
    this.closeEpgButton = closeEpgButton;
    this.datesRecyclerView = datesRecyclerView;
    this.progressBarLoader = progressBarLoader;
    this.recyclerProgramList = recyclerProgramList;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_epg, parent, false);
    // Attaching is done here instead of by the inflater so that the value passed to bind is the
    // layout's own root. A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpgBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.back_hint;
      TextView backHint = ViewBindings.findChildViewById(rootView, id);
      if (backHint == null) {
        break missingId;
      }

      id = R.id.close_epg_button;
      ImageButton closeEpgButton = ViewBindings.findChildViewById(rootView, id);
      if (closeEpgButton == null) {
        break missingId;
      }

      id = R.id.dates_recycler_view;
      RecyclerView datesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (datesRecyclerView == null) {
        break missingId;
      }

      // R.id.progressBarLoader is also used by the email transfer layout. The lookup only searches
      // below this rootView, so the shared id does not pick up the other screen's view.
      id = R.id.progressBarLoader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      id = R.id.recycler_program_list;
      RecyclerView recyclerProgramList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProgramList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new FragmentEpgBinding((FrameLayout) rootView, backHint, closeEpgButton, datesRecyclerView, progressBarLoader, recyclerProgramList, titleView);
    }
    // Reached only via break. id is the first missing constant, for example
    // R.id.dates_recycler_view when only the dates list is absent, and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
