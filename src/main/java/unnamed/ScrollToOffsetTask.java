package unnamed;

import com.belromex.aeview.AEView;

/**
 * Retries AEView.scrollToOffset once the text view has been laid out.
 */
public final class ScrollToOffsetTask implements Runnable {
    public final AEView view;
    public final int offset;

    public ScrollToOffsetTask(AEView view, int offset, byte kind) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        view.scrollToOffset(offset);
    }
}
