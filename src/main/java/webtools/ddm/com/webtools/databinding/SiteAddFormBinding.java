/*
 * Gives typed access to the site-name and URL inputs inside the site_add_form layout, whose root
 * is a ScrollView. inflate builds the tree and defers to bind, which checks both ids in order
 * before constructing. A binding therefore always holds both fields, or none is created.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class SiteAddFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editSiteName;

  @NonNull
  public final EditText editSiteUrl;

  private SiteAddFormBinding(@NonNull ScrollView rootView, @NonNull EditText editSiteName,
      @NonNull EditText editSiteUrl) {
    this.rootView = rootView;
    this.editSiteName = editSiteName;
    this.editSiteUrl = editSiteUrl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteAddFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteAddFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater only derives layout params from the parent.
    // Attachment is done by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.site_add_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteAddFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: a layout with edit_site_name but no edit_site_url breaks on the second check, id
    // remains R.id.edit_site_url, and the exception names that id.
    missingId: {
      id = R.id.edit_site_name;
      EditText editSiteName = ViewBindings.findChildViewById(rootView, id);
      if (editSiteName == null) {
        break missingId;
      }

      id = R.id.edit_site_url;
      EditText editSiteUrl = ViewBindings.findChildViewById(rootView, id);
      if (editSiteUrl == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other root type fails here with a ClassCastException.
      return new SiteAddFormBinding((ScrollView) rootView, editSiteName, editSiteUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
