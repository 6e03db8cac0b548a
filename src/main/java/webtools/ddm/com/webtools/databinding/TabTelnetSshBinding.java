/*
 * Gives typed access to the tab_telnet_ssh layout: a ScrollView holding three text fields and four
 * switches. Both inflate overloads build the view tree and pass it to bind. bind looks up every
 * child by ID and builds the binding only once all seven are found. If one is absent, it throws an
 * exception that names that ID.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import webtools.ddm.com.webtools.R;

public final class TabTelnetSshBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editSshCfg;

  @NonNull
  public final EditText editTsDelay;

  @NonNull
  public final EditText editTsTimeout;

  @NonNull
  public final SwitchMaterial switchTlnAl;

  @NonNull
  public final SwitchMaterial switchTlnAr;

  @NonNull
  public final SwitchMaterial switchTlnIl;

  @NonNull
  public final SwitchMaterial switchTlnIr;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * exists in the tree.
   */
  private TabTelnetSshBinding(@NonNull ScrollView rootView, @NonNull EditText editSshCfg,
      @NonNull EditText editTsDelay, @NonNull EditText editTsTimeout,
      @NonNull SwitchMaterial switchTlnAl, @NonNull SwitchMaterial switchTlnAr,
      @NonNull SwitchMaterial switchTlnIl, @NonNull SwitchMaterial switchTlnIr) {
    this.rootView = rootView;
    this.editSshCfg = editSshCfg;
    this.editTsDelay = editTsDelay;
    this.editTsTimeout = editTsTimeout;
    this.switchTlnAl = switchTlnAl;
    this.switchTlnAr = switchTlnAr;
    this.switchTlnIl = switchTlnIl;
    this.switchTlnIr = switchTlnIr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTelnetSshBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTelnetSshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the return value is always the layout root
    // rather than parent. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.tab_telnet_ssh, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTelnetSshBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the error names the first child
    // that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and later IDs are
    // not searched.
    missingId: {
      id = R.id.edit_ssh_cfg;
      EditText editSshCfg = ViewBindings.findChildViewById(rootView, id);
      if (editSshCfg == null) {
        break missingId;
      }

      id = R.id.edit_ts_delay;
      EditText editTsDelay = ViewBindings.findChildViewById(rootView, id);
      if (editTsDelay == null) {
        break missingId;
      }

      id = R.id.edit_ts_timeout;
      EditText editTsTimeout = ViewBindings.findChildViewById(rootView, id);
      if (editTsTimeout == null) {
        break missingId;
      }

      id = R.id.switch_tln_al;
      SwitchMaterial switchTlnAl = ViewBindings.findChildViewById(rootView, id);
      if (switchTlnAl == null) {
        break missingId;
      }

      id = R.id.switch_tln_ar;
      SwitchMaterial switchTlnAr = ViewBindings.findChildViewById(rootView, id);
      if (switchTlnAr == null) {
        break missingId;
      }

      id = R.id.switch_tln_il;
      SwitchMaterial switchTlnIl = ViewBindings.findChildViewById(rootView, id);
      if (switchTlnIl == null) {
        break missingId;
      }

      id = R.id.switch_tln_ir;
      SwitchMaterial switchTlnIr = ViewBindings.findChildViewById(rootView, id);
      if (switchTlnIr == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here.
      return new TabTelnetSshBinding((ScrollView) rootView, editSshCfg, editTsDelay, editTsTimeout,
          switchTlnAl, switchTlnAr, switchTlnIl, switchTlnIr);
    }
    // Converts the numeric ID into its full resource name, such as package:id/edit_ts_delay when
    // that field was the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
