/*
 * Creates WorkerThreads named from the prefix AdWorker(WebViewStartup) # and a counter that starts
 * at 1. getAndIncrement gives concurrent calls distinct numbers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WebViewStartupThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);
    public final int priority;

    public WebViewStartupThreadFactory(int i) {
        this.priority = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        int andIncrement = this.counter.getAndIncrement();
        // 26 is the length of the prefix, so the capacity fits the prefix plus the digits: counter
        // 12 gives 28.
        StringBuilder sb = new StringBuilder(String.valueOf(andIncrement).length() + 26);
        String name = StringUtils.concat(andIncrement, "AdWorker(WebViewStartup) #", sb);
        return new WorkerThread(this, runnable, name, runnable);
    }
}
