/*
 * Wraps the reachability layout's LinearLayout root together with typed references to its start
 * button, hostname field, tab strip and view pager, so callers need no repeated lookups. Both
 * inflate overloads build the view tree and pass it to bind. bind resolves each child by id and
 * constructs the binding only when all four are present; otherwise it throws an exception that
 * names the first absent id.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import webtools.ddm.com.webtools.R;

public final class ReachabilityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton httpStart;

  @NonNull
  public final AutoCompleteTextView reachHostname;

  @NonNull
  public final TabLayout reachTabs;

  @NonNull
  public final ViewPager reachViewpager;

  private ReachabilityBinding(@NonNull LinearLayout rootView, @NonNull ImageButton httpStart,
      @NonNull AutoCompleteTextView reachHostname, @NonNull TabLayout reachTabs,
      @NonNull ViewPager reachViewpager) {
    this.rootView = rootView;
    this.httpStart = httpStart;
    this.reachHostname = reachHostname;
    this.reachTabs = reachTabs;
    this.reachViewpager = reachViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReachabilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReachabilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view to it. Attaching happens separately below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.reachability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReachabilityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, and id is set before each one. For example, if http_start is
    // found but reach_hostname is not, the break leaves id at R.id.reach_hostname and the message
    // names that view.
    missingId: {
      id = R.id.http_start;
      ImageButton httpStart = ViewBindings.findChildViewById(rootView, id);
      if (httpStart == null) {
        break missingId;
      }

      id = R.id.reach_hostname;
      AutoCompleteTextView reachHostname = ViewBindings.findChildViewById(rootView, id);
      if (reachHostname == null) {
        break missingId;
      }

      id = R.id.reach_tabs;
      TabLayout reachTabs = ViewBindings.findChildViewById(rootView, id);
      if (reachTabs == null) {
        break missingId;
      }

      id = R.id.reach_viewpager;
      ViewPager reachViewpager = ViewBindings.findChildViewById(rootView, id);
      if (reachViewpager == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ReachabilityBinding((LinearLayout) rootView, httpStart, reachHostname, reachTabs,
          reachViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
