/*
 * Wraps the http_list layout, a LinearLayout root with one ListView. bind performs a single lookup
 * and either builds the binding or throws a NullPointerException carrying the resource name of
 * http_list.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class HttpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView httpList;

  private HttpListBinding(@NonNull LinearLayout rootView, @NonNull ListView httpList) {
    this.rootView = rootView;
    this.httpList = httpList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HttpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HttpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The addView below runs only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.http_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HttpListBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, the labeled block is used: the break skips construction and falls
    // through to the error.
    missingId: {
      id = R.id.http_list;
      ListView httpList = ViewBindings.findChildViewById(rootView, id);
      if (httpList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new HttpListBinding((LinearLayout) rootView, httpList);
    }
    // Here id can only be R.id.http_list, since that is the one lookup that can break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
