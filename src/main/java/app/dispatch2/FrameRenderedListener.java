/*
 * Forwards MediaCodec frame-rendered callbacks to an oi1 target, together with a stored ni1, the
 * codec, the presentation time in microseconds and the system nano time.
 */
package app.dispatch2;

import android.media.MediaCodec;

import yads.ji;
import yads.lj1;
import yads.m33;
import yads.ni1;
import yads.oi1;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {

    public final int kind;

    public final ni1 argument1;

    public final oi1 target;

    /**
     * The lj1 parameter is stored in an ni1 field, so lj1 must be assignable to ni1.
     */
    public FrameRenderedListener(oi1 target, lj1 argument1, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument1 = argument1;
    }

    @Override
    public final void onFrameRendered(MediaCodec media, long presentationTimeUs, long nanoTime) {
        // Kind 0 needs the target to be a ji and any other kind needs an m33; a mismatch throws
        // ClassCastException inside the codec callback.
        switch (kind) {
            case 0:
                ((ji) this.target).a(this.argument1, media, presentationTimeUs, nanoTime);
                break;
            default:
                ((m33) this.target).a(this.argument1, media, presentationTimeUs, nanoTime);
                break;
        }
    }

}
