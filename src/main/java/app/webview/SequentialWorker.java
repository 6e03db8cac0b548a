/*
 * Runs one of several jobs, picked by type, on the task and object fields, whose expected classes
 * depend on that type. Type 0 sets text on a text view, 1 schedules a work item, 2 runs a batch of
 * tasks for a LimitedDispatcher, 3 injects a script into a WebView, 4 pushes a tracker's state to
 * controllers, and 5 runs a runnable and then advances a SerialRunner. Any other type, such as 6
 * set by the SerialExecutor constructor, drains that executor's queue. If an operand does not
 * match its type, run throws ClassCastException.
 */
package app.webview;

import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.work.n_2;

import java.util.ArrayList;
import java.util.logging.Level;

import app.concurrent.SerialExecutor;
import app.script.ScriptInjector;
import app.tasks.ExceptionHandlers;
import app.tasks.TaskDispatcher;
import app.tasks.context.EmptyContext;
import app.tasks.limit.LimitedDispatcher;
import app.work.delay.DelayedScheduler;
import app.work.observe.StateController;
import app.work.serial.SerialRunner;
import app.work.spec.WorkItem;
import app.work.track.StateTracker;

public final class SequentialWorker implements Runnable 
{
	
	/**
	 * Not final: type 2 and the queue drain replace it with the task currently running, and
	 * toString for type 6 reads it.
	 */
	public Object task;
	public final Object object;

	public final int type;
	
	
	public SequentialWorker(int type, Object task, Object object)
	{
		this.type = type;
		this.task = task;
		this.object = object;
	}
	
	
	
	
	/**
	 * Takes object before task, the reverse of the three-argument constructor.
	 */
	public SequentialWorker(int type, Object object, Object task, boolean use)
	{
		this.type = type;
		this.object = object;
		this.task = task;
	}
	
	
	public SequentialWorker(SerialExecutor executor)
	{
		type = 6;
		object = executor;
	}
	
	
	public SequentialWorker(ScriptInjector injector, WebView webView, String str) 
	{
		// The WebView is stored as task and the script string as object.
		type = 3;
		task = webView;
		object = str;
	}

	
	@Override
	public final void run()
	{
		int j = 0;
		
		switch(type)
		{
			case 0:
			{
				CharSequence text = (CharSequence)object;
				((AppCompatTextView)task).setText(text);
				
				break;
			}
			
			case 2:
			{
				LimitedDispatcher r = (LimitedDispatcher) object;
				TaskDispatcher dispatcher = r.dispatcher;
				int i = 0;
				
				// Each task runs with its failures passed to the handler, and then the next task
				// is fetched. Once 16 tasks have run, the worker re-dispatches itself if the
				// dispatcher asks for it, which frees this thread.
				do
				{
					try
					{
						((Runnable)task).run();
					}
					catch(Throwable e)
					{
						ExceptionHandlers.handle(EmptyContext.INSTANCE, e);
					}
					
					Runnable next = r.nextTask();
					
					// An empty queue ends the batch.
					if(next == null)
						break;
					
					task = next;
					
					// after 16 tasks, hand back to the dispatcher if it asks for it
					if(++i < 16)
						continue;
					
					if(dispatcher.isDispatchNeeded(r))
					{
						dispatcher.dispatch(r, this);
						break;
					}
					
				}
				while(true);
				break;
			}
			case 1:
			{
				n_2 instance = n_2.d();
				int id = DelayedScheduler.id;

				WorkItem[] items = { (WorkItem)task };
				instance.b();
				((DelayedScheduler)object).scheduler.schedule(items);
				break;
			}
			
			case 3:
			{
				ScriptInjector.inject((WebView)task, (String)object);
				
				break;
			}
			
			case 4:
			{
				ArrayList mList = (ArrayList)task;
				int size = mList.size();
				
				while (j < size) {
					Object obj2 = mList.get(j);
					j++;
					StateController controller = (StateController) obj2;
					// Every controller gets the same state from the tracker.
					controller.value = ((StateTracker) object).state;
					controller.update(controller.listener, controller.value);
				}
			
				break;
			}
			
			case 5:
			{
				SerialRunner runner = (SerialRunner)task;
				try {
					((Runnable)object).run();
				} finally {
					// The next task is scheduled even if this one throws.
					runner.scheduleNext();
				}
				break;
			}
			
			default:
			try
			{
				drainQueue();
			}
			catch (Error e)
			{
				// An Error resets the executor to state 1 (IDLE in toString) under the queue lock
				// and is rethrown.
				synchronized ( ((SerialExecutor) object).queue )
				{
					((SerialExecutor) object).state = 1;
				}
				
				throw e;
			}
			
		}
		
	}
	
	
	@Override
	public String toString()
	{
		String str;
		
		switch(type)
		{
			case 6:
			{
				String status;
				Runnable loopItem = (Runnable)task;
				
				// Shows the running task if there is one, otherwise the executor's state name.
				if (loopItem != null)
				{
					status = "running=" + loopItem;
				}
				else
				{
					StringBuilder sb = new StringBuilder("state=");
					int state = ((SerialExecutor) object).state;
					switch (state) 
					{
						case 1:
						status = "IDLE";
						break;
						case 2:
						status = "QUEUING";
						break;
						case 3:
						status = "QUEUED";
						break;
						case 4:
						status = "RUNNING";
						break;
						default:
						status = "null";
						break;
					}
					sb.append(status);
					status = sb.toString();
				}
				
				str = "SequentialExecutorWorker{" + status + "}";
				
				break;
			}
			
			default:
			return super.toString();
		}
		
		return str;
	}
	
	
	
	// Runs queued tasks until the queue is empty, keeping the thread's interrupt flag.
	private void drainQueue()
	{
		boolean started = false;
		boolean interrupted = false;
		try
		{
			do
			{
				synchronized (((SerialExecutor) object).queue)
				{
					// On the first pass, state 4 (RUNNING) means another worker is already
					// draining, so this one returns; otherwise it counts a run and claims the
					// queue.
					if (!started)
					{
						if (((SerialExecutor) object).state == 4)
						{
							return;
						}
						
						((SerialExecutor) object).runCount++;
						((SerialExecutor) object).state = 4;
						started = true;
					}
					
					// Polling and the switch to idle happen under the same lock, so the queue is
					// empty when the state goes idle.
					if ((task = ((SerialExecutor) object).queue.poll()) == null)
					{
						((SerialExecutor) object).state = 1;
						return;
					}
				}
				
				// The interrupt flag is cleared before each task so it does not affect that task;
				// it is restored in the finally block.
				interrupted |= Thread.interrupted();
				try
				{
					((Runnable)task).run();
				}
				catch (RuntimeException runtimeException)
				{
					// A RuntimeException is logged and draining continues, while an Error
					// propagates to run.
					SerialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable)task, runtimeException);
				}
				finally
				{
					// Clearing task lets toString report the state between tasks.
					task = null;
				}
			}
			while (true);
		}
		finally
		{
			if (interrupted) 
			{
				Thread.currentThread().interrupt();
			}
		}
	}
	
	
}
