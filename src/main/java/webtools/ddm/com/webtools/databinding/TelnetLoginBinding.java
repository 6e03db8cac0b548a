/*
 * Gives typed access to the telnet_login layout: a ScrollView root with four EditText fields for
 * site name, host, port and terminal. Either inflate overload builds the tree and hands it to
 * bind. bind checks each field in turn and builds the binding only when all four exist. Otherwise
 * it throws, naming the first missing ID.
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

public final class TelnetLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editSiteName;

  @NonNull
  public final EditText telnetHost;

  @NonNull
  public final EditText telnetPort;

  @NonNull
  public final EditText telnetTerminal;

  /**
   * Private so the only path to an instance is bind, which guarantees every field argument was
   * found.
   */
  private TelnetLoginBinding(@NonNull ScrollView rootView, @NonNull EditText editSiteName,
      @NonNull EditText telnetHost, @NonNull EditText telnetPort,
      @NonNull EditText telnetTerminal) {
    this.rootView = rootView;
    this.editSiteName = editSiteName;
    this.telnetHost = telnetHost;
    this.telnetPort = telnetPort;
    this.telnetTerminal = telnetTerminal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TelnetLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelnetLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.telnet_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelnetLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup skips the return and lands on the throw, with id still set to
    // that lookup's ID.
    missingId: {
      id = R.id.edit_site_name;
      EditText editSiteName = ViewBindings.findChildViewById(rootView, id);
      if (editSiteName == null) {
        break missingId;
      }

      id = R.id.telnet_host;
      EditText telnetHost = ViewBindings.findChildViewById(rootView, id);
      if (telnetHost == null) {
        break missingId;
      }

      id = R.id.telnet_port;
      EditText telnetPort = ViewBindings.findChildViewById(rootView, id);
      if (telnetPort == null) {
        break missingId;
      }

      id = R.id.telnet_terminal;
      EditText telnetTerminal = ViewBindings.findChildViewById(rootView, id);
      if (telnetTerminal == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with a different root class fails here.
      return new TelnetLoginBinding((ScrollView) rootView, editSiteName, telnetHost, telnetPort,
          telnetTerminal);
    }
    // Resolves the failing numeric ID into its resource name so the exception says which field was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
