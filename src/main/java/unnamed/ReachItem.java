package unnamed;

/**
 * One reachability check row: the check title, its result text, a pass flag and the mode that
 * produced it (1 local, 2 remote, 3 world, as stored in ReachResult). Title and result start
 * empty and ok starts false, like the older tools.reachability.ReachData.
 */
public final class ReachItem {
    public final int type;
    public String title = "";
    public String result = "";
    public boolean ok;

    public ReachItem(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Title: " + title + " Result: " + result + " Type: " + type + " OK: " + ok;
    }
}
