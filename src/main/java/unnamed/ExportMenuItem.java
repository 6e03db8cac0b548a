package unnamed;

/**
 * One row of the export menu: a title, the licence tier that locks it (0 when unlocked), an
 * optional subtitle and the action run when it is chosen.
 */
public final class ExportMenuItem {
    public final String title;
    public final int image;
    public final String subtitle;
    public final Runnable action;

    public ExportMenuItem(String title, int image, String subtitle, Runnable action) {
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
        this.action = action;
    }
}
