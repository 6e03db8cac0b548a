/*
 * Binds the tab_container layout, a ScrollView wrapping one LinearLayout that callers fill through
 * containerView. The inflate overloads expand the layout and pass the root to bind, which looks up
 * that one child.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class TabContainerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout containerView;

  /**
   * Private; the binding is created by bind after the child has been found.
   */
  private TabContainerBinding(@NonNull ScrollView rootView, @NonNull LinearLayout containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching through the inflater makes it return the layout's ScrollView root, which bind
    // casts. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.tab_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabContainerBinding bind(@NonNull View rootView) {
    // With a single child there is no labelled block: the check and the throw sit inline, and the
    // message names container_view's resource.
    int id = R.id.container_view;
    LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
    if (containerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the inflated root is not a ScrollView.
    return new TabContainerBinding((ScrollView) rootView, containerView);
  }
}
