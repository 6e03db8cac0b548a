package webtools.ddm.com.webtools.utils;

import java.util.Timer;
import java.util.TimerTask;

/** Runs a task again and again at a fixed period (ms) on its own thread until stopped. */
public class SimpleTimer {
    private final long period;
    private Timer timer;

    public SimpleTimer(long period) {
        this.period = period;
    }

    /** Starts the task after one period; a running task is stopped first. */
    public synchronized void start(TimerTask task) {
        stop();
        timer = new Timer(true);
        timer.scheduleAtFixedRate(task, period, period);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
