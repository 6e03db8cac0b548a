/*
 * Binds the list_item layout, whose root view is itself a TextView, so no child lookup is needed
 * and no missing-id error can occur.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import webtools.ddm.com.webtools.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textIcon;

  private ListItemBinding(@NonNull TextView rootView, @NonNull TextView textIcon) {
    this.rootView = rootView;
    this.textIcon = textIcon;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the id lookups other bindings use, so a null root
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // textIcon and the root are the same object, both pointing at the inflated TextView; a root of
    // any other class throws ClassCastException.
    TextView textIcon = (TextView) rootView;

    return new ListItemBinding((TextView) rootView, textIcon);
  }
}
