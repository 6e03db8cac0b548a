/*
 * Handles taps on saved-site rows, fetching the site from the owner's adapter that kind selects.
 * In edit mode any tap toggles the row's selection; otherwise a tap connects. A long tap opens a
 * menu from array_site to connect, edit or remove. FTP sites open a session directly, while SSH
 * and Telnet sites have their id put into the fragment's arguments before the fragment's open
 * method is called.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;

/**
 * Taps on the rows of a saved-connections list: kind 0 SSH sites, 1 Telnet sites, 2 FTP sites. In edit mode a
 * tap selects or deselects the row. Otherwise a tap connects and a long tap offers connect, edit
 * and remove.
 */
public final class SiteClickListener implements ItemClickListener {
    public final HelpSheetFragment owner;
    public final byte kind;

    public SiteClickListener(HelpSheetFragment owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Unchecked cast; kind 2 reads the FTP fragment's adapter, and any kind other than 0 or 2 is
     * treated as Telnet.
     */
    @SuppressWarnings("unchecked")
    private SitesAdapter<Object> adapter() {
        if (kind == 2) return (SitesAdapter) ((FtpSitesFragment) owner).adapter;
        return kind == 0 ? ((SshSitesFragment) owner).adapter : ((TelnetSitesFragment) owner).adapter;
    }

    @Override
    public void onItemClick(int position) {
        SitesAdapter<Object> adapter = adapter();
        Object site = adapter != null ? adapter.getItem(position) : null;
        // With no adapter or no item at this position, the tap is ignored.
        if (site == null) return;
        if (adapter.editMode) {
            adapter.toggleSelection(site);
            return;
        }
        connect(site);
    }

    @Override
    public void onItemLongClick(int position) {
        SitesAdapter<Object> adapter = adapter();
        final Object site = adapter != null ? adapter.getItem(position) : null;
        if (site == null) return;
        if (adapter.editMode) {
            adapter.toggleSelection(site);
            return;
        }
        // The dialog needs owner.activity, so none is built unless the owner reports ready.
        if (!owner.isReady()) return;
        AlertDialogBuilder builder = new AlertDialogBuilder(owner.activity);
        ((AlertParams) builder.params).title = SitesAdapter.nameOf(site);
        builder.setItems(owner.activity.getResources().getStringArray(R.array.array_site), (dialog, which) -> {
            // The index order must match array_site: 0 connects, 1 opens the editor with mode 2
            // and the site's name or id, and any other index asks to remove.
            if (which == 0) {
                connect(site);
            } else if (which == 1) {
                if (kind == 2) ((FtpSitesFragment) owner).openEditSite((DirectoryListing) site, 2, ((DirectoryListing) site).siteName);
                else if (kind == 0) ((SshSitesFragment) owner).openSshEditor((SshSite) site, 2, ((SshSite) site).id);
                else ((TelnetSitesFragment) owner).openEditor((TelnetSite) site, 2, ((TelnetSite) site).id);
            } else {
                confirmRemove(site);
            }
        });
        builder.create().show();
    }

    /** Opens the session through the fragment's pending-name argument, as a shortcut does. */
    private void connect(Object site) {
        if (kind == 2) {
            ((FtpSitesFragment) owner).openFtpSession((DirectoryListing) site, null);
            return;
        }
        // Arguments are created when missing, but not after the state is saved, because
        // Fragment.setArguments throws then; the tap then does nothing.
        Bundle args = owner.getArguments();
        if (args == null) {
            if (owner.isStateSaved()) return;
            args = new Bundle();
            owner.setArguments(args);
        }
        // The id must be in the arguments before the open method is called.
        if (kind == 0) {
            args.putString("add_ssh_name", ((SshSite) site).id);
            ((SshSitesFragment) owner).openPendingSsh();
        } else {
            args.putString("add_telnet_name", ((TelnetSite) site).id);
            ((TelnetSitesFragment) owner).openSavedTelnet();
        }
    }

    /**
     * A one-element list lets the list-based removal handler remove a single site; the plural
     * message uses count 1.
     */
    private void confirmRemove(Object site) {
        ArrayList<Object> toRemove = new ArrayList<>();
        toRemove.add(site);
        AlertDialogBuilder builder = new AlertDialogBuilder(owner.activity);
        AlertParams params = (AlertParams) builder.params;
        params.title = owner.activity.getString(R.string.app_name);
        params.message = owner.activity.getResources().getQuantityString(R.plurals.app_remove_connections, 1, 1);
        // Not cancelable, so only Yes or No closes the dialog.
        params.cancelable = false;
        // The dispatch kind passed is 6 for FTP, 16 for SSH and 21 for Telnet.
        builder.setPositiveButton(owner.activity.getString(R.string.app_yes),
                kind == 2 ? new ClickListenerDispatch(owner, toRemove, (byte) 6)
                        : new ClickListenerDispatch(owner, toRemove, kind == 0 ? (byte) 16 : (byte) 21));
        builder.setNegativeButton(owner.activity.getString(R.string.app_no), null);
        builder.create().show();
    }
}
