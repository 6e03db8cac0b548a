/*
 * Gives typed access to one row of the ftp_item layout: a LinearLayout holding three TextViews and
 * an ImageView. inflate produces the row view, unattached by default, and passes it to bind. bind
 * resolves ftp_fn, ftp_fsize, ftp_ftime and ftp_icon in that order. If any is absent, construction
 * is skipped and a NullPointerException reports the first missing id, so a returned binding always
 * has all four views set.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class FtpItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ftpFn;

  @NonNull
  public final TextView ftpFsize;

  @NonNull
  public final TextView ftpFtime;

  @NonNull
  public final ImageView ftpIcon;

  private FtpItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ftpFn,
      @NonNull TextView ftpFsize, @NonNull TextView ftpFtime, @NonNull ImageView ftpIcon) {
    this.rootView = rootView;
    this.ftpFn = ftpFn;
    this.ftpFsize = ftpFsize;
    this.ftpFtime = ftpFtime;
    this.ftpIcon = ftpIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtpItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. Adding to it happens below and only on
    // request.
    View root = inflater.inflate(R.layout.ftp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpItemBinding bind(@NonNull View rootView) {
    // id is declared outside the block so its last value survives the break and identifies the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.ftp_fn;
      TextView ftpFn = ViewBindings.findChildViewById(rootView, id);
      if (ftpFn == null) {
        break missingId;
      }

      id = R.id.ftp_fsize;
      TextView ftpFsize = ViewBindings.findChildViewById(rootView, id);
      if (ftpFsize == null) {
        break missingId;
      }

      // Example: if the row has ftp_fn and ftp_fsize but no ftp_ftime, the break happens here with
      // id equal to R.id.ftp_ftime, and ftp_icon is never searched.
      id = R.id.ftp_ftime;
      TextView ftpFtime = ViewBindings.findChildViewById(rootView, id);
      if (ftpFtime == null) {
        break missingId;
      }

      id = R.id.ftp_icon;
      ImageView ftpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ftpIcon == null) {
        break missingId;
      }

      return new FtpItemBinding((LinearLayout) rootView, ftpFn, ftpFsize, ftpFtime, ftpIcon);
    }
    // getResourceName turns the int id into its full name of the form package:id/entry. The
    // message therefore reads "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
