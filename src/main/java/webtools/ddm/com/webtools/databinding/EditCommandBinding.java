/*
 * Binds the edit_command layout, a single EditText that serves as both the root and editFtpCmd.
 * inflate creates it unattached and optionally adds it to parent. bind then null-checks and casts
 * it, so callers reach one EditText through two names.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import webtools.ddm.com.webtools.R;

public final class EditCommandBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText editFtpCmd;

  private EditCommandBinding(@NonNull EditText rootView, @NonNull EditText editFtpCmd) {
    this.rootView = rootView;
    this.editFtpCmd = editFtpCmd;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the view is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.edit_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCommandBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView" before any cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search is done: the root itself becomes the field, and a root that is not an
    // EditText throws ClassCastException.
    EditText editFtpCmd = (EditText) rootView;

    return new EditCommandBinding((EditText) rootView, editFtpCmd);
  }
}
