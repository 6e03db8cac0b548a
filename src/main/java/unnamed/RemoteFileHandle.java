package unnamed;

import android.net.Uri;

import com.belromex.dirdialog.DirDialogUtils;

import webtools.ddm.com.webtools.R;

/**
 * Describes one remote entry (by name, in the client's current folder) for dialogs: title,
 * date, size, a summary, and its ftp:// URL.
 */
public final class RemoteFileHandle {
    public final FtpClient client;
    public final String name;
    public final RemoteFile file;

    public RemoteFileHandle(FtpClient client, String name) {
        this.client = client;
        this.name = name;
        this.file = client.entries.get(name);
    }

    public String title() {
        return FtpClient.getString(R.string.app_nm) + ": " + name;
    }

    public String dateText() {
        String date = file != null && file.date != null ? AppUtils2.formatDate(file.date.getTimeInMillis()) : "N/A";
        return FtpClient.getString(R.string.app_date) + ": " + date;
    }

    public String sizeText() {
        String size = file != null ? DirDialogUtils.formatSize(file.size) : "N/A";
        return FtpClient.getString(R.string.app_size) + ": " + size;
    }

    /** Name, date and size on separate lines; full adds the permissions, owner and link. */
    public String summary(boolean full) {
        StringBuilder sb = new StringBuilder(title()).append('\n').append(dateText()).append('\n').append(sizeText());
        if (full && file != null) {
            sb.append('\n').append(FtpClient.getString(R.string.app_permissions)).append(": ").append(file.permissionText());
            if (file.getUser() != null) {
                sb.append('\n').append(FtpClient.getString(R.string.app_owner)).append(": ").append(file.getUser());
            }
            if (file.getLink() != null) {
                sb.append('\n').append("-> ").append(file.getLink());
            }
        }
        return sb.toString();
    }

    /** The entry's URL; withUser adds the login name (never the password). */
    public String toUrl(boolean withUser) {
        ServerConfig config = client.config;
        StringBuilder sb = new StringBuilder(config.implicit ? "ftps://" : "ftp://");
        if (withUser && !config.anonymous && !config.user.isEmpty()) {
            sb.append(Uri.encode(config.user)).append('@');
        }
        sb.append(config.host.indexOf(':') >= 0 ? "[" + config.host + "]" : config.host);
        if (config.port != 21) {
            sb.append(':').append(config.port);
        }
        sb.append(Uri.encode(FtpClient.joinPath(client.currentPath, name), "/"));
        return sb.toString();
    }
}
