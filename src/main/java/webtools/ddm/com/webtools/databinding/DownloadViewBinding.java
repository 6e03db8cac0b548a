/*
 * Holds typed references to the views of the download_view layout: a LinearLayout root with two
 * ImageButtons and one TextView. Both inflate overloads end in bind. bind looks up each child by
 * id in a fixed order and builds the binding only when all three are found. If one is absent, it
 * throws a NullPointerException naming the first missing id. The fields are final and set once in
 * the private constructor.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class DownloadViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDdCancel;

  @NonNull
  public final ImageButton buttonDdDownload;

  @NonNull
  public final TextView ddFileInfo;

  private DownloadViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDdCancel, @NonNull ImageButton buttonDdDownload,
      @NonNull TextView ddFileInfo) {
    this.rootView = rootView;
    this.buttonDdCancel = buttonDdCancel;
    this.buttonDdDownload = buttonDdDownload;
    this.ddFileInfo = ddFileInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the new view stays detached and its layout
    // parameters are left for the caller to set.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so parent only supplies layout parameters. Attaching is done
    // by hand below, which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.download_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor. id still holds the value
    // being looked up at that moment, so the error names exactly the first missing view.
    missingId: {
      id = R.id.button_dd_cancel;
      ImageButton buttonDdCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonDdCancel == null) {
        break missingId;
      }

      id = R.id.button_dd_download;
      ImageButton buttonDdDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDdDownload == null) {
        break missingId;
      }

      id = R.id.dd_file_info;
      TextView ddFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (ddFileInfo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DownloadViewBinding((LinearLayout) rootView, buttonDdCancel, buttonDdDownload,
          ddFileInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
