/*
 * Fetches a URL and reports the response body text through a TaskInterface. start queues a job on
 * its Tasker. The job signals start, passes the whole body as a single update when one is read,
 * then signals finish. stop cancels the tasker and reports finish itself.
 */
package webtools.ddm.com.webtools.tools.editor;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import webtools.ddm.com.webtools.tools.reachability.SimplePing;
import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Tasker;

public class SourceTool {

    private final Tasker tasker;
    private final TaskInterface<String> taskInterface;

    public SourceTool(TaskInterface<String> taskInterface) {
        this.tasker = new Tasker();
        this.taskInterface = taskInterface;
    }

    /**
     * Only the first argument is used, as the URL; calling with no arguments throws
     * ArrayIndexOutOfBoundsException inside the task.
     */
    public void start(final String... strings) {
        tasker.addTask(new Runnable() {
            @Override
            public void run() {
                taskInterface.onTaskStart();
                Response r = SimplePing.getHTTPResponse(strings[0]);
                // A null response, a null body or a read failure sends no update, yet onTaskFinish
                // is still called.
                if (r != null) {
                    try {
                        ResponseBody body = r.body();
                        if (body != null)
                            taskInterface.onTaskUpdate(body.string());
                    } catch (IOException ignored) {}
                }
                taskInterface.onTaskFinish();
            }
        });
    }

    public void stop() {
        tasker.cancel();
        // Finish is reported directly here rather than by the queued job.
        taskInterface.onTaskFinish();
    }

}
