/*
 * Binds the ssh_list_view layout: a RelativeLayout root holding a floating add button, an
 * empty-state text view and a list. inflate builds the tree and passes it to bind, which looks up
 * the three children in a fixed order. The binding is constructed only when all three exist;
 * otherwise a NullPointerException names the first absent id.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webtools.ddm.com.webtools.R;

public final class SshListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton sshAdd;

  @NonNull
  public final TextView sshEmpty;

  @NonNull
  public final ListView sshList;

  private SshListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton sshAdd, @NonNull TextView sshEmpty,
      @NonNull ListView sshList) {
    this.rootView = rootView;
    this.sshAdd = sshAdd;
    this.sshEmpty = sshEmpty;
    this.sshList = sshList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SshListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SshListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true it must be non-null,
    // because the root is then added to it explicitly.
    View root = inflater.inflate(R.layout.ssh_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SshListViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order is add button, empty text, list. For example, a layout that has the button but lacks
    // both the empty text and the list reports ssh_empty.
    missingId: {
      id = R.id.ssh_add;
      FloatingActionButton sshAdd = ViewBindings.findChildViewById(rootView, id);
      if (sshAdd == null) {
        break missingId;
      }

      id = R.id.ssh_empty;
      // The empty-state view is required like the others, so binding fails without it even when
      // the list itself is present.
      TextView sshEmpty = ViewBindings.findChildViewById(rootView, id);
      if (sshEmpty == null) {
        break missingId;
      }

      id = R.id.ssh_list;
      ListView sshList = ViewBindings.findChildViewById(rootView, id);
      if (sshList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws a ClassCastException here.
      return new SshListViewBinding((RelativeLayout) rootView, sshAdd, sshEmpty, sshList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
