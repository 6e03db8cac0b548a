/*
 * Callback with one no-argument method, invoked to signal that something has finished.
 */
package unnamed;

public interface CompletionListener {
    void onComplete();
}
