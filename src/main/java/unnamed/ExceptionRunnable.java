/*
 * Runnable whose subclasses must also supply an Exception callback.
 */
package unnamed;

public abstract class ExceptionRunnable implements Runnable {
    public abstract void onError(Exception e);
}
