/*
 * Wraps the http_test layout, whose root is a ScrollView, and hands out typed references to its
 * eight child views. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each child by id in a fixed order and only then calls the private constructor, so an instance
 * always holds every view. If any id is absent, bind throws a NullPointerException naming that
 * resource rather than returning a partial binding.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import webtools.ddm.com.webtools.R;

public final class HttpTestBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; typed as ScrollView because bind casts the root to
   * that class.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton buttonAuthAdd;

  @NonNull
  public final ImageButton buttonHeaderAdd;

  @NonNull
  public final LinearLayout headContainer;

  @NonNull
  public final EditText httpBody;

  @NonNull
  public final AutoCompleteTextView httpHostname;

  @NonNull
  public final ImageButton httpStart;

  @NonNull
  public final Spinner httpType;

  @NonNull
  public final SwitchMaterial switchFollow;

  private HttpTestBinding(@NonNull ScrollView rootView, @NonNull ImageButton buttonAuthAdd,
      @NonNull ImageButton buttonHeaderAdd, @NonNull LinearLayout headContainer,
      @NonNull EditText httpBody, @NonNull AutoCompleteTextView httpHostname,
      @NonNull ImageButton httpStart, @NonNull Spinner httpType,
      @NonNull SwitchMaterial switchFollow) {
    this.rootView = rootView;
    this.buttonAuthAdd = buttonAuthAdd;
    this.buttonHeaderAdd = buttonHeaderAdd;
    this.headContainer = headContainer;
    this.httpBody = httpBody;
    this.httpHostname = httpHostname;
    this.httpStart = httpStart;
    this.httpType = httpType;
    this.switchFollow = switchFollow;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HttpTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays detached, so
    // the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HttpTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params
    // and returns the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.http_test, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HttpTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the id that failed;
      // with button_auth_add present but button_header_add absent, the error names
      // button_header_add.
      id = R.id.button_auth_add;
      ImageButton buttonAuthAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthAdd == null) {
        break missingId;
      }

      id = R.id.button_header_add;
      ImageButton buttonHeaderAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeaderAdd == null) {
        break missingId;
      }

      id = R.id.head_container;
      LinearLayout headContainer = ViewBindings.findChildViewById(rootView, id);
      if (headContainer == null) {
        break missingId;
      }

      id = R.id.http_body;
      EditText httpBody = ViewBindings.findChildViewById(rootView, id);
      if (httpBody == null) {
        break missingId;
      }

      id = R.id.http_hostname;
      AutoCompleteTextView httpHostname = ViewBindings.findChildViewById(rootView, id);
      if (httpHostname == null) {
        break missingId;
      }

      id = R.id.http_start;
      ImageButton httpStart = ViewBindings.findChildViewById(rootView, id);
      if (httpStart == null) {
        break missingId;
      }

      id = R.id.http_type;
      Spinner httpType = ViewBindings.findChildViewById(rootView, id);
      if (httpType == null) {
        break missingId;
      }

      id = R.id.switch_follow;
      SwitchMaterial switchFollow = ViewBindings.findChildViewById(rootView, id);
      if (switchFollow == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new HttpTestBinding((ScrollView) rootView, buttonAuthAdd, buttonHeaderAdd,
          headContainer, httpBody, httpHostname, httpStart, httpType, switchFollow);
    }
    // getResourceName gives the full package:type/entry name of the failing id, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
