/*
 * Binds the dir_dialog layout: a LinearLayout root with three TextViews (fmEmpty, fmInfo, fmPath),
 * a ListView fmList and an ImageButton fmUp. inflate creates the tree, optionally attaches it to
 * parent, and passes it to bind, which resolves the five children by id and builds the binding
 * only when all are found. The private constructor stores the references once, so the fields never
 * change after bind returns.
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

import webtools.ddm.com.webtools.R;

public final class DirDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fmEmpty;

  @NonNull
  public final TextView fmInfo;

  @NonNull
  public final ListView fmList;

  @NonNull
  public final TextView fmPath;

  @NonNull
  public final ImageButton fmUp;

  private DirDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView fmEmpty,
      @NonNull TextView fmInfo, @NonNull ListView fmList, @NonNull TextView fmPath,
      @NonNull ImageButton fmUp) {
    this.rootView = rootView;
    this.fmEmpty = fmEmpty;
    this.fmInfo = fmInfo;
    this.fmList = fmList;
    this.fmPath = fmPath;
    this.fmUp = fmUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets back the layout root only because attaching is deferred; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dir_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource reported below.
    int id;
    // The lookup order decides which id is reported: with fm_list and fm_up both absent, the block
    // breaks at fm_list and id names only that resource.
    missingId: {
      id = R.id.fm_empty;
      TextView fmEmpty = ViewBindings.findChildViewById(rootView, id);
      if (fmEmpty == null) {
        break missingId;
      }

      id = R.id.fm_info;
      TextView fmInfo = ViewBindings.findChildViewById(rootView, id);
      if (fmInfo == null) {
        break missingId;
      }

      id = R.id.fm_list;
      ListView fmList = ViewBindings.findChildViewById(rootView, id);
      if (fmList == null) {
        break missingId;
      }

      id = R.id.fm_path;
      TextView fmPath = ViewBindings.findChildViewById(rootView, id);
      if (fmPath == null) {
        break missingId;
      }

      id = R.id.fm_up;
      ImageButton fmUp = ViewBindings.findChildViewById(rootView, id);
      if (fmUp == null) {
        break missingId;
      }

      return new DirDialogBinding((LinearLayout) rootView, fmEmpty, fmInfo, fmList, fmPath, fmUp);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
