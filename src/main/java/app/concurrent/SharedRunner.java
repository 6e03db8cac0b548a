/*
 * Gives the process one lazily created SharedRunner, with its own ThreadRunner, through
 * double-checked locking on a volatile field.
 */
package app.concurrent;

import com.applovin.impl.da;

import executors.BaseExecutor;

public final class SharedRunner extends BaseExecutor {
	public static final da serialLock = new da(2);
	public static volatile SharedRunner instance;
	public final ThreadRunner runner = new ThreadRunner();

	public static SharedRunner getInstance() {
		if (instance != null) {
			return instance;
		}
		// The second null check under the class lock stops two racing threads from each creating
		// an instance.
		synchronized (SharedRunner.class) {
			if (instance == null) {
				instance = new SharedRunner();
			}
		}
		return instance;
	}
}
