/*
 * Binds the http_values layout, a LinearLayout row holding a remove button and two autocomplete
 * fields, to typed fields. inflate builds the row and bind resolves the three children in order.
 * bind throws a NullPointerException with the resource name of the first one not found, so a
 * constructed binding never holds a null view.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class HttpValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonParamRemove;

  @NonNull
  public final AutoCompleteTextView httpName;

  @NonNull
  public final AutoCompleteTextView httpValue;

  private HttpValuesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonParamRemove, @NonNull AutoCompleteTextView httpName,
      @NonNull AutoCompleteTextView httpValue) {
    this.rootView = rootView;
    this.buttonParamRemove = buttonParamRemove;
    this.httpName = httpName;
    this.httpValue = httpValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HttpValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HttpValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the row as the returned root while still letting
    // parent supply layout params. The row is added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.http_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HttpValuesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported if several are missing: button_param_remove is
      // checked first, then http_name, then http_value.
      id = R.id.button_param_remove;
      ImageButton buttonParamRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonParamRemove == null) {
        break missingId;
      }

      id = R.id.http_name;
      AutoCompleteTextView httpName = ViewBindings.findChildViewById(rootView, id);
      if (httpName == null) {
        break missingId;
      }

      id = R.id.http_value;
      AutoCompleteTextView httpValue = ViewBindings.findChildViewById(rootView, id);
      if (httpValue == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new HttpValuesBinding((LinearLayout) rootView, buttonParamRemove, httpName,
          httpValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
