package unnamed;

import android.view.View;

/**
 * Hides an image that the layout has squeezed below minSize pixels (on short screens) and shows
 * it again when it has room.
 */
public final class ImageLayoutListener implements View.OnLayoutChangeListener {
    public final int minSize;

    public ImageLayoutListener(int minSize) {
        this.minSize = minSize;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int visibility = bottom - top < minSize ? View.INVISIBLE : View.VISIBLE;
        if (v.getVisibility() != visibility) v.setVisibility(visibility);
    }
}
