/*
 * Shared runnable with two jobs chosen by kind. Kind 0 is built by DelayedTextTask; it tokenizes
 * one range of the text on a worker thread and posts the tokens to the text view's handler. There
 * they become colored spans if no newer request has bumped version. Kind 1 is built from an
 * EmulatorView; it steps a Scroller and reposts itself on the view until the fling ends, turning
 * each change in Y into repeated mouse event codes. The kind-1 constructor leaves payload, range
 * and requestId for the caller to set.
 */
package app.editor;

import android.view.MotionEvent;
import android.widget.Scroller;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.belromex.aeview.AETextView;

import unnamed.PlainHighlighter;
import unnamed.TextRange;

import jackpal.androidterm.emulatorview.EmulatorView;

import java.util.ArrayList;

public final class WorkerRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    /**
     * For kind 0 these hold the text, the TextRange and the request id; for kind 1 they hold the
     * Scroller, the MotionEvent and the last Y position already sent.
     */
    public Object payload;
    public Object range;
    public int requestId;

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
                final AETextView textView = ((DelayedTextTask) this.owner).view;
                ArrayList<int[]> result = null;
                try {
                    PlainHighlighter highlighter = (PlainHighlighter) textView.syntax.syntax;
                    CharSequence text = (CharSequence) this.payload;
                    TextRange range = (TextRange) this.range;
                    // fits is checked before subSequence so a range past the text end never
                    // reaches it; a tokenizer exception leaves result null.
                    if (text != null && range.fits(text.length())) {
                        try {
                            result = highlighter.tokenize(text.subSequence(range.start, range.end));
                        } catch (Exception unused) {
                        }
                    }
                } catch (Exception unused) {
                }
                // The result always goes to the UI thread through the view handler, even when it
                // is null; applying it also ends the pass.
                final ArrayList<int[]> tokens = result;
                final TextRange range = (TextRange) this.range;
                final int id = this.requestId;
                textView.handler.post(() -> {
                    try {
                        Editable text = textView.getText();
                        // Results of a pass that an edit has made stale are dropped.
                        if (tokens != null && text != null && textView.version.get() == id
                                && range.fits(text.length())) {
                            // Old spans in the range are removed first so repeated passes do not
                            // stack colors.
                            textView.clearSpansIn(text, range);
                            for (int[] token : tokens) {
                                // Token offsets are relative to the tokenized sub-range, so they
                                // are shifted by range.start; e.g. token [2, 5, color] in a range
                                // starting at 100 colors 102 to 105.
                                text.setSpan(new ForegroundColorSpan(token[2]), range.start + token[0],
                                        range.start + token[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    } finally {
                        // The finally block resets the flag even if span work throws, so the view
                        // is not left marked as busy.
                        textView.highlighting = false;
                    }
                });
                break;
            default:
                EmulatorView emulatorView = (EmulatorView) owner;
                // Stops once the fling is done or mouse tracking has been turned off.
                if (!((Scroller) payload).isFinished() && emulatorView.isMouseTrackingActive()) {
                    boolean shouldPost = ((Scroller) payload).computeScrollOffset();
                    int newY = ((Scroller) payload).getCurrY();
                    // requestId holds the last Y already sent, and one code goes out per unit of
                    // difference; e.g. moving from 10 to 13 sends three 65 codes, and then moving
                    // to 11 sends two 64 codes.
                    while (requestId < newY) {
                        emulatorView.sendMouseEventCode((MotionEvent) this.range, 65);
                        requestId++;
                    }
                    while (requestId > newY) {
                        emulatorView.sendMouseEventCode((MotionEvent) this.range, 64);
                        requestId--;
                    }
                    // computeScrollOffset returns true while the animation is still running, so
                    // reposting keeps stepping until it ends.
                    if (shouldPost) {
                        emulatorView.post(this);
                    }
                }
                break;
        }
    }
}
