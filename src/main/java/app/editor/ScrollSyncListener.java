package app.editor;

import android.view.View;
import android.widget.ScrollView;

import com.belromex.aeview.AETextView;
import com.belromex.aeview.AEView;

/**
 * Copies the scroll position and viewport height into the text view, so visibleBoundsOf can work out
 * what is on screen.
 */
public final class ScrollSyncListener implements View.OnScrollChangeListener {

    public final AEView aeView;
    public final ScrollView scrollView;

    public ScrollSyncListener(AEView editor, ScrollView scrollView) {
        this.aeView = editor;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        AETextView textView = this.aeView.textView;
        int height = this.scrollView.getHeight();
        textView.scrollY = scrollY;
        textView.viewHeight = height;
    }
}
