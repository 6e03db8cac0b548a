/*
 * Binds the reach_item layout, a LinearLayout with two TextViews, and exposes the root a second
 * time as reachLayout. bind resolves speed_subtitle and then speed_title by id. The first one
 * missing ends the block and is named in the thrown NullPointerException, so a constructed binding
 * holds no null views.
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

public final class ReachItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout reachLayout;

  @NonNull
  public final TextView speedSubtitle;

  @NonNull
  public final TextView speedTitle;

  private ReachItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout reachLayout,
      @NonNull TextView speedSubtitle, @NonNull TextView speedTitle) {
    this.rootView = rootView;
    this.reachLayout = reachLayout;
    this.speedSubtitle = speedSubtitle;
    this.speedTitle = speedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReachItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReachItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the item's own root; parent contributes layout
    // params and is added to only on request.
    View root = inflater.inflate(R.layout.reach_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReachItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // reachLayout needs no lookup because it is the root itself, cast before any id is set. The
      // first id assignment comes before the first break, so the error path always has an id.
      LinearLayout reachLayout = (LinearLayout) rootView;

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

      return new ReachItemBinding((LinearLayout) rootView, reachLayout, speedSubtitle, speedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
