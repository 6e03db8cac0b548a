/*
 * Gives typed access to the six text fields of the ssh_login layout, which sit under a ScrollView
 * root. Either inflate overload expands the layout and hands its root to bind. bind looks up each
 * field by id and builds the binding only once every lookup has succeeded; otherwise it throws,
 * naming the first missing id. Instances hold final references, so callers read the public fields
 * right after construction.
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

import webtools.ddm.com.webtools.R;

public final class SshLoginBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose covariant return type lets callers use the
   * root as a ScrollView without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editSiteName;

  @NonNull
  public final EditText sshAuthPass;

  @NonNull
  public final EditText sshAuthUser;

  @NonNull
  public final EditText sshHost;

  @NonNull
  public final EditText sshPort;

  @NonNull
  public final EditText sshTerminal;

  private SshLoginBinding(@NonNull ScrollView rootView, @NonNull EditText editSiteName,
      @NonNull EditText sshAuthPass, @NonNull EditText sshAuthUser, @NonNull EditText sshHost,
      @NonNull EditText sshPort, @NonNull EditText sshTerminal) {
    this.rootView = rootView;
    this.editSiteName = editSiteName;
    this.sshAuthPass = sshAuthPass;
    this.sshAuthUser = sshAuthUser;
    this.sshHost = sshHost;
    this.sshPort = sshPort;
    this.sshTerminal = sshTerminal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SshLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SshLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than parent, which is what bind needs. A non-null parent still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.ssh_login, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent throws
    // NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SshLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Labelled block: any failed lookup breaks out to the throw below while id still holds the
    // failing id, so the first missing view in this order is the one named.
    missingId: {
      id = R.id.edit_site_name;
      EditText editSiteName = ViewBindings.findChildViewById(rootView, id);
      if (editSiteName == null) {
        break missingId;
      }

      id = R.id.ssh_auth_pass;
      EditText sshAuthPass = ViewBindings.findChildViewById(rootView, id);
      if (sshAuthPass == null) {
        break missingId;
      }

      id = R.id.ssh_auth_user;
      EditText sshAuthUser = ViewBindings.findChildViewById(rootView, id);
      if (sshAuthUser == null) {
        break missingId;
      }

      id = R.id.ssh_host;
      EditText sshHost = ViewBindings.findChildViewById(rootView, id);
      if (sshHost == null) {
        break missingId;
      }

      id = R.id.ssh_port;
      EditText sshPort = ViewBindings.findChildViewById(rootView, id);
      if (sshPort == null) {
        break missingId;
      }

      id = R.id.ssh_terminal;
      EditText sshTerminal = ViewBindings.findChildViewById(rootView, id);
      if (sshTerminal == null) {
        break missingId;
      }

      // Reached only when all six lookups return non-null. A root that is not a ScrollView fails
      // this cast with ClassCastException.
      return new SshLoginBinding((ScrollView) rootView, editSiteName, sshAuthPass, sshAuthUser,
          sshHost, sshPort, sshTerminal);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
