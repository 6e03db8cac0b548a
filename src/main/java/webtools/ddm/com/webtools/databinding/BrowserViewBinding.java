/*
 * Binds the browser_view layout: a LinearLayout root holding a WebView, a ProgressBar and the
 * ImageButtons browserBack, browserClear, browserForward, browserRefresh and browserShare, all
 * exposed as public final fields. inflate creates the tree, and bind resolves every child by id in
 * a fixed order, so a binding exists only when all seven children are present. Nothing here sets
 * listeners or loads content; the fields are plain references filled once in the private
 * constructor.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class BrowserViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView browser;

  @NonNull
  public final ImageButton browserBack;

  @NonNull
  public final ImageButton browserClear;

  @NonNull
  public final ImageButton browserForward;

  @NonNull
  public final ProgressBar browserProgress;

  @NonNull
  public final ImageButton browserRefresh;

  @NonNull
  public final ImageButton browserShare;

  private BrowserViewBinding(@NonNull LinearLayout rootView, @NonNull WebView browser,
      @NonNull ImageButton browserBack, @NonNull ImageButton browserClear,
      @NonNull ImageButton browserForward, @NonNull ProgressBar browserProgress,
      @NonNull ImageButton browserRefresh, @NonNull ImageButton browserShare) {
    this.rootView = rootView;
    this.browser = browser;
    this.browserBack = browserBack;
    this.browserClear = browserClear;
    this.browserForward = browserForward;
    this.browserProgress = browserProgress;
    this.browserRefresh = browserRefresh;
    this.browserShare = browserShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and attaching afterwards keeps bind working on the
    // layout root rather than on parent, which LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.browser_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserViewBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the resource reported below.
    int id;
    // Lookups run in declaration order, and the first null breaks out of the block, skipping the
    // constructor. If browser and browserBack resolve but browser_clear is absent, id stays
    // R.id.browser_clear and only that name appears in the message, even if later ids are missing
    // too.
    missingId: {
      id = R.id.browser;
      WebView browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.browser_back;
      ImageButton browserBack = ViewBindings.findChildViewById(rootView, id);
      if (browserBack == null) {
        break missingId;
      }

      id = R.id.browser_clear;
      ImageButton browserClear = ViewBindings.findChildViewById(rootView, id);
      if (browserClear == null) {
        break missingId;
      }

      id = R.id.browser_forward;
      ImageButton browserForward = ViewBindings.findChildViewById(rootView, id);
      if (browserForward == null) {
        break missingId;
      }

      id = R.id.browser_progress;
      ProgressBar browserProgress = ViewBindings.findChildViewById(rootView, id);
      if (browserProgress == null) {
        break missingId;
      }

      id = R.id.browser_refresh;
      ImageButton browserRefresh = ViewBindings.findChildViewById(rootView, id);
      if (browserRefresh == null) {
        break missingId;
      }

      id = R.id.browser_share;
      ImageButton browserShare = ViewBindings.findChildViewById(rootView, id);
      if (browserShare == null) {
        break missingId;
      }

      // The root is cast without a type check, so a root that is not a LinearLayout throws
      // ClassCastException after all seven lookups succeed.
      return new BrowserViewBinding((LinearLayout) rootView, browser, browserBack, browserClear,
          browserForward, browserProgress, browserRefresh, browserShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
