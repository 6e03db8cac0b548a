/*
 * Binds the site_item row layout: a LinearLayout root with two text views for a site's name and
 * URL. Callers either inflate it, optionally into a parent, or bind an existing view. Both paths
 * end in bind, which requires both ids before it builds the binding.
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

public final class SiteItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSiteName;

  @NonNull
  public final TextView textSiteUrl;

  private SiteItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textSiteName,
      @NonNull TextView textSiteUrl) {
    this.rootView = rootView;
    this.textSiteName = textSiteName;
    this.textSiteUrl = textSiteUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null,
    // since it receives the row through addView.
    View root = inflater.inflate(R.layout.site_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Name is checked before URL, so when both are missing the exception reports text_site_name.
    missingId: {
      id = R.id.text_site_name;
      TextView textSiteName = ViewBindings.findChildViewById(rootView, id);
      if (textSiteName == null) {
        break missingId;
      }

      id = R.id.text_site_url;
      TextView textSiteUrl = ViewBindings.findChildViewById(rootView, id);
      if (textSiteUrl == null) {
        break missingId;
      }

      // The row root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new SiteItemBinding((LinearLayout) rootView, textSiteName, textSiteUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
