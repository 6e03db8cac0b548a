/*
 * Closes each Closeable passed to accept and gathers close failures in a shared list. The shared
 * index counts every accepted item, whether it is null, closes cleanly or fails, so it tracks the
 * item's position. On an IOException the mapper receives that position and the exception, and its
 * result is appended to a list created in errors on the first failure. Example: with three items
 * where the second fails, the mapper gets (1, e) and index ends at 3.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class CloseErrorCollector implements Consumer {
    public final ErrorMapper errorMapper;
    public final AtomicInteger index;
    public final AtomicReference errors;
    public final CloseLogger logger;

    public CloseErrorCollector(CloseLogger closeLogger, AtomicReference atomicReference, ErrorMapper errorMapper, AtomicInteger atomicInteger) {
        this.logger = closeLogger;
        this.errors = atomicReference;
        this.errorMapper = errorMapper;
        this.index = atomicInteger;
    }

    @Override
    public final void accept(Object obj) {
        AtomicInteger atomicInteger = this.index;
        try {
            Closeable closeable = (Closeable) obj;
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            if (this.errors.get() == null) {
                this.errors.set(new ArrayList());
            }
            ((List) this.errors.get()).add((IOException) this.errorMapper.apply(Integer.valueOf(atomicInteger.get()), e));
        }
        atomicInteger.incrementAndGet();
    }
}
