/*
 * Lazily created process-wide holder that also acts as a state observer. Enabling starts
 * AdTreeWalker. Disabling removes the walker's tick callback from its handler and clears that
 * handler.
 */
package unnamed;

import android.os.Handler;

public final class SingletonScaleHolder implements StateObserver {

    public static SingletonScaleHolder instance;
    public float value;
    public ScaleListener listener;
    public ScaleSensor sensor;

    /**
     * The first call creates the instance with value 0 and stores it, and later calls return that
     * same object.
     */
    public static SingletonScaleHolder getInstance() {
        SingletonScaleHolder sensorExecutor = instance;
        if (sensorExecutor == null) {
            sensorExecutor = new SingletonScaleHolder();
            sensorExecutor.value = 0.0F;
            instance = sensorExecutor;
        }
        return sensorExecutor;
    }

    @Override
    public final void onStateChanged(boolean enable) {
        if (enable) {
            AdTreeWalker.start();
            return;
        }
        Handler handler = AdTreeWalker.handler;
        // A null handler skips removal, so disabling twice in a row does nothing the second time.
        if (handler != null) {
            handler.removeCallbacks(AdTreeWalker.tickRunnable);
            // Clearing the handler after removal is what lets the null check above skip repeat
            // disables.
            AdTreeWalker.handler = null;
        }
    }

}
