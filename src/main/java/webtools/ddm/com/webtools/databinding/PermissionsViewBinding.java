/*
 * Binds the permissions_view layout, a ScrollView holding nine SwitchMaterial toggles, to public
 * fields. inflate builds the tree, and bind resolves all nine switches before constructing the
 * binding. A caller therefore gets either every switch or a NullPointerException naming the first
 * id that was not found. The binding holds views only; reading or setting their checked states is
 * left to its callers.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import webtools.ddm.com.webtools.R;

public final class PermissionsViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The nine switch fields are filled only by the private constructor, which only bind calls, so
   * none is null on a constructed binding.
   */
  @NonNull
  public final SwitchMaterial switchFtpAexec;

  @NonNull
  public final SwitchMaterial switchFtpAread;

  @NonNull
  public final SwitchMaterial switchFtpAwrite;

  @NonNull
  public final SwitchMaterial switchFtpGexec;

  @NonNull
  public final SwitchMaterial switchFtpGread;

  @NonNull
  public final SwitchMaterial switchFtpGwrite;

  @NonNull
  public final SwitchMaterial switchFtpUexec;

  @NonNull
  public final SwitchMaterial switchFtpUread;

  @NonNull
  public final SwitchMaterial switchFtpUwrite;

  private PermissionsViewBinding(@NonNull ScrollView rootView,
      @NonNull SwitchMaterial switchFtpAexec, @NonNull SwitchMaterial switchFtpAread,
      @NonNull SwitchMaterial switchFtpAwrite, @NonNull SwitchMaterial switchFtpGexec,
      @NonNull SwitchMaterial switchFtpGread, @NonNull SwitchMaterial switchFtpGwrite,
      @NonNull SwitchMaterial switchFtpUexec, @NonNull SwitchMaterial switchFtpUread,
      @NonNull SwitchMaterial switchFtpUwrite) {
    this.rootView = rootView;
    this.switchFtpAexec = switchFtpAexec;
    this.switchFtpAread = switchFtpAread;
    this.switchFtpAwrite = switchFtpAwrite;
    this.switchFtpGexec = switchFtpGexec;
    this.switchFtpGread = switchFtpGread;
    this.switchFtpGwrite = switchFtpGwrite;
    this.switchFtpUexec = switchFtpUexec;
    this.switchFtpUread = switchFtpUread;
    this.switchFtpUwrite = switchFtpUwrite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the ScrollView is what gets bound and returned. parent only
    // supplies layout params unless attachToParent asks for addView, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.permissions_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionsViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order: the three switch_ftp_a ids first, then the g ids, then the u
      // ids. id is overwritten before each lookup, so if switch_ftp_gread and switch_ftp_uwrite
      // are both missing, the break at switch_ftp_gread fires first and its name is the one
      // reported.
      id = R.id.switch_ftp_aexec;
      SwitchMaterial switchFtpAexec = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpAexec == null) {
        break missingId;
      }

      id = R.id.switch_ftp_aread;
      SwitchMaterial switchFtpAread = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpAread == null) {
        break missingId;
      }

      id = R.id.switch_ftp_awrite;
      SwitchMaterial switchFtpAwrite = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpAwrite == null) {
        break missingId;
      }

      id = R.id.switch_ftp_gexec;
      SwitchMaterial switchFtpGexec = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpGexec == null) {
        break missingId;
      }

      id = R.id.switch_ftp_gread;
      SwitchMaterial switchFtpGread = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpGread == null) {
        break missingId;
      }

      id = R.id.switch_ftp_gwrite;
      SwitchMaterial switchFtpGwrite = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpGwrite == null) {
        break missingId;
      }

      id = R.id.switch_ftp_uexec;
      SwitchMaterial switchFtpUexec = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpUexec == null) {
        break missingId;
      }

      id = R.id.switch_ftp_uread;
      SwitchMaterial switchFtpUread = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpUread == null) {
        break missingId;
      }

      id = R.id.switch_ftp_uwrite;
      SwitchMaterial switchFtpUwrite = ViewBindings.findChildViewById(rootView, id);
      if (switchFtpUwrite == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the ScrollView cast throws
      // ClassCastException for a root of another class.
      return new PermissionsViewBinding((ScrollView) rootView, switchFtpAexec, switchFtpAread,
          switchFtpAwrite, switchFtpGexec, switchFtpGread, switchFtpGwrite, switchFtpUexec,
          switchFtpUread, switchFtpUwrite);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
