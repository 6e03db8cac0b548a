/*
 * Wraps the action_progress layout, whose root is a single ProgressBar and which exposes no child
 * fields, only getRoot. The one-argument inflate passes a null parent and no attaching, then both
 * inflate overloads hand the new view to bind.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import webtools.ddm.com.webtools.R;

public final class ActionProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ActionProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionProgressBinding bind(@NonNull View rootView) {
    // Casting null to ProgressBar would succeed, so this check is what stops a binding from being
    // built around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionProgressBinding((ProgressBar) rootView);
  }
}
