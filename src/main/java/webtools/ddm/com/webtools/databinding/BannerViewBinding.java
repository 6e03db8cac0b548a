/*
 * Wraps the banner_view layout, whose root is a BannerView that is also the only bound field, so
 * rootView and mainBanner refer to the same object. inflate creates the view and optionally adds
 * it to a parent, and bind checks for null and casts it.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.appodeal.ads.BannerView;

import webtools.ddm.com.webtools.R;

public final class BannerViewBinding implements ViewBinding {
  @NonNull
  private final BannerView rootView;

  @NonNull
  public final BannerView mainBanner;

  private BannerViewBinding(@NonNull BannerView rootView, @NonNull BannerView mainBanner) {
    this.rootView = rootView;
    this.mainBanner = mainBanner;
  }

  @Override
  @NonNull
  public BannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; when attachToParent is true the view is added with addView,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BannerView mainBanner = (BannerView) rootView;

    return new BannerViewBinding((BannerView) rootView, mainBanner);
  }
}
