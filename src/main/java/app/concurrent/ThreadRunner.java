/*
 * Holds a fixed pool of four worker threads made by WorkerThreadFactory, a volatile main-handler
 * slot and a lock object, and builds Handlers bound to a given Looper.
 */
package app.concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.widget.i_2;

import executors.BaseExecutor;

import threads.WorkerThreadFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadRunner extends BaseExecutor {
	public volatile Handler mainHandler;
	public final Object lock = new Object();
	public final ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());

	public static Handler createHandler(Looper looper) {
		if (Build.VERSION.SDK_INT >= 28) {
			return i_2.b(looper);
		}
		// Before API 28 the async Handler constructor is only reachable through reflection
		try {
			return (Handler) Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.TRUE});
		} catch (IllegalAccessException | InstantiationException | NoSuchMethodException unused) {
			// If the hidden three-argument constructor is missing or not accessible, fall back to
			// an ordinary Handler on the same looper.
			return new Handler(looper);
		} catch (InvocationTargetException unused2) {
			// The constructor itself threw, so use the same plain Handler fallback.
			return new Handler(looper);
		}
	}

}
