/*
 * Each kind reads site names from its own source. Kind 2 splits the app_sites preference, and
 * kinds 4 and 7 copy a list held by the store object. For every non-empty name it builds a site
 * object and records that site's last-used time from its own preferences, then orders both through
 * sortSites. The result is applied in the fragment's runOnUiThreadIfReady callback. That callback
 * installs a fresh SitesAdapter, reapplies the search text, restores the saved scroll state once,
 * and refreshes the empty view and menu items. Unknown kinds do nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Loads a saved-connections list off the UI thread, sorts it (0 by name, 1 last used first,
 * 2 by host) and hands it to the list screen, unless a newer load was started meanwhile.
 * Kinds: 2 FTP sites, 4 SSH sites, 7 Telnet sites.
 */
public final class LoadSitesTask implements Runnable {
    public final Object owner;
    /**
     * A MultiRoleHelper for kind 4 and a TelnetSiteStore for kind 7. Kind 2 does not use it.
     */
    public final Object store;
    /**
     * 1 and 2 pick the last-used and host orders, and any other value sorts by name.
     */
    public final int sort;
    /**
     * Compared on the UI thread with the fragment's counter, so only the most recently started
     * load is applied.
     */
    public final int generation;
    public final byte kind;

    public LoadSitesTask(Object owner, Object store, int sort, int generation, byte kind) {
        this.owner = owner;
        this.store = store;
        this.sort = sort;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                final FtpSitesFragment fragment = (FtpSitesFragment) owner;
                final ArrayList<DirectoryListing> sites = new ArrayList<>();
                final ArrayList<Long> lastUsed = new ArrayList<>();
                // An empty preference makes TextUtils.split return no names, which yields an empty
                // list.
                for (String name : TextUtils.split(SitePrefs.getString("app_sites", ""), "\u201a\u2017\u201a")) {
                    if (TextUtils.isEmpty(name)) continue;
                    sites.add(new DirectoryListing(name));
                    // lastUsed grows in step with sites, so index i of one matches index i of the
                    // other, and sortSites relies on that. A site with no stored time gets 0.
                    lastUsed.add(SitePrefs.forSite(AppUtils2.normalizeName(name)).getLong("site_last_used", 0L));
                }
                final ArrayList<DirectoryListing> sorted = sortSites(sites, lastUsed);
                fragment.runOnUiThreadIfReady(() -> {
                    // A newer reload replaced this one; its result is dropped.
                    if (generation != fragment.requestCounter || fragment.sitesList == null) return;
                    // The listener's byte is 2 here, 0 for SSH and 1 for Telnet, so it does not
                    // match this task's kind.
                    fragment.adapter = new SitesAdapter<>(sorted, new SiteClickListener(fragment, (byte) 2), fragment::updateMenuItems);
                    // Reapplying the current search keeps the filtered view across a reload.
                    if (!TextUtils.isEmpty(fragment.searchQuery)) fragment.adapter.filter(fragment.searchQuery);
                    fragment.sitesList.setAdapter(fragment.adapter);
                    // restore always returns null, which clears the saved state so it is applied
                    // only once.
                    fragment.listState = restore(fragment.sitesList, fragment.listState);
                    fragment.updateEmptyState();
                    fragment.updateMenuItems();
                });
                return;
            }
            case 4: {
                final SshSitesFragment fragment = (SshSitesFragment) owner;
                // Iterating a copy leaves the store's own list untouched by this loop.
                ArrayList<String> names = new ArrayList<>((ArrayList<String>) ((MultiRoleHelper) store).secondary);
                final ArrayList<SshSite> sites = new ArrayList<>();
                final ArrayList<Long> lastUsed = new ArrayList<>();
                for (String name : names) {
                    if (TextUtils.isEmpty(name)) continue;
                    sites.add(new SshSite(name));
                    lastUsed.add(SitePrefs.forSite(AppUtils2.normalizeName(name)).getLong("ssh_last_used", 0L));
                }
                final ArrayList<SshSite> sorted = sortSites(sites, lastUsed);
                fragment.runOnUiThreadIfReady(() -> {
                    // A newer reload replaced this one; its result is dropped.
                    if (generation != fragment.sortGeneration || fragment.sitesList == null) return;
                    fragment.adapter = new SitesAdapter<>(sorted, new SiteClickListener(fragment, (byte) 0), fragment::updateMenuVisibility);
                    if (!TextUtils.isEmpty(fragment.searchQuery)) fragment.adapter.filter(fragment.searchQuery);
                    fragment.sitesList.setAdapter(fragment.adapter);
                    fragment.listState = restore(fragment.sitesList, fragment.listState);
                    fragment.updateEmptyState();
                    fragment.updateMenuVisibility();
                });
                return;
            }
            case 7: {
                final TelnetSitesFragment fragment = (TelnetSitesFragment) owner;
                ArrayList<String> names = new ArrayList<>((ArrayList<String>) ((TelnetSiteStore) store).second);
                final ArrayList<TelnetSite> sites = new ArrayList<>();
                final ArrayList<Long> lastUsed = new ArrayList<>();
                for (String name : names) {
                    if (TextUtils.isEmpty(name)) continue;
                    sites.add(new TelnetSite(name));
                    SharedPreferences prefs = SitePrefs.forSite(AppUtils2.normalizeName(name));
                    lastUsed.add(prefs.getLong("telnet_last_used", 0L));
                }
                final ArrayList<TelnetSite> sorted = sortSites(sites, lastUsed);
                fragment.runOnUiThreadIfReady(() -> {
                    // Same staleness check as the other kinds, here against requestCounter and
                    // sitesList.
                    if (generation != fragment.requestCounter || fragment.sitesList == null) return;
                    fragment.adapter = new SitesAdapter<>(sorted, new SiteClickListener(fragment, (byte) 1), fragment::updateMenuState);
                    if (!TextUtils.isEmpty(fragment.query)) fragment.adapter.filter(fragment.query);
                    fragment.sitesList.setAdapter(fragment.adapter);
                    fragment.savedLayoutState = restore(fragment.sitesList, fragment.savedLayoutState);
                    fragment.updateEmptyState();
                    fragment.updateMenuState();
                });
                return;
            }
            default:
                return;
        }
    }

    /** Puts the saved scroll position back; the state is used once. */
    private static Parcelable restore(RecyclerView list, Parcelable state) {
        // Without a layout manager the state is not applied, yet it is still cleared by the null
        // return.
        RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
        if (state != null && layoutManager != null) layoutManager.onRestoreInstanceState(state);
        return null;
    }

    private <T> ArrayList<T> sortSites(ArrayList<T> sites, ArrayList<Long> lastUsed) {
        // Indices are sorted instead of sites so that lastUsed, a parallel list, can be read by
        // the same index.
        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < sites.size(); i++) order.add(i);
        // The lower-casing uses Locale.ROOT, so the order does not change with the device
        // language, and this comparator breaks ties in both other orders.
        Comparator<Integer> byName = (a, b) -> SitesAdapter.nameOf(sites.get(a)).toLowerCase(Locale.ROOT)
                .compareTo(SitesAdapter.nameOf(sites.get(b)).toLowerCase(Locale.ROOT));
        if (sort == 1) {
            Collections.sort(order, (a, b) -> {
                // b and a are swapped to sort newest first. Times 500, 200 and 500 for sites "b",
                // "c" and "a" give a, b, c, because the equal times fall back to name.
                int c = Long.compare(lastUsed.get(b), lastUsed.get(a));
                return c != 0 ? c : byName.compare(a, b);
            });
        } else if (sort == 2) {
            // Hosts are compared case-insensitively, and sites on the same host fall back to name
            // order.
            Collections.sort(order, (a, b) -> {
                int c = SitesAdapter.hostOf(sites.get(a)).toLowerCase(Locale.ROOT)
                        .compareTo(SitesAdapter.hostOf(sites.get(b)).toLowerCase(Locale.ROOT));
                return c != 0 ? c : byName.compare(a, b);
            });
        } else {
            Collections.sort(order, byName);
        }
        ArrayList<T> sorted = new ArrayList<>();
        // The sorted indices are mapped back to the site objects.
        for (int index : order) sorted.add(sites.get(index));
        return sorted;
    }
}
