/*
 * Binds the purchase_dialog layout, a LinearLayout holding a Button and a TextView, to the fields
 * buttonPurGet and textVipMain. bind finds both by id, button first, and builds the binding only
 * if both exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class PurchaseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonPurGet;

  @NonNull
  public final TextView textVipMain;

  private PurchaseDialogBinding(@NonNull LinearLayout rootView, @NonNull Button buttonPurGet,
      @NonNull TextView textVipMain) {
    this.rootView = rootView;
    this.buttonPurGet = buttonPurGet;
    this.textVipMain = textVipMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own LinearLayout is returned because attachToRoot is false. It is added to
    // parent below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.purchase_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_pur_get;
      Button buttonPurGet = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurGet == null) {
        break missingId;
      }

      id = R.id.text_vip_main;
      TextView textVipMain = ViewBindings.findChildViewById(rootView, id);
      if (textVipMain == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another class throws
      // ClassCastException here.
      return new PurchaseDialogBinding((LinearLayout) rootView, buttonPurGet, textVipMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
