package unnamed;

/**
 * Startup work queued by App: loads the settings store from disk off the main thread, so that the
 * first screen reads it from memory.
 */
public final class StartupTask implements Runnable {
    @Override
    public void run() {
        Prefs.getInstance();
    }
}
