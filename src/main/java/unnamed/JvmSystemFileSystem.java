/*
 * Creates one directory with File.mkdir, which makes no missing parents; if mkdir returns false,
 * ErrorLog.fail runs unless i(path) returns a non-null ac0 whose c is true.
 */
package unnamed;

public class JvmSystemFileSystem extends FileSystemBase {
    @Override
    public final void c(FilePath path) {
        if (!path.toFile().mkdir()) {
            ac0 meta = i(path);
            if (meta == null || !meta.c) {
                ErrorLog.fail(path, "failed to create directory: ");
            }
        }
    }

    @Override
    public String toString() {
        return "JvmSystemFileSystem";
    }
}
