/*
 * Forwards each frame from a ValueAnimator to one of two static d85 methods on the stored entry,
 * chosen by the id byte fixed at construction.
 */
package unnamed;

import android.animation.ValueAnimator;

// 运行动画更新逻辑
public final class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final byte id;
    public final yads.d85 entry;

    public AnimationUpdateHandler(yads.d85 entry, byte i) {
        this.id = i;
        this.entry = entry;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Id 0 goes to b; every other id falls through to a.
        switch (id) {
            case 0:
                yads.d85.b(this.entry, animator);
                return;
            default:
                yads.d85.a(this.entry, animator);
                return;
        }
    }
}
