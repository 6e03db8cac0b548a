/*
 * Either flushes a deferred refresh or starts a background highlighting pass for an AETextView. A
 * highlighting pass picks a range, bumps version, and hands the text, range and id to a
 * WorkerRunnable on the view's executor. That worker posts the tokens back and clears the
 * highlighting flag.
 */
package app.editor;

import com.belromex.aeview.AETextView;

import unnamed.PlainHighlighter;
import unnamed.TextRange;

public final class DelayedTextTask implements Runnable
{
    public final AETextView view;
    public final int mode;

    public DelayedTextTask(AETextView textView, int mode)
    {
        this.mode = mode;
        this.view = textView;
    }

    @Override
    public final void run()
    {
        // Mode 0 applies a deferred refresh; any other mode starts a highlighting pass.
        switch (this.mode) {
        case 0:
            AETextView target = this.view;
            // getAndSet(false) reads and clears the flag in one step, so of several queued mode-0
            // tasks only the first calls scheduleHighlight.
            if (target.pendingUpdate.getAndSet(false)) {
                target.scheduleHighlight();
            }
            break;
        default:
            target = this.view;
            // The pass is skipped when the syntax is named none (case ignored) or the executor is
            // missing or shut down; submitting to a shut-down executor would throw.
            if (!((PlainHighlighter) target.syntax.syntax).name.equalsIgnoreCase("none")
                    && target.executor != null
                    && !target.executor.isShutdown()) {
                CharSequence text = this.view.getText();
                if (text != null) {
                    int length = text.length();
                    target = this.view;
                    // Text longer than maxLength is never highlighted.
                    if (length > target.maxLength) {
                        break;
                    }
                    // An unfinished earlier pass is cancelled with interruption so only the newest
                    // request keeps working; a late result from it would also fail the version
                    // check.
                    if (target.highlightTask != null && !target.highlightTask.isDone()) {
                        this.view.highlightTask.cancel(true);
                    }
                    AETextView textView = this.view;
                    textView.highlighting = true;
                    TextRange range;
                    // Either the whole text, e.g. 0 to 500 for 500 characters, or only the
                    // on-screen bounds from visibleBoundsOf, which may return null.
                    if (textView.highlightWholeText) {
                        range = new TextRange(0, length);
                    } else {
                        range = AETextView.visibleBoundsOf(textView);
                    }
                    // With no range no worker is submitted, so the busy flag must be reset here,
                    // as nothing else would clear it.
                    if (range == null) {
                        this.view.highlighting = false;
                    } else {
                        // The id lets the result be matched against version, which every edit
                        // bumps, so results from stale requests can be told apart.
                        int requestId = this.view.version.incrementAndGet();
                        // Hands the worker the text up to the length measured above, so the same
                        // length backs the range check and the tokenizing.
                        CharSequence subtext = text.subSequence(0, length);
                        target = this.view;
                        target.highlightTask = target.executor.submit(
                                new WorkerRunnable(this, subtext, range, requestId));
                    }
                }
            }
            break;
        }
    }
}
