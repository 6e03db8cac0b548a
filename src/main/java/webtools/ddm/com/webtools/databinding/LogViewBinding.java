/*
 * Binds the log_view layout, a LinearLayout, exposing its single TextView child as ftpTextLog.
 * inflate creates the tree, and bind finds the TextView by id or throws a NullPointerException
 * naming ftp_text_log if it is absent.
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

import webtools.ddm.com.webtools.R;

public final class LogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ftpTextLog;

  private LogViewBinding(@NonNull LinearLayout rootView, @NonNull TextView ftpTextLog) {
    this.rootView = rootView;
    this.ftpTextLog = ftpTextLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the LinearLayout itself is returned. parent is used only for layout
    // params, and addView runs on it only when attachToParent is true.
    View root = inflater.inflate(R.layout.log_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ftp_text_log;
      TextView ftpTextLog = ViewBindings.findChildViewById(rootView, id);
      if (ftpTextLog == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another class throws ClassCastException
      // after the lookup has already succeeded.
      return new LogViewBinding((LinearLayout) rootView, ftpTextLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
