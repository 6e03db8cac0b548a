/*
 * Gives typed access to the telnet_view layout: a LinearLayout root holding an EmulatorView for
 * terminal output and a status TextView. The inflate overloads produce the tree and hand it to
 * bind. bind requires both children and throws, naming the missing one, if either is absent.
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

public final class TelnetViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmulatorView telnetOut;

  @NonNull
  public final TextView telnetStatus;

  private TelnetViewBinding(@NonNull LinearLayout rootView, @NonNull EmulatorView telnetOut,
      @NonNull TextView telnetStatus) {
    this.rootView = rootView;
    this.telnetOut = telnetOut;
    this.telnetStatus = telnetStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelnetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelnetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout root; attaching, if asked, is
    // done next.
    View root = inflater.inflate(R.layout.telnet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelnetViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below; only when both views are found does control
    // reach the return.
    missingId: {
      id = R.id.telnet_out;
      EmulatorView telnetOut = ViewBindings.findChildViewById(rootView, id);
      if (telnetOut == null) {
        break missingId;
      }

      id = R.id.telnet_status;
      TextView telnetStatus = ViewBindings.findChildViewById(rootView, id);
      if (telnetStatus == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout.
      return new TelnetViewBinding((LinearLayout) rootView, telnetOut, telnetStatus);
    }
    // id still holds the ID whose lookup failed, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
