package unnamed;

/**
 * Names a rendered export: the file name prefix and the time the export was made
 * (ConnectionHelper.buildFileName).
 */
public final class TaskSpec {
    public final String title;
    public final long time;

    public TaskSpec(String title, long time) {
        this.title = title;
        this.time = time;
    }
}
