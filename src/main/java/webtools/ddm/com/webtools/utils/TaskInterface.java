/*
 * Callbacks through which a task reports its start, typed progress results and finish.
 */
package webtools.ddm.com.webtools.utils;

public interface TaskInterface<T> {
    void onTaskFinish();

    void onTaskUpdate(T result);

    void onTaskStart();
}
