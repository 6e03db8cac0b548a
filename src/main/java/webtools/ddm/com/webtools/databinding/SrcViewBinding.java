/*
 * Binds the src_view layout's LinearLayout root to a file-name TextView and a SourceEditor from
 * the app's editor package. inflate builds the tree and delegates to bind, which requires both ids
 * in order. A successful binding therefore always holds both views.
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
import webtools.ddm.com.webtools.tools.editor.SourceEditor;

public final class SrcViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sourceFilename;

  @NonNull
  public final SourceEditor sourceText;

  private SrcViewBinding(@NonNull LinearLayout rootView, @NonNull TextView sourceFilename,
      @NonNull SourceEditor sourceText) {
    this.rootView = rootView;
    this.sourceFilename = sourceFilename;
    this.sourceText = sourceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrcViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrcViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only reads layout params from the parent.
    // Attachment through addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.src_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrcViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: with source_filename present and source_text missing, id remains R.id.source_text
    // and the exception names it.
    missingId: {
      id = R.id.source_filename;
      TextView sourceFilename = ViewBindings.findChildViewById(rootView, id);
      if (sourceFilename == null) {
        break missingId;
      }

      id = R.id.source_text;
      // A view with this id that is not a SourceEditor fails with a ClassCastException at this
      // assignment, not with the missing-view exception.
      SourceEditor sourceText = ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
      return new SrcViewBinding((LinearLayout) rootView, sourceFilename, sourceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
