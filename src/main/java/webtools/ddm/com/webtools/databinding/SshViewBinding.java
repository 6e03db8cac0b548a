/*
 * Binds the ssh_view layout, a LinearLayout root holding an EmulatorView and a status TextView,
 * into typed fields. The inflate overloads expand the layout without letting the inflater attach
 * it, then pass the root to bind. bind looks up both children and throws, naming the first id it
 * cannot find.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jackpal.androidterm.emulatorview.EmulatorView;

import webtools.ddm.com.webtools.R;

public final class SshViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmulatorView sshOut;

  @NonNull
  public final TextView sshStatus;

  private SshViewBinding(@NonNull LinearLayout rootView, @NonNull EmulatorView sshOut,
      @NonNull TextView sshStatus) {
    this.rootView = rootView;
    this.sshOut = sshOut;
    this.sshStatus = sshStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SshViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SshViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attach flag makes inflate return the layout root itself, which bind expects; any
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.ssh_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SshViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Breaking out leaves id at the failed lookup. For example, if ssh_out is found but ssh_status
    // is not, id equals R.id.ssh_status when the message is built.
    missingId: {
      id = R.id.ssh_out;
      EmulatorView sshOut = ViewBindings.findChildViewById(rootView, id);
      if (sshOut == null) {
        break missingId;
      }

      id = R.id.ssh_status;
      TextView sshStatus = ViewBindings.findChildViewById(rootView, id);
      if (sshStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new SshViewBinding((LinearLayout) rootView, sshOut, sshStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
