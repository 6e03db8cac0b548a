/*
 * Binds the ftp_list_view layout: a LinearLayout root holding a ListView, a TextView, a
 * FloatingActionButton, a nested LinearLayout and three Buttons. inflate only creates the view
 * tree and optionally attaches it. bind walks seven ids in a fixed order, stopping at the first
 * one it cannot find. Only when all seven resolve does the private constructor run, so every
 * public field of a returned binding is non-null.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webtools.ddm.com.webtools.R;

public final class FtpListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonHide;

  @NonNull
  public final Button buttonNo;

  @NonNull
  public final Button buttonYes;

  @NonNull
  public final LinearLayout layoutRate;

  @NonNull
  public final FloatingActionButton sitesAdd;

  @NonNull
  public final TextView sitesEmpty;

  @NonNull
  public final ListView sitesList;

  private FtpListViewBinding(@NonNull LinearLayout rootView, @NonNull Button buttonHide,
      @NonNull Button buttonNo, @NonNull Button buttonYes, @NonNull LinearLayout layoutRate,
      @NonNull FloatingActionButton sitesAdd, @NonNull TextView sitesEmpty,
      @NonNull ListView sitesList) {
    this.rootView = rootView;
    this.buttonHide = buttonHide;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.layoutRate = layoutRate;
    this.sitesAdd = sitesAdd;
    this.sitesEmpty = sitesEmpty;
    this.sitesList = sitesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FtpListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FtpListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done without attaching. The manual addView below handles attaching, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ftp_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FtpListViewBinding bind(@NonNull View rootView) {
    int id;
    // All seven lookups share one label. The first null breaks out with id still set to that
    // view's id, so the views after it are never searched.
    missingId: {
      id = R.id.button_hide;
      Button buttonHide = ViewBindings.findChildViewById(rootView, id);
      if (buttonHide == null) {
        break missingId;
      }

      id = R.id.button_no;
      Button buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_yes;
      Button buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      // layoutRate is fetched as a LinearLayout. If the id matches a view of a different type,
      // this assignment throws ClassCastException rather than the missing-view error.
      id = R.id.layout_rate;
      LinearLayout layoutRate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRate == null) {
        break missingId;
      }

      id = R.id.sites_add;
      FloatingActionButton sitesAdd = ViewBindings.findChildViewById(rootView, id);
      if (sitesAdd == null) {
        break missingId;
      }

      id = R.id.sites_empty;
      TextView sitesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (sitesEmpty == null) {
        break missingId;
      }

      id = R.id.sites_list;
      ListView sitesList = ViewBindings.findChildViewById(rootView, id);
      if (sitesList == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed; the root cast to LinearLayout is the
      // one remaining assumption.
      return new FtpListViewBinding((LinearLayout) rootView, buttonHide, buttonNo, buttonYes,
          layoutRate, sitesAdd, sitesEmpty, sitesList);
    }
    // The id here is whichever assignment ran last before the break. Reordering the lookups
    // changes which missing view gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
