/*
 * Binds the auth_values layout: a LinearLayout root holding two EditText fields, httpAuthUser and
 * httpAuthPass, which callers read or fill through the public fields. inflate builds the view tree
 * and bind looks up each child by id, so a layout lacking either field fails at bind time rather
 * than on later use. The root doubles as httpAuthValues, so that field and getRoot return the same
 * LinearLayout.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class AuthValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText httpAuthPass;

  @NonNull
  public final EditText httpAuthUser;

  @NonNull
  public final LinearLayout httpAuthValues;

  private AuthValuesBinding(@NonNull LinearLayout rootView, @NonNull EditText httpAuthPass,
      @NonNull EditText httpAuthUser, @NonNull LinearLayout httpAuthValues) {
    this.rootView = rootView;
    this.httpAuthPass = httpAuthPass;
    this.httpAuthUser = httpAuthUser;
    this.httpAuthValues = httpAuthValues;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auth_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthValuesBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource reported below.
    int id;
    // The labeled block runs the lookups in order and breaks out on the first null, skipping the
    // return. For example, if http_auth_pass is found but http_auth_user is not, id is left at
    // R.id.http_auth_user and that name is reported.
    missingId: {
      id = R.id.http_auth_pass;
      EditText httpAuthPass = ViewBindings.findChildViewById(rootView, id);
      if (httpAuthPass == null) {
        break missingId;
      }

      id = R.id.http_auth_user;
      EditText httpAuthUser = ViewBindings.findChildViewById(rootView, id);
      if (httpAuthUser == null) {
        break missingId;
      }

      LinearLayout httpAuthValues = (LinearLayout) rootView;

      return new AuthValuesBinding((LinearLayout) rootView, httpAuthPass, httpAuthUser,
          httpAuthValues);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
