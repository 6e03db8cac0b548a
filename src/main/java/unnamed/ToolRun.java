package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The background work of a tool screen (before: TaggedHolder tags 19 and 20): primary the
 * TaskRunner, secondary the fragment (19 ReachabilityFragment, 20 TracerFragment), tertiary the
 * done flag of the current run.
 */
public final class ToolRun {

    public final byte tag;

    public Object primary;
    public Object secondary;

    public Object tertiary;

    public ToolRun(final Object first, final Object second, final Object third, final byte tag) {
        super();
        this.tag = tag;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    public void close() {
        switch (tag) {
            case 19: {
                // Reachability scanner (primary the TaskRunner, secondary the ReachabilityFragment,
                // tertiary the done flag of the current scan): stops the runner and, if the running
                // scan had not finished, ends it on the fragment.
                ((TaskRunner) primary).cancel();
                AtomicBoolean done = (AtomicBoolean) tertiary;
                if (done.compareAndSet(false, true)) {
                    ((ReachabilityFragment) secondary).onScanFinished();
                }
                break;
            }
            case 20: {
                // Redirect tracer: stopTrace stops the runner and ends a trace that had not finished.
                ((TracerFragment) secondary).stopTrace();
                break;
            }
        }
    }
}
