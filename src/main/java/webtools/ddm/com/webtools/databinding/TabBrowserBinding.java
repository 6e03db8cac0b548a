/*
 * Holds typed references to the controls of the tab_browser layout: one EditText, one Button and
 * sixteen SwitchMaterial toggles under a ScrollView root. The inflate overloads expand the layout
 * and pass its root to bind. bind resolves the eighteen children in a fixed order and constructs
 * the binding only when none is missing. A missing child stops the lookups at that point and
 * raises NullPointerException carrying that child's resource name, so later ids are not checked.
 * The constructor is private, so bind is the way to obtain an instance.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import webtools.ddm.com.webtools.R;

public final class TabBrowserBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, so the root is read through the ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editWpe;

  @NonNull
  public final Button prefsUseragent;

  /**
   * Sixteen switch fields follow, one per toggle in the layout. Each is assigned once in the
   * constructor and is non-null, because bind refuses to build the binding while any lookup is
   * missing.
   */
  @NonNull
  public final SwitchMaterial switchWsAfa;

  @NonNull
  public final SwitchMaterial switchWsAla;

  @NonNull
  public final SwitchMaterial switchWsBni;

  @NonNull
  public final SwitchMaterial switchWsBzc;

  @NonNull
  public final SwitchMaterial switchWsDbe;

  @NonNull
  public final SwitchMaterial switchWsDse;

  @NonNull
  public final SwitchMaterial switchWsDzc;

  @NonNull
  public final SwitchMaterial switchWsEac;

  @NonNull
  public final SwitchMaterial switchWsEom;

  @NonNull
  public final SwitchMaterial switchWsGle;

  @NonNull
  public final SwitchMaterial switchWsJse;

  @NonNull
  public final SwitchMaterial switchWsJseo;

  @NonNull
  public final SwitchMaterial switchWsLia;

  @NonNull
  public final SwitchMaterial switchWsPbe;

  @NonNull
  public final SwitchMaterial switchWsSfd;

  @NonNull
  public final SwitchMaterial switchWsWwp;

  /**
   * Private so that instances come from bind, which has already null-checked every argument.
   * Arguments follow the field order one for one.
   */
  private TabBrowserBinding(@NonNull ScrollView rootView, @NonNull EditText editWpe,
      @NonNull Button prefsUseragent, @NonNull SwitchMaterial switchWsAfa,
      @NonNull SwitchMaterial switchWsAla, @NonNull SwitchMaterial switchWsBni,
      @NonNull SwitchMaterial switchWsBzc, @NonNull SwitchMaterial switchWsDbe,
      @NonNull SwitchMaterial switchWsDse, @NonNull SwitchMaterial switchWsDzc,
      @NonNull SwitchMaterial switchWsEac, @NonNull SwitchMaterial switchWsEom,
      @NonNull SwitchMaterial switchWsGle, @NonNull SwitchMaterial switchWsJse,
      @NonNull SwitchMaterial switchWsJseo, @NonNull SwitchMaterial switchWsLia,
      @NonNull SwitchMaterial switchWsPbe, @NonNull SwitchMaterial switchWsSfd,
      @NonNull SwitchMaterial switchWsWwp) {
    this.rootView = rootView;
    this.editWpe = editWpe;
    this.prefsUseragent = prefsUseragent;
    this.switchWsAfa = switchWsAfa;
    this.switchWsAla = switchWsAla;
    this.switchWsBni = switchWsBni;
    this.switchWsBzc = switchWsBzc;
    this.switchWsDbe = switchWsDbe;
    this.switchWsDse = switchWsDse;
    this.switchWsDzc = switchWsDzc;
    this.switchWsEac = switchWsEac;
    this.switchWsEom = switchWsEom;
    this.switchWsGle = switchWsGle;
    this.switchWsJse = switchWsJse;
    this.switchWsJseo = switchWsJseo;
    this.switchWsLia = switchWsLia;
    this.switchWsPbe = switchWsPbe;
    this.switchWsSfd = switchWsSfd;
    this.switchWsWwp = switchWsWwp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is not attached, and with no parent to generate
   * layout parameters the root's layout attributes from the XML are not applied.
   */
  @NonNull
  public static TabBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root and not parent; bind
    // depends on receiving that root.
    View root = inflater.inflate(R.layout.tab_browser, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBrowserBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Each check below breaks to the end of this block with id set to the lookup that failed. Code
    // after the block runs only on a failure, because the success path returns from inside.
    missingId: {
      id = R.id.edit_wpe;
      EditText editWpe = ViewBindings.findChildViewById(rootView, id);
      if (editWpe == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared local type decides the cast. A view of
      // another class under this id fails with ClassCastException at the assignment.
      id = R.id.prefs_useragent;
      Button prefsUseragent = ViewBindings.findChildViewById(rootView, id);
      if (prefsUseragent == null) {
        break missingId;
      }

      id = R.id.switch_ws_afa;
      SwitchMaterial switchWsAfa = ViewBindings.findChildViewById(rootView, id);
      if (switchWsAfa == null) {
        break missingId;
      }

      id = R.id.switch_ws_ala;
      SwitchMaterial switchWsAla = ViewBindings.findChildViewById(rootView, id);
      if (switchWsAla == null) {
        break missingId;
      }

      id = R.id.switch_ws_bni;
      SwitchMaterial switchWsBni = ViewBindings.findChildViewById(rootView, id);
      if (switchWsBni == null) {
        break missingId;
      }

      id = R.id.switch_ws_bzc;
      SwitchMaterial switchWsBzc = ViewBindings.findChildViewById(rootView, id);
      if (switchWsBzc == null) {
        break missingId;
      }

      id = R.id.switch_ws_dbe;
      SwitchMaterial switchWsDbe = ViewBindings.findChildViewById(rootView, id);
      if (switchWsDbe == null) {
        break missingId;
      }

      id = R.id.switch_ws_dse;
      SwitchMaterial switchWsDse = ViewBindings.findChildViewById(rootView, id);
      if (switchWsDse == null) {
        break missingId;
      }

      id = R.id.switch_ws_dzc;
      SwitchMaterial switchWsDzc = ViewBindings.findChildViewById(rootView, id);
      if (switchWsDzc == null) {
        break missingId;
      }

      id = R.id.switch_ws_eac;
      SwitchMaterial switchWsEac = ViewBindings.findChildViewById(rootView, id);
      if (switchWsEac == null) {
        break missingId;
      }

      id = R.id.switch_ws_eom;
      SwitchMaterial switchWsEom = ViewBindings.findChildViewById(rootView, id);
      if (switchWsEom == null) {
        break missingId;
      }

      id = R.id.switch_ws_gle;
      SwitchMaterial switchWsGle = ViewBindings.findChildViewById(rootView, id);
      if (switchWsGle == null) {
        break missingId;
      }

      id = R.id.switch_ws_jse;
      SwitchMaterial switchWsJse = ViewBindings.findChildViewById(rootView, id);
      if (switchWsJse == null) {
        break missingId;
      }

      // switch_ws_jseo is a separate id from switch_ws_jse above; each gets its own lookup and
      // field.
      id = R.id.switch_ws_jseo;
      SwitchMaterial switchWsJseo = ViewBindings.findChildViewById(rootView, id);
      if (switchWsJseo == null) {
        break missingId;
      }

      id = R.id.switch_ws_lia;
      SwitchMaterial switchWsLia = ViewBindings.findChildViewById(rootView, id);
      if (switchWsLia == null) {
        break missingId;
      }

      id = R.id.switch_ws_pbe;
      SwitchMaterial switchWsPbe = ViewBindings.findChildViewById(rootView, id);
      if (switchWsPbe == null) {
        break missingId;
      }

      id = R.id.switch_ws_sfd;
      SwitchMaterial switchWsSfd = ViewBindings.findChildViewById(rootView, id);
      if (switchWsSfd == null) {
        break missingId;
      }

      id = R.id.switch_ws_wwp;
      SwitchMaterial switchWsWwp = ViewBindings.findChildViewById(rootView, id);
      if (switchWsWwp == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The root must be a ScrollView, or this
      // cast throws ClassCastException.
      return new TabBrowserBinding((ScrollView) rootView, editWpe, prefsUseragent, switchWsAfa,
          switchWsAla, switchWsBni, switchWsBzc, switchWsDbe, switchWsDse, switchWsDzc, switchWsEac,
          switchWsEom, switchWsGle, switchWsJse, switchWsJseo, switchWsLia, switchWsPbe, switchWsSfd,
          switchWsWwp);
    }
    // For instance, if the first absent view is switch_ws_gle, every earlier lookup succeeded and
    // the message carries the resource name resolved for R.id.switch_ws_gle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
