/*
 * Gives typed access to the http_response layout, whose root is a ScrollView holding three
 * TextViews. bind looks these up in the order httpReponseInfo, httpResponseData, httpResponseUrl.
 * It builds the binding only when all three exist; otherwise a NullPointerException names the
 * first missing id. inflate creates the tree unattached unless asked and always finishes through
 * bind.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class HttpResponseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView httpReponseInfo;

  @NonNull
  public final TextView httpResponseData;

  @NonNull
  public final TextView httpResponseUrl;

  private HttpResponseBinding(@NonNull ScrollView rootView, @NonNull TextView httpReponseInfo,
      @NonNull TextView httpResponseData, @NonNull TextView httpResponseUrl) {
    this.rootView = rootView;
    this.httpReponseInfo = httpReponseInfo;
    this.httpResponseData = httpResponseData;
    this.httpResponseUrl = httpResponseUrl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView itself, so a caller placing this view elsewhere moves the scrolling
    // container together with its three TextViews.
    return rootView;
  }

  @NonNull
  public static HttpResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HttpResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, with parent used for layout parameters only. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.http_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HttpResponseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id name keeps the same spelling as the field; a lookup under any other spelling would
      // find nothing and break here.
      id = R.id.http_reponse_info;
      TextView httpReponseInfo = ViewBindings.findChildViewById(rootView, id);
      if (httpReponseInfo == null) {
        break missingId;
      }

      id = R.id.http_response_data;
      TextView httpResponseData = ViewBindings.findChildViewById(rootView, id);
      if (httpResponseData == null) {
        break missingId;
      }

      id = R.id.http_response_url;
      TextView httpResponseUrl = ViewBindings.findChildViewById(rootView, id);
      if (httpResponseUrl == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout whose root has another type throws
      // ClassCastException here even though all three children were found.
      return new HttpResponseBinding((ScrollView) rootView, httpReponseInfo, httpResponseData,
          httpResponseUrl);
    }
    // id holds the lookup that failed. For example, a layout lacking http_response_url reports
    // that entry, while the two TextViews found earlier are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
