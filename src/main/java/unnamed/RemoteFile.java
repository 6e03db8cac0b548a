package unnamed;

import org.apache.commons.net.ftp.FTPFile;

import java.util.Calendar;

/**
 * One entry of a remote listing: a commons-net FTPFile plus the name, date and size as fields,
 * which the list code and comparators read directly.
 */
public final class RemoteFile extends FTPFile {
    public final String name;
    public final Calendar date;
    public final long size;

    public RemoteFile(FTPFile file) {
        setName(file.getName());
        setType(file.getType());
        setSize(file.getSize());
        setTimestamp(file.getTimestamp());
        setUser(file.getUser());
        setGroup(file.getGroup());
        setLink(file.getLink());
        setHardLinkCount(file.getHardLinkCount());
        setRawListing(file.getRawListing());
        for (int access = USER_ACCESS; access <= WORLD_ACCESS; access++) {
            for (int perm = READ_PERMISSION; perm <= EXECUTE_PERMISSION; perm++) {
                setPermission(access, perm, file.hasPermission(access, perm));
            }
        }
        this.name = file.getName();
        this.date = file.getTimestamp();
        this.size = file.getSize();
    }

    /** The permissions as "rwxr-xr-x"; "---------" when the listing gave none. */
    public String permissionText() {
        StringBuilder sb = new StringBuilder(9);
        char[] letters = {'r', 'w', 'x'};
        for (int access = USER_ACCESS; access <= WORLD_ACCESS; access++) {
            for (int perm = READ_PERMISSION; perm <= EXECUTE_PERMISSION; perm++) {
                sb.append(hasPermission(access, perm) ? letters[perm] : '-');
            }
        }
        return sb.toString();
    }
}
