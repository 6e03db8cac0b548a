/*
 * Streams bytes through one of two modes chosen by the constructor. In kind 0, write feeds each
 * source segment to the Deflater, and drainDeflater moves the compressed output into the
 * BufferedSink's buffer and emits full segments; flush forces a sync flush, and close finishes the
 * stream, ends the Deflater and closes the sink. In kind 1, write and flush go straight to the
 * owner's buffered sink, and close points the forwarding timeout at Timeout.NONE and sets the
 * owner's state. The shared finished flag makes close run only once and, in kind 1, stops later
 * writes and flushes.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Kind 0 compresses written data into a buffered sink; kind 1 forwards written data to the
 * owner's sink and detaches its timeout when closed.
 */
public final class DeflaterSink implements Sink {
    public final byte kind;
    /**
     * Holds a BufferedSink in kind 0 and a ForwardingTimeout in kind 1, while target holds the
     * Deflater in kind 0 and the SinkOwner in kind 1, so every method casts according to kind.
     */
    public final Object delegate;
    public final Object target;
    /**
     * Set by close in both kinds, so a second close does nothing.
     */
    public boolean finished;

    public DeflaterSink(BufferedSink bufferedSink, Deflater deflater) {
        this.kind = (byte) 0;
        this.delegate = bufferedSink;
        this.target = deflater;
    }

    public DeflaterSink(SinkOwner owner) {
        this.kind = (byte) 1;
        this.target = owner;
        // Wraps the underlying sink's timeout in a ForwardingTimeout, which close later points at
        // Timeout.NONE.
        this.delegate = new ForwardingTimeout(((BufferedSink) owner.sinkHolder.bufferedSink).sink.timeout());
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                Deflater deflater = (Deflater) obj;
                Util.checkOffsetAndCount(source.size, 0, byteCount);
                long remaining = byteCount;
                while (remaining > 0) {
                    Segment head = source.head;
                    // Deflates at most the readable part of the head segment: with byteCount 10000
                    // and 6000 readable bytes in the head, 6000 are fed now and 4000 remain for
                    // the next segment.
                    int toDeflate = (int) Math.min(remaining, (long) (head.limit - head.pos));
                    deflater.setInput(head.data, head.pos, toDeflate);
                    // Drains until the Deflater reports needsInput, so the whole range has been
                    // consumed before the segment is advanced and possibly recycled.
                    drainDeflater(false);
                    source.size = source.size - ((long) toDeflate);
                    head.pos += toDeflate;
                    if (head.pos == head.limit) {
                        source.head = head.pop();
                        SegmentPool.recycle(head);
                    }
                    remaining -= (long) toDeflate;
                }
                // A zero-length input drops the Deflater's reference to the last segment's array.
                deflater.setInput(StringHasher.EMPTY, 0, 0);
                return;
            default:
                if (!this.finished) {
                    HeaderParser.checkRange(source.size, 0, byteCount);
                    ((BufferedSink) ((SinkOwner) obj).sinkHolder.bufferedSink).write(source, byteCount);
                } else {
                    LifecycleLogger.fail("closed");
                }
                return;
        }
    }

    @Override
    public final void flush() {
        switch (this.kind) {
            case 0:
                // Flush mode 2 (Deflater.SYNC_FLUSH) makes the Deflater emit all pending
                // compressed data before the sink itself is flushed.
                drainDeflater(true);
                ((BufferedSink) this.delegate).flush();
                return;
            default:
                // After close, flush returns without touching the owner's sink.
                if (!this.finished) {
                    ((BufferedSink) ((SinkOwner) this.target).sinkHolder.bufferedSink).flush();
                    return;
                }
                return;
        }
    }

    @Override
    public final Timeout timeout() {
        byte b = this.kind;
        Object obj = this.delegate;
        switch (b) {
            case 0:
                return ((BufferedSink) obj).sink.timeout();
            default:
                return (ForwardingTimeout) obj;
        }
    }

    @Override
    public final void close() {
        try {
            byte b = this.kind;
            Object obj = this.delegate;
            Object owner = this.target;
            switch (b) {
                case 0: {
                    Deflater deflater = (Deflater) owner;
                    // Each cleanup step runs even if an earlier one fails, and finished is set
                    // before the first failure is rethrown, so calling close again does nothing.
                    if (!finished) {
                        // Keep the first failure while still releasing every resource.
                        Throwable thrown;
                        try {
                            // Calling finish and then draining writes the end of the deflate
                            // stream to the buffer before end releases the Deflater.
                            deflater.finish();
                            drainDeflater(false);
                            thrown = null;
                        } catch (Throwable th) {
                            thrown = th;
                        }
                        try {
                            deflater.end();
                        } catch (Throwable th) {
                            if (thrown == null) {
                                thrown = th;
                            }
                        }
                        try {
                            ((BufferedSink) obj).close();
                        } catch (Throwable th) {
                            if (thrown == null) {
                                thrown = th;
                            }
                        }
                        finished = true;
                        if (thrown != null) {
                            throw thrown;
                        }
                    }
                    return;
                }
                default: {
                    SinkOwner sinkOwner = (SinkOwner) owner;
                    if (!finished) {
                        finished = true;
                        ForwardingTimeout forwardingTimeout = (ForwardingTimeout) obj;
                        Timeout detached = forwardingTimeout.delegate;
                        // After the swap, timeout() on this sink returns a forwarding timeout to
                        // Timeout.NONE, and the detached timeout is left with no deadline and no
                        // timeout.
                        forwardingTimeout.delegate = Timeout.NONE;
                        detached.clearDeadline();
                        detached.clearTimeout();
                        sinkOwner.state = 3;
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void drainDeflater(boolean z) {
        try {
            Deflater deflater = (Deflater) this.target;
            BufferedSink sink = (BufferedSink) this.delegate;
            Buffer buffer = sink.buffer;
            while (true) {
                // Takes a tail segment with at least one free byte; output is written from its
                // limit up to the 8192-byte segment end.
                Segment writableSegment = buffer.writableSegment(1);
                int deflate;
                try {
                    if (!z) {
                        deflate = deflater.deflate(writableSegment.data, writableSegment.limit, 8192 - writableSegment.limit);
                    } else {
                        deflate = deflater.deflate(writableSegment.data, writableSegment.limit, 8192 - writableSegment.limit, 2);
                    }
                } catch (IllegalStateException th) {
                    throw new IOException("Deflater already closed", th);
                } catch (NullPointerException th) {
                    throw new IOException("Deflater already closed", th);
                }
                // A deflate result of 0 while input is still pending loops again; the loop ends
                // only when nothing was produced and needsInput is true.
                if (deflate > 0) {
                    writableSegment.limit += deflate;
                    buffer.size = buffer.size + ((long) deflate);
                    sink.emitCompleteSegments();
                } else if (deflater.needsInput()) {
                    // A tail segment that was taken but left empty is unlinked and returned to the
                    // pool.
                    if (writableSegment.pos == writableSegment.limit) {
                        buffer.head = writableSegment.pop();
                        SegmentPool.recycle(writableSegment);
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final String toString() {
        // Only kind 0 has a custom form, which wraps the sink's own string.
        if (this.kind != 0) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder();
        return new StringBuilder(sb.append("DeflaterSink(").append((BufferedSink) this.delegate).append(")").toString()).toString();
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
