/*
 * Binds the name_view layout, whose whole content is one EditText serving as both root and
 * editName.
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

public final class NameViewBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText editName;

  private NameViewBinding(@NonNull EditText rootView, @NonNull EditText editName) {
    this.rootView = rootView;
    this.editName = editName;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static NameViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the EditText itself depends on attachToRoot being false; attachment to parent is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameViewBinding bind(@NonNull View rootView) {
    // With no child lookup, this check is the only failure path besides the cast below, which
    // throws ClassCastException for a root that is not an EditText.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText editName = (EditText) rootView;

    return new NameViewBinding((EditText) rootView, editName);
  }
}
