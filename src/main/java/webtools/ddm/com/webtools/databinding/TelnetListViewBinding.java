/*
 * Gives typed access to the telnet_list_view layout, a RelativeLayout root holding an add button,
 * an empty-state text and a list. Inflation always ends in bind, which needs all three children to
 * be present. If one is missing, it throws with that view's resource name instead of returning a
 * partial binding.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webtools.ddm.com.webtools.R;

public final class TelnetListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton telnetAdd;

  @NonNull
  public final TextView telnetEmpty;

  @NonNull
  public final ListView telnetList;

  /**
   * Reached only from bind after all three lookups succeed, so none of the public fields is ever
   * null.
   */
  private TelnetListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton telnetAdd, @NonNull TextView telnetEmpty,
      @NonNull ListView telnetList) {
    this.rootView = rootView;
    this.telnetAdd = telnetAdd;
    this.telnetEmpty = telnetEmpty;
    this.telnetList = telnetList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelnetListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelnetListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view as the layout root itself;
    // the optional attach happens on the next lines.
    View root = inflater.inflate(R.layout.telnet_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelnetListViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: add button, empty text, then list. The first null jumps to the
    // throw, and later children are not looked up.
    missingId: {
      id = R.id.telnet_add;
      FloatingActionButton telnetAdd = ViewBindings.findChildViewById(rootView, id);
      if (telnetAdd == null) {
        break missingId;
      }

      id = R.id.telnet_empty;
      TextView telnetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (telnetEmpty == null) {
        break missingId;
      }

      id = R.id.telnet_list;
      ListView telnetList = ViewBindings.findChildViewById(rootView, id);
      if (telnetList == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, otherwise the cast throws.
      return new TelnetListViewBinding((RelativeLayout) rootView, telnetAdd, telnetEmpty,
          telnetList);
    }
    // The message carries the readable resource name of the first missing view, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
