/*
 * Binds the dir_item layout: a LinearLayout root holding the TextViews dirFn, dirFsize and
 * dirFtime and the ImageView dirIcon. Both inflate overloads create the view and end in bind,
 * which resolves the four children by id and throws on the first one missing. A caller that
 * already holds an inflated item view can call bind directly.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class DirItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dirFn;

  @NonNull
  public final TextView dirFsize;

  @NonNull
  public final TextView dirFtime;

  @NonNull
  public final ImageView dirIcon;

  private DirItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dirFn,
      @NonNull TextView dirFsize, @NonNull TextView dirFtime, @NonNull ImageView dirIcon) {
    this.rootView = rootView;
    this.dirFn = dirFn;
    this.dirFsize = dirFsize;
    this.dirFtime = dirFtime;
    this.dirIcon = dirIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached, so root is the layout's own root; the optional addView
    // below then requires a non-null parent.
    View root = inflater.inflate(R.layout.dir_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource reported below.
    int id;
    // For example, if dir_fn and dir_fsize resolve but dir_ftime does not, id is left at
    // R.id.dir_ftime, the block exits, and the message names that resource even when dir_icon is
    // missing as well.
    missingId: {
      id = R.id.dir_fn;
      TextView dirFn = ViewBindings.findChildViewById(rootView, id);
      if (dirFn == null) {
        break missingId;
      }

      id = R.id.dir_fsize;
      TextView dirFsize = ViewBindings.findChildViewById(rootView, id);
      if (dirFsize == null) {
        break missingId;
      }

      id = R.id.dir_ftime;
      TextView dirFtime = ViewBindings.findChildViewById(rootView, id);
      if (dirFtime == null) {
        break missingId;
      }

      id = R.id.dir_icon;
      ImageView dirIcon = ViewBindings.findChildViewById(rootView, id);
      if (dirIcon == null) {
        break missingId;
      }

      // This line is reached only after all four lookups return non-null; a root that is not a
      // LinearLayout throws ClassCastException at this cast.
      return new DirItemBinding((LinearLayout) rootView, dirFn, dirFsize, dirFtime, dirIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
