/*
 * Binds the speed_item layout, a LinearLayout root holding a title and a subtitle text view.
 * inflate builds the tree and hands it to bind. bind looks up the subtitle first and then the
 * title, and constructs the binding only if both exist.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class SpeedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView speedSubtitle;

  @NonNull
  public final TextView speedTitle;

  private SpeedItemBinding(@NonNull LinearLayout rootView, @NonNull TextView speedSubtitle,
      @NonNull TextView speedTitle) {
    this.rootView = rootView;
    this.speedSubtitle = speedSubtitle;
    this.speedTitle = speedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. The explicit addView
    // afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.speed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is subtitle first, so a layout lacking both views reports speed_subtitle.
    // Lacking only the title leaves id at R.id.speed_title.
    missingId: {
      id = R.id.speed_subtitle;
      TextView speedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (speedSubtitle == null) {
        break missingId;
      }

      id = R.id.speed_title;
      TextView speedTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws a ClassCastException here.
      return new SpeedItemBinding((LinearLayout) rootView, speedSubtitle, speedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
