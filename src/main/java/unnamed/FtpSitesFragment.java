/*
 * Lists the saved FTP sites and lets the user open, add, edit, sort, search, select and delete
 * them. Each reload reads the sort preference, builds a fresh FtpSiteSaver and hands a
 * LoadSitesTask to the single taskRunner, while the adapter's filteredItems and selectedItems
 * drive the empty state, the subtitle and which menu items show. Adding or editing goes through
 * NewFTP, whose result triggers another reload, and opening a site starts FTPSession with the
 * site's settings and any shared files. A site name left in the fragment arguments is consumed
 * once, by whichever of onStart, onHiddenChanged or onDetached runs first.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.PremiumActivity;

public class FtpSitesFragment extends HelpSheetFragment implements View.OnClickListener {
    /**
     * Runs the site-loading tasks queued by loadSites and is shut down in onDestroy.
     */
    public final TaskRunner taskRunner = new TaskRunner((byte) 1, 0);
    public RecyclerView sitesList;
    public View emptyState;
    public FloatingActionButton addButton;
    public FtpSiteSaver siteStore;
    public SitesAdapter<DirectoryListing> adapter;
    public MenuItem searchItem;
    public MenuItem vipItem;
    public MenuItem editItem;
    public MenuItem removeItem;
    public MenuItem cancelItem;
    public MenuItem selectAllItem;
    public MenuItem sortItem;
    public MenuItem rateItem;
    public MenuItem shareItem;
    public MenuItem helpItem;
    public MenuItem aboutItem;
    public MenuItem backupExportItem;
    public MenuItem backupImportItem;
    public BackPressedCallback2 backCallback;
    public ActivityResultLauncher<Intent> newSiteLauncher;
    /**
     * Scroll position captured in onStart just before a reload.
     */
    public Parcelable listState;
    /**
     * Raised by one on every loadSites call, so each load task carries a number newer than any
     * earlier one.
     */
    public int requestCounter;
    /**
     * Empty means no active search: updateTitle then clears the subtitle, and onHiddenChanged has
     * nothing to clear.
     */
    public String searchQuery = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
        // NewFTP answers after saving or editing a site; the list is then loaded again.
        newSiteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> loadSites());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by an earlier inflation or another screen, so inflating the sites menu
        // cannot add duplicates.
        menu.clear();
        inflater.inflate(R.menu.menu_sites, menu);
        searchItem = menu.findItem(R.id.action_search);
        vipItem = AppUtils2.styleMenuItem(activity, menu.findItem(R.id.action_vip));
        editItem = menu.findItem(R.id.action_edit);
        removeItem = menu.findItem(R.id.action_edit_remove);
        cancelItem = menu.findItem(R.id.action_edit_cancel);
        selectAllItem = menu.findItem(R.id.action_edit_select_all);
        sortItem = menu.findItem(R.id.action_sites_sort);
        rateItem = menu.findItem(R.id.action_rate);
        shareItem = menu.findItem(R.id.action_share);
        helpItem = menu.findItem(R.id.action_help);
        aboutItem = menu.findItem(R.id.action_about);
        backupExportItem = menu.findItem(R.id.action_backup_export);
        backupImportItem = menu.findItem(R.id.action_backup_import);
        // The action view can be null, and then the search listeners and colours below are
        // skipped.
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            // The same listener type handles query text here and expand or collapse just below,
            // both built with the same tag.
            searchView.setOnQueryTextListener(new SearchExpandListener(this, searchView, (byte) 2));
            MenuItem search = searchItem;
            if (search != null) {
                search.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte) 2));
            }

            // Recolours the SearchView's inner text field so text and hint use the inverted
            // toolbar colours.
            AutoCompleteTextView searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setTextColor(activity.getColor(R.color.color_text_inverted));
            searchText.setHintTextColor(activity.getColor(R.color.color_hint));
            ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new CloseClickListener(this, (byte) 3));
            }
        }

        // Item visibility depends on adapter state, so it is set right after the items are looked
        // up.
        updateMenuItems();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_root = inflater.inflate(R.layout.ftp_list_view, container, false);
        addButton = view_root.findViewById(R.id.sites_add);
        addButton.setOnClickListener(this);
        emptyState = view_root.findViewById(R.id.empty_state);
        ((ImageView) emptyState.findViewById(R.id.empty_icon)).setImageResource(R.drawable.folder);
        ((TextView) emptyState.findViewById(R.id.empty_desc)).setText(R.string.app_empty_ftp);
        ((TextView) emptyState.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_add);
        LinearLayoutManager list_layout = new LinearLayoutManager(activity);
        DividerItemDecoration divider = new DividerItemDecoration(activity, list_layout.getOrientation());
        sitesList = view_root.findViewById(R.id.sites_list);
        sitesList.setLayoutManager(list_layout);
        sitesList.addItemDecoration(divider);
        // Scroll events go to a listener that is given this fragment.
        sitesList.addOnScrollListener(new ScrollListener(this, (byte) 0));
        // The load runs on the task runner, so setupUi below may still show the old adapter, or
        // none, until the new sites arrive.
        loadSites();
        backCallback = new BackPressedCallback2(this, (byte) 3);
        // Bound to the view lifecycle, so the callback is removed along with the view;
        // exitEditMode disables it.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        setupUi();
        return view_root;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateTitle();
            // Showing the fragment again is one of the points where a site passed in the arguments
            // gets opened.
            handlePendingSite();
        } else {
            // Hiding leaves edit mode, so the selection count title does not linger over another
            // screen.
            exitEditMode();
            if (isReady() && !TextUtils.isEmpty(searchQuery) && activity.getSupportActionBar() != null) {
                // Clears the "found N" subtitle so it does not stay in the action bar for the next
                // screen.
                activity.getSupportActionBar().setSubtitle(null);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // Edit mode starts 300 ms later through a task posted on the list view, not at once.
            sitesList.postDelayed(new SitesEditModeTask(this, (byte) 20), 300);
        } else if (id == R.id.action_edit_remove) {
            if (adapter != null && isReady()) {
                // Copies the selection, so the list handed to the confirm dialog stays fixed even
                // if the adapter's selection changes while the dialog is open.
                ArrayList selectedEntries = new ArrayList<>(adapter.selectedItems);
                if (!selectedEntries.isEmpty()) {
                    AlertDialogBuilder dialog_builder = new AlertDialogBuilder(activity);
                    ((AlertParams) dialog_builder.params).title = activity.getString(R.string.app_name);
                    ((AlertParams) dialog_builder.params).message = activity.getResources().getQuantityString(R.plurals.app_remove_connections, selectedEntries.size(), selectedEntries.size());
                    ((AlertParams) dialog_builder.params).cancelable = false;
                    dialog_builder.setPositiveButton(activity.getString(R.string.app_yes), new ClickListenerDispatch(this, selectedEntries, (byte) 6));
                    dialog_builder.setNegativeButton(activity.getString(R.string.app_no), null);
                    dialog_builder.create().show();
                    return true;
                }
            }
        } else if (id == R.id.action_edit_cancel) {
            exitEditMode();
        } else if (id == R.id.action_edit_select_all) {
            // Selects only the sites that pass the current search filter, not every stored site.
            adapter.selectedItems.addAll(adapter.filteredItems);
            adapter.notifyDataSetChanged();
            adapter.notifySelectionChanged();
        } else if (id == R.id.action_sites_sort) {
            if (isReady()) {
                AlertDialogBuilder dialog_builder = new AlertDialogBuilder(activity);
                ((AlertParams) dialog_builder.params).title = getString(R.string.app_sort);
                String[] sort_array = getResources().getStringArray(R.array.array_sites_sort);
                // Same key and default 0 as loadSites, so the dialog marks the order the list is
                // actually sorted by.
                int sort_order = SitePrefs.getInt(0, "ftp_sites_sort");
                DialogClickHandler sort_listener = new DialogClickHandler(this, (byte) 3);
                ((AlertParams) dialog_builder.params).items = sort_array;
                ((AlertParams) dialog_builder.params).itemListener = sort_listener;
                ((AlertParams) dialog_builder.params).checkedItem = sort_order;
                ((AlertParams) dialog_builder.params).singleChoice = true;
                dialog_builder.setNegativeButton(getString(R.string.app_cancel), null);
                dialog_builder.create().show();
            }
        } else if (id == R.id.action_backup_export) {
            ConnectionHelper.showExportDialog(activity);
        } else if (id == R.id.action_backup_import) {
            activity.openFilePicker();
        } else {
            // Ids not handled here return false so other handlers can take them; every other
            // branch, including a remove with nothing selected, returns true.
            return false;
        }

        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        updateMenuItems();
        // Skipped while in edit mode or while the fragment is being removed; otherwise the scroll
        // position is saved and the list reloaded.
        if (adapter != null && !adapter.editMode && !isRemoving()) {
            RecyclerView.LayoutManager layoutManager = sitesList.getLayoutManager();
            listState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
            loadSites();
        }

        handlePendingSite();
    }

    @Override
    public final View getLoadingView() {
        return addButton;
    }

    @Override
    public final void onReady() {
        // Null before onCreateView has run, when there is no list to reset.
        if (sitesList == null) {
            return;
        }

        exitEditMode();
        loadSites();
    }

    @Override
    public final void onDetached() {
        handlePendingSite();
    }

    /**
     * Opens the site named in the arguments, passing along any URIs to upload.
     */
    public final void handlePendingSite() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("add_site_name")) {
            String site_name = args.getString("add_site_name");
            ArrayList uri_list_toUpload;
            // API 34 added the typed getParcelableArrayList overload; older versions use the
            // untyped one.
            if (Build.VERSION.SDK_INT >= 34) {
                uri_list_toUpload = args.getParcelableArrayList("extra_upload", Uri.class);
            } else {
                uri_list_toUpload = args.getParcelableArrayList("extra_upload");
            }

            // Both keys are removed before opening, so the later calls from onStart,
            // onHiddenChanged or onDetached do not open the same session again.
            args.remove("add_site_name");
            args.remove("extra_upload");
            // siteStore is null until loadSites has run; a null store or an unknown name shows a
            // toast instead of opening.
            if (siteStore != null && siteStore.exists(site_name)) {
                openFtpSession(new DirectoryListing(site_name), uri_list_toUpload);
            } else {
                String error = activity.getString(R.string.app_connection_missing);
                ToastUtils.show(error);
            }

        }
    }

    public final void updateMenuItems() {
        // editItem is null until onCreateOptionsMenu has run, so nothing is updated before the
        // menu exists.
        if (editItem != null) {
            boolean edit_mode = adapter != null && adapter.editMode;
            boolean has_selection = adapter != null && adapter.selectedItems.size() > 0;
            boolean has_items = adapter != null && !adapter.filteredItems.isEmpty();
            // Search and edit appear only outside edit mode and only when at least one filtered
            // site is listed.
            searchItem.setVisible(!edit_mode && has_items);
            AppUtils2.styleMenuItem(activity, vipItem);
            vipItem.setVisible(!edit_mode && PremiumActivity.isPurchaseAvailable());
            editItem.setVisible(!edit_mode && has_items);
            rateItem.setVisible(!edit_mode);
            shareItem.setVisible(!edit_mode);
            helpItem.setVisible(!edit_mode);
            aboutItem.setVisible(!edit_mode);
            backupExportItem.setVisible(!edit_mode);
            backupImportItem.setVisible(!edit_mode);
            // In edit mode only remove (once something is selected), cancel and select all are
            // visible.
            removeItem.setVisible(edit_mode && has_selection);
            cancelItem.setVisible(edit_mode);
            selectAllItem.setVisible(edit_mode);
            // Sorting needs two or more visible sites; with one site the sort item is hidden.
            sortItem.setVisible(!edit_mode && adapter != null && adapter.filteredItems.size() > 1);
            if (!isRemoving()) {
                MainActivity main = activity;
                if (edit_mode) {
                    // In edit mode the title becomes the selected count, for example the count 2
                    // after picking two sites.
                    main.setTitle(getString(R.string.app_selected_count, adapter.selectedItems.size()));
                } else if (main.toolAdapter != null && main.currentToolIndex >= 0) {
                    main.updateTitle(main.currentToolIndex);
                }

            }
        }
    }

    public final void exitEditMode() {
        if (adapter != null) {
            adapter.setEditMode(false);
            updateMenuItems();
            if (backCallback != null) {
                // With the callback off, Back no longer reaches it and goes to the dispatcher's
                // other handlers.
                backCallback.setEnabled(false);
            }

        }
    }

    public final void loadSites() {
        // A new FtpSiteSaver on every load; handlePendingSite checks names against this latest
        // store.
        siteStore = new FtpSiteSaver((byte) 10);
        // Sort order from preferences, 0 when none was saved; the sort dialog reads the same key.
        int sort_order = SitePrefs.getInt(0, "ftp_sites_sort");
        int request_id = ++requestCounter;
        LoadSitesTask task = new LoadSitesTask(this, siteStore, sort_order, request_id, (byte) 2);
        taskRunner.execute(task);
    }

    /**
     * Passes every field of the site to NewFTP under the same extra keys openFtpSession uses; mode
     * tells NewFTP how to treat the form, and onClick uses 0 for a new site.
     */
    public final void openEditSite(DirectoryListing cm, int mode, String name) {
        Intent intent = new Intent(activity, NewFTP.class);
        intent.putExtra("extra_mode", mode);
        intent.putExtra("add_site_name", name);
        intent.putExtra("extra_host", cm.host);
        intent.putExtra("extra_username", cm.username);
        intent.putExtra("extra_password", cm.password);
        intent.putExtra("add_site_anon", cm.anonymous);
        intent.putExtra("add_site_imp", cm.implicit);
        intent.putExtra("add_site_mode", cm.mode);
        intent.putExtra("add_site_sec", cm.security);
        // The result comes back to the launcher registered in onCreate, which reloads the list.
        newSiteLauncher.launch(intent, null);
    }

    public final void openFtpSession(DirectoryListing ftp_site, ArrayList<Uri> uri_list) {
        String pass = ftp_site.password;
        String user = ftp_site.username;
        // The site's security flag is read into a local named ipv6 and sent under "add_site_sec".
        boolean ipv6 = ftp_site.security;
        boolean anon_user = ftp_site.anonymous;
        boolean implicit = ftp_site.implicit;
        int mode = ftp_site.mode;
        Intent intent = new Intent(activity, FTPSession.class);
        intent.putExtra("add_site_name", ftp_site.siteName);
        intent.putExtra("extra_host", ftp_site.host);
        intent.putExtra("extra_username", user);
        intent.putExtra("extra_password", pass);
        intent.putExtra("add_site_sec", ipv6);
        intent.putExtra("add_site_anon", anon_user);
        intent.putExtra("add_site_imp", implicit);
        intent.putExtra("add_site_mode", mode);
        if (uri_list != null && !uri_list.isEmpty()) {
            // The first URI builds the ClipData with no label and the loop adds the rest, so three
            // URIs give a clip of three items.
            ClipData clip_data = ClipData.newRawUri(null, uri_list.get(0));

            for (int i = 1; i < uri_list.size(); ++i) {
                clip_data.addItem(new ClipData.Item(uri_list.get(i)));
            }

            // The URIs go both as an extra list and as clip data; the read grant below applies to
            // each URI in the clip.
            intent.putParcelableArrayListExtra("extra_upload", uri_list);
            intent.setClipData(clip_data);
            // let the session read the shared files
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            startActivity(intent);
        } catch (SecurityException e) {
            // retry without the shared files
            intent.setClipData(null);
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The upload list extra is still set on this second start.
            startActivity(intent);
        }

        // Zoom animation for the switch into the session screen.
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    public final void updateTitle() {
        if (isReady() && !isRemoving() && activity.getSupportActionBar() != null) {
            // A subtitle shows only while a query is set, giving the number of filtered matches,
            // for example "found 4" when four sites match.
            boolean search_mode = adapter != null && !TextUtils.isEmpty(searchQuery);
            activity.getSupportActionBar().setSubtitle(search_mode ? getString(R.string.app_found_count, adapter.filteredItems.size()) : null);
        }
    }

    /**
     * Shows the sites already loaded (when the view is created again) until the reload started
     * in onCreateView replaces them.
     */
    public final void setupUi() {
        if (adapter != null) {
            sitesList.setAdapter(adapter);
        }
        updateEmptyState();
    }

    public final void updateEmptyState() {
        updateTitle();
        // The empty state also shows when a search matches nothing, since it checks filteredItems
        // rather than the full list.
        if (adapter != null && !adapter.filteredItems.isEmpty()) {
            emptyState.setVisibility(View.GONE);
            sitesList.setVisibility(View.VISIBLE);
        } else {
            emptyState.setVisibility(View.VISIBLE);
            sitesList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == addButton) {
            v.performHapticFeedback(AppUtils2.feedbackFlag);
            Intent intent = new Intent(activity, NewFTP.class);
            // Mode 0 opens NewFTP for a new site without any extras about an existing one.
            intent.putExtra("extra_mode", 0);
            newSiteLauncher.launch(intent, null);
        }

    }

    @Override
    public final void onDestroy() {
        // Stops the runner before the base class tears the fragment down, so no queued load starts
        // after destruction.
        taskRunner.shutdown();
        super.onDestroy();
    }

}
