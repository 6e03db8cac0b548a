package unnamed;

/**
 * Unix permission bits of a remote entry, as chosen in the permissions dialog.
 */
public final class PermissionFlags {
    public boolean ownerRead;
    public boolean ownerWrite;
    public boolean ownerExec;
    public boolean groupRead;
    public boolean groupWrite;
    public boolean groupExec;
    public boolean otherRead;
    public boolean otherWrite;
    public boolean otherExec;

    /** The octal mode, for example "644" for rw-r--r--. */
    public String toMask() {
        int owner = (ownerRead ? 4 : 0) + (ownerWrite ? 2 : 0) + (ownerExec ? 1 : 0);
        int group = (groupRead ? 4 : 0) + (groupWrite ? 2 : 0) + (groupExec ? 1 : 0);
        int other = (otherRead ? 4 : 0) + (otherWrite ? 2 : 0) + (otherExec ? 1 : 0);
        return "" + owner + group + other;
    }
}
