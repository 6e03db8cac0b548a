/*
 * Wraps the window's content in a cursor overlay after creation, when the app setting for the
 * overlay is on. onPostCreate runs after the subclass's onCreate has set its content, so the decor
 * view's first child already exists when it is moved into the overlay.
 */
package app.ftp.actions;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.webview.AppUtils;
import app.webview.CursorView;

import java.util.Random;

public abstract class BaseActivity
        extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.widget.a_2.j(new androidx.emoji2.text.n_2(2), new Random().nextInt(2500));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (AppUtils.isCursorOverlayEnabled()) {
            final ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            // A decor view with no children has nothing to wrap, so the overlay step is skipped.
            if (rootView.getChildCount() == 0) {
                return;
            }

            // Wrap the content view in a cursor overlay.
            final View contentView = rootView.getChildAt(0);
            final ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
            // The content must be detached before it is added to the overlay, because a view can
            // have only one parent. Its original layout params are kept so the wrapper can take
            // its place at index 0.
            rootView.removeViewAt(0);

            ViewGroup cursorView = new CursorView(this);
            // -1, -1 is MATCH_PARENT for width and height, so the content fills the whole overlay.
            cursorView.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
            rootView.addView(cursorView, 0, contentLayoutParams);
        }
    }
}
