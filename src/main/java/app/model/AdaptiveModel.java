/*
 * Counts the predictions a subclass makes when update gets decision 2, and how many of them land
 * on a vec entry below 512. computeRatio turns the two counts into a ratio capped at 0.99, and
 * returns 0.01 until there are more than four hits.
 */
package app.model;

/** Counts predictions whose table entry stays under a threshold and derives a hit ratio from them. */
public abstract class AdaptiveModel {

    public int trials = 0;
    public int hits = 0;
    public int[] vec;
    public float scale;

    public AdaptiveModel() {
        reset();
    }

    public abstract int predict(int i, byte[] compressedData);

    public final void update(int prev, byte[] compressedData, int decision) {
        int pred = decision == 2 ? predict(prev, compressedData) : -1;
        if (pred >= 0)
            trials++;

        if (pred >= 0 && pred < vec.length && 512 > vec[pred]) {
            hits++;
        }
    }

    public final float computeRatio() {
        if (trials <= 0 || hits <= 4)
            return 0.01f;
        if (trials != hits) {
            // The division is done in float because scale is a float: trials 20, hits 10 and scale
            // 2 give 10 / (10 * 2) = 0.5.
            float ratio = hits / ((trials - hits) * scale);
            if (ratio < 0.99f)
                return ratio;
        }
        return 0.99f;
    }

    public final void reset() {
        hits = trials = 0;
    }
}
