/*
 * Shows the saved SSH sites in a list, with search, sort, multi-select removal and backup in the
 * options menu. Each reloadSites call replaces sortRequest, numbers the load with sortGeneration
 * and submits a LoadSitesTask to taskQueue. Reloads run on view creation, on start, in onReady and
 * after NewSSH returns RESULT_OK. Edit mode lives in the adapter, and exitEditMode and
 * updateMenuVisibility keep the menu, title and back callback in step with it. A site name passed
 * in the arguments under add_ssh_name is consumed once by openPendingSsh, which reads that site's
 * stored settings and opens an SSHSession.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.SSHSession;

public class SshSitesFragment extends HelpSheetFragment implements View.OnClickListener {

    /**
     * Queue for site loads; onDestroyView cancels it before the view is torn down.
     */
    public final TaskRunner taskQueue = new TaskRunner((byte) 1, 0);

    /**
     * Raised by each reloadSites call and handed to that call's task, so every submitted load
     * carries a distinct rising number: the first reload gets 1, the next 2.
     */
    public int sortGeneration;

    public SitesAdapter adapter;
    public RecyclerView sitesList;
    public FloatingActionButton addButton;
    public View emptyStateView;
    /**
     * Empty means no search filter; a non-empty value makes updateTitle show the match count as
     * the subtitle.
     */
    public String searchQuery = "";
    /**
     * Layout-manager state captured in onStart just before the list is loaded again.
     */
    public Parcelable listState;

    public ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Added against the view's lifecycle owner, so it goes away with the view; exitEditMode
     * disables it.
     */
    public BackPressedCallback2 backCallback;

    /**
     * Null until the first reload, then replaced on every reload; openPendingSsh checks a pending
     * name against it.
     */
    public MultiRoleHelper sortRequest;

    /**
     * Null until onCreateOptionsMenu runs; updateMenuVisibility tests editItem to know whether
     * they are set.
     */
    public MenuItem searchItem, aboutItem, shareItem, rateItem, vipItem, helpItem;
    public MenuItem editItem, sortItem, selectAllItem, cancelItem, removeItem;
    public MenuItem backupExportItem, backupImportItem;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list menu (search, edit, remove, sort, backup) is this fragment's own.
        setHasOptionsMenu(true);
        View layout = inflater.inflate(R.layout.ssh_list_view, container, false);

        // Registered while the view is being created, before the fragment starts, as
        // activity-result registration requires.
        // NewSSH answers RESULT_OK after saving a site; the list is then loaded again.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == android.app.Activity.RESULT_OK) reloadSites();
                });

        addButton = layout.findViewById(R.id.ssh_add);
        addButton.setOnClickListener(this);

        emptyStateView = layout.findViewById(R.id.empty_state);
        ((ImageView) emptyStateView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.terminal);
        ((TextView) emptyStateView.findViewById(R.id.empty_desc)).setText(R.string.app_empty_ssh);
        ((TextView) emptyStateView.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_add);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        DividerItemDecoration divider = new DividerItemDecoration(activity, layoutManager.getOrientation());

        sitesList = layout.findViewById(R.id.ssh_list);
        sitesList.setLayoutManager(layoutManager);
        sitesList.addItemDecoration(divider);
        sitesList.addOnScrollListener(new ScrollListener(this, (byte) 3));

        // Starts the asynchronous load before any adapter is bound, so bindViews below only has
        // work when an adapter survives from an earlier view.
        reloadSites();

        backCallback = new BackPressedCallback2(this, (byte) 10);
        activity.getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                backCallback);

        bindViews();
        return layout;
    }

    /**
     * Shows the sites already loaded (when the view is created again) until the reload started
     * above delivers.
     */
    public final void bindViews() {
        if (adapter != null) {
            sitesList.setAdapter(adapter);
            updateEmptyState();
        }
    }

    @Override
    public final View getLoadingView() {
        return addButton;
    }

    @Override
    public final void onReady() {
        // Does nothing until onCreateView has set sitesList; after that it leaves edit mode and
        // reloads.
        if (sitesList == null) return;
        exitEditMode();
        reloadSites();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateTitle();
            openPendingSsh();
        } else {
            // On hiding, edit mode is left and the match-count subtitle is cleared so it does not
            // stay on the activity's action bar. Only a non-empty query can have set that
            // subtitle.
            exitEditMode();
            if (isReady()) {
                if (!TextUtils.isEmpty(searchQuery) && activity.getSupportActionBar() != null)
                    activity.getSupportActionBar().setSubtitle(null);
            }
        }
    }

    @Override
    public final void onDetached() {
        openPendingSsh();
    }

    @Override
    public final void onStart() {
        super.onStart();
        updateMenuVisibility();
        // Reloads only while the list is visible and not in edit mode, saving the scroll state
        // first. For example, when the fragment is hidden, onStart only updates the menu and
        // checks for a pending site.
        if (adapter != null && !adapter.editMode && !isHidden()) {
            RecyclerView.LayoutManager lm = sitesList.getLayoutManager();
            listState = lm != null ? lm.onSaveInstanceState() : null;
            reloadSites();
        }
        openPendingSsh();
    }

    public final void openPendingSsh() {
        // The argument is removed before any other check, so however many callers run (onStart,
        // onHiddenChanged, onDetached), a given name is acted on once, and an unknown one shows
        // its toast once.
        Bundle args = getArguments();
        if (args == null || !args.containsKey("add_ssh_name")) return;
        String pendingName = args.getString("add_ssh_name");
        args.remove("add_ssh_name");
        // A name the latest sortRequest does not contain, or no reload started yet, ends with the
        // missing-connection toast.
        if (sortRequest == null || !sortRequest.containsHost(pendingName)) {
            ToastUtils.show(activity.getString(R.string.app_connection_missing));
            return;
        }
        Prefs.getInstance();
        // Each site has its own preference file named after it, with / : * ? " < > | replaced by
        // underscores; for example, "web:prod/1" reads the file "web_prod_1".
        SharedPreferences sp = Prefs.getPreferences(pendingName.replaceAll("[\\/:*?\"<>|]", "_"));
        String host = sp.getString("ssh_host", "");
        // Login, password and passphrase are stored through PasswordCipher and decrypted here,
        // while host, terminal type and key path are plain. Missing values default to empty, and
        // the terminal defaults to VT100.
        String user = PasswordCipher.decrypt(sp.getString("site_sshl", ""));
        String pass = PasswordCipher.decrypt(sp.getString("site_sshp", ""));
        String term = sp.getString("ssh_term", "VT100");
        String sshKey = sp.getString("ssh_key_path", "");
        String sshPassphrase = PasswordCipher.decrypt(sp.getString("ssh_passphrase", ""));
        sp.getLong("ssh_last_used", 0L);

        // Started with startActivity, not activityLauncher, so the session's result does not
        // trigger a reload; the extra keys match those openSshEditor gives NewSSH.
        Intent intent = new Intent(activity, SSHSession.class);
        intent.putExtra("add_ssh_name", pendingName);
        intent.putExtra("extra_host", host);
        intent.putExtra("extra_username", user);
        intent.putExtra("extra_password", pass);
        intent.putExtra("extra_terminal", term);
        intent.putExtra("extra_ssh_key", sshKey);
        intent.putExtra("extra_ssh_passphrase", sshPassphrase);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so no items already in the menu remain beside this fragment's own.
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

        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchExpandListener(this, searchView, (byte) 6));

            if (searchItem != null) {
                searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte) 6));
            }

            AutoCompleteTextView searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(activity.getColor(R.color.color_text_inverted));
            searchEditText.setHintTextColor(activity.getColor(R.color.color_hint));

            ImageView close = searchView.findViewById(R.id.search_close_btn);
            if (close != null) {
                // Replaces the click listener SearchView installs on its close button with this
                // fragment's own.
                close.setOnClickListener(new CloseClickListener(this, (byte) 6));
            }
        }
        updateMenuVisibility();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_edit) {
            // Edit mode starts through a task posted on the list 300 ms later, not at once.
            sitesList.postDelayed(new SitesEditModeTask(this,
                    (byte) 17), 300);
            return true;

        } else if (itemId == R.id.action_edit_cancel) {
            exitEditMode();
            return true;

        } else if (itemId == R.id.action_edit_remove) {
            if (adapter == null || !isReady()) return true;
            // The selection is copied, so Yes removes exactly the sites counted in the message
            // even if the selection changes while the dialog is open. With nothing selected, no
            // dialog appears.
            java.util.ArrayList<SshSite> toRemove = new java.util.ArrayList<>(adapter.selectedItems);
            if (toRemove.isEmpty()) return true;
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            AlertParams params = (AlertParams) builder.params;
            params.title = activity.getString(R.string.app_name);
            // The count is passed twice: once to choose the plural form and once as its format
            // argument.
            params.message = activity.getResources().getQuantityString(
                    R.plurals.app_remove_connections, toRemove.size(), toRemove.size());
            params.cancelable = false;
            builder.setPositiveButton(activity.getString(R.string.app_yes),
                    new ClickListenerDispatch(this, toRemove, (byte) 16));
            builder.setNegativeButton(activity.getString(R.string.app_no), null);
            builder.create().show();
            return true;

        } else if (itemId == R.id.action_edit_select_all) {
            // Adds only the sites the current search shows and keeps any already selected; both
            // adapter notifications then run.
            adapter.selectedItems.addAll(adapter.filteredItems);
            adapter.notifyDataSetChanged();
            adapter.notifySelectionChanged();
            return true;

        } else if (itemId == R.id.action_sites_sort) {
            if (!isReady()) return true;
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            AlertParams params = (AlertParams) builder.params;
            params.title = getString(R.string.app_sort);
            String[] sortArray = getResources().getStringArray(R.array.array_sites_sort);
            // The saved index under ssh_sites_sort, also read by reloadSites, is pre-checked among
            // the array_sites_sort entries.
            int sort = Prefs.getInt(0, "ssh_sites_sort");
            params.items = sortArray;
            params.itemListener = new DialogClickHandler(this, (byte) 7);
            params.checkedItem = sort;
            params.singleChoice = true;
            builder.setNegativeButton(getString(R.string.app_cancel), null);
            builder.create().show();
            return true;

        } else if (itemId == R.id.action_backup_export) {
            ConnectionHelper.showExportDialog(activity);
            return true;

        } else if (itemId == R.id.action_backup_import) {
            activity.openFilePicker();
            return true;

        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (v == addButton) {
            v.performHapticFeedback(AppUtils2.hapticConstant);
            Intent intent = new Intent(activity, NewSSH.class);
            intent.putExtra("extra_mode", 0);
            // Launched through activityLauncher, so a RESULT_OK from NewSSH reloads the list.
            activityLauncher.launch(intent, null);
        }
    }

    @Override
    public final void onDestroyView() {
        // Pending loads are cancelled before the base class destroys the view.
        taskQueue.cancel();
        super.onDestroyView();
    }

    public final void exitEditMode() {
        if (adapter == null) return;
        adapter.setEditMode(false);
        updateMenuVisibility();
        // Disabling the callback hands back presses to the dispatcher's other handling again.
        if (backCallback != null) backCallback.setEnabled(false);
    }

    public final void updateMenuVisibility() {
        // Returns early until onCreateOptionsMenu has set the items.
        if (editItem == null) return;
        boolean inEdit = adapter != null && adapter.editMode;
        boolean hasSelected = adapter != null && !adapter.selectedItems.isEmpty();
        // Search and edit need at least one site and sort needs at least two; in edit mode only
        // cancel, select-all and, with a selection, remove are shown. For example, a single site
        // outside edit mode shows search and edit but hides sort.
        boolean hasSites = adapter != null && !adapter.items.isEmpty();
        searchItem.setVisible(!inEdit && hasSites);
        AppUtils2.styleMenuItem(activity, vipItem);
        vipItem.setVisible(!inEdit && PremiumActivity.shouldShowVip());
        editItem.setVisible(!inEdit && hasSites);
        rateItem.setVisible(!inEdit);
        shareItem.setVisible(!inEdit);
        helpItem.setVisible(!inEdit);
        aboutItem.setVisible(!inEdit);
        backupExportItem.setVisible(!inEdit);
        backupImportItem.setVisible(!inEdit);
        removeItem.setVisible(inEdit && hasSelected);
        cancelItem.setVisible(inEdit);
        selectAllItem.setVisible(inEdit);
        sortItem.setVisible(!inEdit && adapter != null && adapter.items.size() > 1);
        if (!isHidden()) {
            MainActivity ma =  activity;
            // In edit mode the title shows the selected count; otherwise the current tool's title
            // is restored when a tool index is set.
            if (inEdit) {
                ma.setTitle(getString(R.string.app_selected_count, adapter.selectedItems.size()));
            } else if (ma.toolAdapter != null && ma.currentToolIndex >= 0) {
                    ma.updateTitle(ma.currentToolIndex);
                }
            }
    }

    public final void reloadSites() {
        // Each reload gets a new MultiRoleHelper and the next generation number, both passed to
        // the task with the saved sort index.
        MultiRoleHelper req = sortRequest = new MultiRoleHelper((byte) 18);
        int sort = Prefs.getInt(0, "ssh_sites_sort");
        final int generation = ++sortGeneration;
        LoadSitesTask task = new LoadSitesTask(this, req, sort, generation, (byte) 4);
        taskQueue.submit(task);
    }

    public final void updateEmptyState() {
        updateTitle();
        // Tests items, not filteredItems, so a search with no matches keeps the list visible
        // instead of showing the empty-state view.
        if (adapter == null || adapter.items.isEmpty()) {
            emptyStateView.setVisibility(View.VISIBLE);
            sitesList.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            sitesList.setVisibility(View.VISIBLE);
        }
    }

    public final void updateTitle() {
        // Nothing is updated before the fragment is ready or while it is hidden.
        if (!isReady() || isHidden()) return;

        if (activity.getSupportActionBar() != null) {
            boolean isSearching = adapter != null && !TextUtils.isEmpty(searchQuery);
            // The subtitle shows the match count only while searching; for example, a query
            // matching 2 sites formats app_found_count with 2. Null clears it.
            String title = isSearching ? getString(R.string.app_found_count, adapter.filteredItems.size()) : null;
            activity.getSupportActionBar().setSubtitle(title);
        }
    }

    public final void openSshEditor(SshSite s, int mode, String name) {
        Intent intent = new Intent(activity, NewSSH.class);
        // The editor gets the site's fields under the same extra keys SSHSession receives, and it
        // is launched through activityLauncher so that saving reloads the list.
        intent.putExtra("extra_mode", StringUtils2.modeName(mode));
        intent.putExtra("add_ssh_name", name);
        intent.putExtra("extra_host", s.host);
        intent.putExtra("extra_username", s.username);
        intent.putExtra("extra_password", s.password);
        intent.putExtra("extra_terminal", s.terminal);
        intent.putExtra("extra_ssh_key", s.keyPath);
        intent.putExtra("extra_ssh_passphrase", s.passphrase);
        activityLauncher.launch(intent, null);
    }

}
