/*
 * Binds the settings_view layout, whose root is itself a ViewPager, and exposes it together with a
 * TabLayout found inside it. bind looks up only the tab strip. The pager reference is the root
 * itself, so rootView and prefsViewpager always refer to the same object.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import webtools.ddm.com.webtools.R;

public final class SettingsViewBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final TabLayout prefsTabs;

  @NonNull
  public final ViewPager prefsViewpager;

  private SettingsViewBinding(@NonNull ViewPager rootView, @NonNull TabLayout prefsTabs,
      @NonNull ViewPager prefsViewpager) {
    this.rootView = rootView;
    this.prefsTabs = prefsTabs;
    this.prefsViewpager = prefsViewpager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.prefs_tabs;
      TabLayout prefsTabs = ViewBindings.findChildViewById(rootView, id);
      if (prefsTabs == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root's own id cannot be matched.
      // The pager is therefore taken directly from rootView; a root that is not a ViewPager fails
      // at this cast.
      ViewPager prefsViewpager = (ViewPager) rootView;

      return new SettingsViewBinding((ViewPager) rootView, prefsTabs, prefsViewpager);
    }
    // Reached only when prefs_tabs is absent, because it is the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
