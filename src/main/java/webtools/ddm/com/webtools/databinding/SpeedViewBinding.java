/*
 * Gathers the speed_view layout's controls under a LinearLayout root: two start buttons, a
 * hostname field with suggestions, a graph view, a fragment container and a spinner. inflate
 * produces the tree, and bind looks up all six children in a fixed order. The binding is built
 * only when every lookup succeeds; otherwise bind reports the first missing id by its resource
 * name.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jjoe64.graphview.GraphView;

import webtools.ddm.com.webtools.R;

public final class SpeedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDownloadStart;

  @NonNull
  public final ImageButton buttonUploadStart;

  @NonNull
  public final AutoCompleteTextView downloadHostname;

  @NonNull
  public final GraphView lineSpeed;

  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final Spinner spinnerDownloadTest;

  private SpeedViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDownloadStart, @NonNull ImageButton buttonUploadStart,
      @NonNull AutoCompleteTextView downloadHostname, @NonNull GraphView lineSpeed,
      @NonNull FragmentContainerView mapView, @NonNull Spinner spinnerDownloadTest) {
    this.rootView = rootView;
    this.buttonDownloadStart = buttonDownloadStart;
    this.buttonUploadStart = buttonUploadStart;
    this.downloadHostname = downloadHostname;
    this.lineSpeed = lineSpeed;
    this.mapView = mapView;
    this.spinnerDownloadTest = spinnerDownloadTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root gets no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params. With attachToParent true the
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.speed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if both buttons and the hostname field are found but line_speed is absent, id is
    // R.id.line_speed when the break runs. The map container and spinner are then never looked up.
    missingId: {
      id = R.id.button_download_start;
      ImageButton buttonDownloadStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadStart == null) {
        break missingId;
      }

      id = R.id.button_upload_start;
      ImageButton buttonUploadStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonUploadStart == null) {
        break missingId;
      }

      id = R.id.download_hostname;
      AutoCompleteTextView downloadHostname = ViewBindings.findChildViewById(rootView, id);
      if (downloadHostname == null) {
        break missingId;
      }

      id = R.id.line_speed;
      // The generic lookup is checked against the declared type on assignment. A view with this id
      // that is not a GraphView throws a ClassCastException instead of breaking out.
      GraphView lineSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lineSpeed == null) {
        break missingId;
      }

      id = R.id.mapView;
      // Only the container view is bound; any fragment hosted inside it is not exposed by this
      // binding.
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.spinner_download_test;
      Spinner spinnerDownloadTest = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDownloadTest == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new SpeedViewBinding((LinearLayout) rootView, buttonDownloadStart, buttonUploadStart,
          downloadHostname, lineSpeed, mapView, spinnerDownloadTest);
    }
    // getResourceName throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
