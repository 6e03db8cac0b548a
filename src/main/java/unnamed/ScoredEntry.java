package unnamed;

import java.util.Objects;

/**
 * An entry of a bounded top list (EditorUtils.offerTopEntry): ordered by score, then value, so
 * the queue head is the weakest entry.
 */
public final class ScoredEntry implements Comparable<ScoredEntry> {
    public final int score;
    public final String text;
    public final long value;

    public ScoredEntry(int score, String text, long value) {
        this.score = score;
        this.text = text;
        this.value = value;
    }

    @Override
    public int compareTo(ScoredEntry other) {
        int byScore = Integer.compare(score, other.score);
        return byScore != 0 ? byScore : Long.compare(value, other.value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScoredEntry)) {
            return false;
        }
        ScoredEntry other = (ScoredEntry) o;
        return score == other.score && value == other.value && Objects.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(score, text, value);
    }
}
