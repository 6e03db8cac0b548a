/*
 * Binds the ftp_view layout: a LinearLayout root containing an ImageButton, a
 * FloatingActionButton, a ListView and four TextViews. inflate creates the tree, attaches it only
 * when asked, and always finishes through bind. bind fetches the seven views in a set order and
 * returns a binding only when all are present. A missing one ends the sequence with a
 * NullPointerException carrying that view's resource name.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webtools.ddm.com.webtools.R;

public final class FtpViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonUp;

  @NonNull
  public final FloatingActionButton ftpAdd;

  @NonNull
  public final TextView ftpEmpty;

  @NonNull
  public final ListView ftpFilesList;

  @NonNull
  public final TextView ftpInfo;

  @NonNull
  public final TextView ftpPath;

  @NonNull
  public final TextView ftpStatus;

  private FtpViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonUp,
      @NonNull FloatingActionButton ftpAdd, @NonNull TextView ftpEmpty,
      @NonNull ListView ftpFilesList, @NonNull TextView ftpInfo, @NonNull TextView ftpPath,
      @NonNull TextView ftpStatus) {
    this.rootView = rootView;
    this.buttonUp = buttonUp;
    this.ftpAdd = ftpAdd;
    this.ftpEmpty = ftpEmpty;
    this.ftpFilesList = ftpFilesList;
    this.ftpInfo = ftpInfo;
    this.ftpPath = ftpPath;
    this.ftpStatus = ftpStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used for layout parameters only. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ftp_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpViewBinding bind(@NonNull View rootView) {
    int id;
    // Each break lands on the single error path after this block, so every early exit reports the
    // id assigned just before it.
    missingId: {
      id = R.id.button_up;
      ImageButton buttonUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonUp == null) {
        break missingId;
      }

      id = R.id.ftp_add;
      FloatingActionButton ftpAdd = ViewBindings.findChildViewById(rootView, id);
      if (ftpAdd == null) {
        break missingId;
      }

      id = R.id.ftp_empty;
      TextView ftpEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ftpEmpty == null) {
        break missingId;
      }

      // ftpFilesList is requested as a ListView. An id that exists but belongs to a view of
      // another type throws ClassCastException at this assignment, not the missing-view exception.
      id = R.id.ftp_files_list;
      ListView ftpFilesList = ViewBindings.findChildViewById(rootView, id);
      if (ftpFilesList == null) {
        break missingId;
      }

      id = R.id.ftp_info;
      TextView ftpInfo = ViewBindings.findChildViewById(rootView, id);
      if (ftpInfo == null) {
        break missingId;
      }

      id = R.id.ftp_path;
      TextView ftpPath = ViewBindings.findChildViewById(rootView, id);
      if (ftpPath == null) {
        break missingId;
      }

      id = R.id.ftp_status;
      TextView ftpStatus = ViewBindings.findChildViewById(rootView, id);
      if (ftpStatus == null) {
        break missingId;
      }

      // Only reached after all seven views were found. Casting the root to LinearLayout throws
      // ClassCastException if the layout root has a different type.
      return new FtpViewBinding((LinearLayout) rootView, buttonUp, ftpAdd, ftpEmpty, ftpFilesList,
          ftpInfo, ftpPath, ftpStatus);
    }
    // For example, a layout lacking ftp_status reaches here with id equal to R.id.ftp_status, and
    // the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
