package results;

/** One reachability check of the reachability test: where it ran, what it reached and how. */
public final class ReachResult {
    /** The page the row goes to: 0 local, 1 global, 2 world. */
    public int scope;
    public String target = "";
    public String details = "";
    public boolean success;
}
