/*
 * Mutable record for one transfer entry; the four-argument constructor builds a regular item with
 * path and target, and the two-argument one builds a special item.
 */
package app.connections;

public final class TransferItem {
    public boolean expanded;
    public int count = 0;
    public final String name;
    public String path;
    public String target;
    public final int kind;
    public String title;
    public boolean selected;
    public final boolean isSpecial;
    public TransferItem(int kind, String title, String path, String target) {
        this.name = title;
        this.title = title;
        this.kind = kind;
        this.path = path;
        this.target = target;
        this.isSpecial=false;
    }

    /**
     * Special items leave title, path and target null, so only the final name field keeps the
     * given title.
     */
    public TransferItem(String title,int kind) {
        this.name = title;
        this.kind = kind;
        this.isSpecial=true;
    }
}
