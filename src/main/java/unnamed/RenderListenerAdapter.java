/*
 * Holds a target, a frame context and a kind, all fixed at construction, and forwards each
 * rendered-frame callback once per call.
 */
package unnamed;

import android.media.MediaCodec;

/**
 * Forwards {@code MediaCodec} frame-rendered callbacks to a target; {@code kind} selects how the
 * target is invoked.
 */
public final class RenderListenerAdapter implements MediaCodec.OnFrameRenderedListener {
    public final yads.tg3 target;
    public final yads.sg3 frameContext;
    public final byte kind;

    public RenderListenerAdapter(yads.tg3 target, yads.qh3 frameContext, byte kind) {
        this.kind = kind;
        this.target = target;
        this.frameContext = frameContext;
    }

    @Override
    public final void onFrameRendered(MediaCodec codec, long presentationTimeUs, long nanoTime) {
        // Kind 0 casts the target to yads.gm and any other kind casts it to yads.yd5; both receive
        // the frame context followed by the callback's three arguments.
        if (kind == 0) {
            ((yads.gm) target).a(frameContext, codec, presentationTimeUs, nanoTime);
        } else {
            ((yads.yd5) target).a(frameContext, codec, presentationTimeUs, nanoTime);
        }
    }
}
