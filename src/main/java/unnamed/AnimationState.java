/*
 * Holds an animation's curve, start and end keyframes, repeat count and running flag; subclasses
 * apply a progress value in either direction.
 */
package unnamed;

public abstract class AnimationState {
    public Curve curve;
    public Keyframes startKeyframes;
    public Keyframes endKeyframes;
    public int repeatCount;
    public boolean isRunning;

    public abstract void setToProgress(float progress);

    public abstract void setFromProgress(float progress);
}
