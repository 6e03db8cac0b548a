package app.editor;

import android.view.MotionEvent;
import android.widget.Scroller;

import app.task.ReinitPurchaseCallback;

import runnables.ActionRunnable;

import serial.BookmarkStore;

import com.belromex.aeview.AETextView;
import com.google.common.util.concurrent.n0_2;

import text.TextRange;

import jackpal.androidterm.emulatorview.EmulatorView;

import java.util.ArrayList;

import consumer.ConsumerWrapper;

/**
 * Dual-purpose task. Kind 0 tokenizes text on the executor; kind 1 replays a fling in an
 * EmulatorView.
 */
public final class WorkerRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public Object payload;
    public Object range;
    public int requestId;

    /**
     * Kind 1 leaves payload (a Scroller), range (a MotionEvent) and requestId (the last Y) to be
     * set by the caller.
     */
    public WorkerRunnable(EmulatorView emulatorView) {
        this.kind = 1;
        owner = emulatorView;
    }

    public WorkerRunnable(DelayedTextTask delayedTextTask, CharSequence charSequence, TextRange rangeValue, int i) {
        this.kind = 0;
        owner = delayedTextTask;
        payload = charSequence;
        range = rangeValue;
        requestId = i;
    }

    @Override
    public final void run() {
        // Kind 0 highlights text off the UI thread; other kinds turn a fling into mouse wheel events.
        switch (kind) {
            case 0:
                AETextView textView = ((DelayedTextTask) this.owner).view;
                try {
                    ReinitPurchaseCallback highlighter = textView.highlighter;
                    CharSequence text = (CharSequence) this.payload;
                    TextRange range = (TextRange) this.range;
                    int requestId = this.requestId;
                    BookmarkStore result = null;
                    highlighter.getClass();
                    // A range that no longer fits the text, or a tokenizer failure, leaves result
                    // null. That null is still posted back.
                    if (text != null && range.fits(text.length())) {
                        try {
                            CharSequence sequence = text.subSequence(range.start, range.end);
                            ArrayList list = ((ConsumerWrapper) highlighter.tokenizer)
                                    .tokenize((String) highlighter.language, sequence.toString());
                            result = new BookmarkStore(list, range, requestId);
                        } catch (Exception unused) {
                        }
                    }
                    // The result always goes to the UI thread through the view handler, even when
                    // it is null.
                    textView.handler.post(new n0_2(8, this, result, false));
                } catch (Exception unused) {
                    // Any other failure posts a different action instead of a result.
                    textView.handler.post(new ActionRunnable(this, 12));
                }
                break;
            default:
                EmulatorView emulatorView = (EmulatorView) owner;
                if (!((Scroller) payload).isFinished() && emulatorView.isMouseTrackingActive()) {
                    boolean shouldPost = ((Scroller) payload).computeScrollOffset();
                    int newY = ((Scroller) payload).getCurrY();
                    // One wheel event code is sent per unit of scroll distance, 65 for one
                    // direction and 64 for the other. Moving from Y 3 to Y 6 sends 65 three times.
                    // requestId keeps the Y already reported.
                    while (requestId < newY) {
                        emulatorView.sendMouseEventCode((MotionEvent) this.range, 65);
                        requestId++;
                    }
                    while (requestId > newY) {
                        emulatorView.sendMouseEventCode((MotionEvent) this.range, 64);
                        requestId--;
                    }
                    // Reposts itself while the scroller reports it is still animating.
                    if (shouldPost) {
                        emulatorView.post(this);
                    }
                }
                break;
        }
    }
}
