/*
 * Holds the replace_view layout's LinearLayout root with typed handles to three image buttons, two
 * plain buttons and two text views. inflate creates the tree and hands it to bind, which finds
 * every child by id in a fixed order. The private constructor runs only after all seven were
 * found. A layout missing any of these ids produces a NullPointerException naming that id, never a
 * partly filled binding.
 */
package webtools.ddm.com.webtools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import webtools.ddm.com.webtools.R;

public final class ReplaceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonRdCancel;

  @NonNull
  public final Button buttonRdKeep;

  @NonNull
  public final ImageButton buttonRdOpen;

  @NonNull
  public final ImageButton buttonRdRemove;

  @NonNull
  public final Button buttonRdRewrite;

  @NonNull
  public final TextView rdFirst;

  @NonNull
  public final TextView rdSecond;

  private ReplaceViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonRdCancel,
      @NonNull Button buttonRdKeep, @NonNull ImageButton buttonRdOpen,
      @NonNull ImageButton buttonRdRemove, @NonNull Button buttonRdRewrite,
      @NonNull TextView rdFirst, @NonNull TextView rdSecond) {
    this.rootView = rootView;
    this.buttonRdCancel = buttonRdCancel;
    this.buttonRdKeep = buttonRdKeep;
    this.buttonRdOpen = buttonRdOpen;
    this.buttonRdRemove = buttonRdRemove;
    this.buttonRdRewrite = buttonRdRewrite;
    this.rdFirst = rdFirst;
    this.rdSecond = rdSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true it must be
    // non-null, because the view is added to it explicitly.
    View root = inflater.inflate(R.layout.replace_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaceViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: if the first three lookups succeed and button_rd_remove returns null, id stays
    // R.id.button_rd_remove, the last three lookups are skipped, and the exception names that id.
    missingId: {
      id = R.id.button_rd_cancel;
      ImageButton buttonRdCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdCancel == null) {
        break missingId;
      }

      id = R.id.button_rd_keep;
      // findChildViewById is generic, so the local's declared type sets the expected class. A view
      // with this id but a different widget type fails with a ClassCastException at this
      // assignment rather than returning null.
      Button buttonRdKeep = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdKeep == null) {
        break missingId;
      }

      id = R.id.button_rd_open;
      ImageButton buttonRdOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdOpen == null) {
        break missingId;
      }

      id = R.id.button_rd_remove;
      ImageButton buttonRdRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdRemove == null) {
        break missingId;
      }

      id = R.id.button_rd_rewrite;
      Button buttonRdRewrite = ViewBindings.findChildViewById(rootView, id);
      if (buttonRdRewrite == null) {
        break missingId;
      }

      id = R.id.rd_first;
      TextView rdFirst = ViewBindings.findChildViewById(rootView, id);
      if (rdFirst == null) {
        break missingId;
      }

      id = R.id.rd_second;
      TextView rdSecond = ViewBindings.findChildViewById(rootView, id);
      if (rdSecond == null) {
        break missingId;
      }

      return new ReplaceViewBinding((LinearLayout) rootView, buttonRdCancel, buttonRdKeep,
          buttonRdOpen, buttonRdRemove, buttonRdRewrite, rdFirst, rdSecond);
    }
    // getResourceName turns the numeric id into its full package:type/entry form for the message.
    // It throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
