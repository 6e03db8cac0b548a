/*
 * Lists saved telnet connections and lets the user add, open, search, sort, select and remove
 * them. loadSites replaces siteNames with a new TelnetSiteStore and queues a LoadSitesTask on
 * taskQueue, carrying the stored sort mode and a fresh request number. The list shows whatever
 * adapter the fragment holds at that point, through refreshList and updateEmptyState. Edit mode
 * and the selection live in the adapter; updateMenuState reads them to set menu visibility and the
 * title, so it has to run again after either one changes. A pending "add_telnet_name" argument is
 * taken by openSavedTelnet when the fragment resumes, is shown or is detached, and starts a
 * TelnetSession for that site.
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
import webtools.ddm.com.webtools.ui.MainActivity;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.PremiumActivity;
import webtools.ddm.com.webtools.ui.TelnetSession;

/**
 * Handles both toolbar actions and the floating add button, whose clicks reach onClick because the
 * fragment registers itself as the listener.
 */
public class TelnetSitesFragment extends HelpSheetFragment implements View.OnClickListener {
    /**
     * Requests are queued here; onDestroy() shuts this runner down, so no load can be submitted after it.
     */
    public final TaskRunner taskQueue = new TaskRunner((byte) 1, 0);
    public FloatingActionButton addButton;
    public MenuItem removeItem;
    /**
     * A new store takes this field's place on every loadSites call; openSavedTelnet checks names
     * against whichever store is current at that moment.
     */
    public TelnetSiteStore siteNames;
    public SitesAdapter adapter;
    public MenuItem cancelItem;
    public MenuItem selectAllItem;
    public MenuItem helpItem;
    public MenuItem shareItem;
    public RecyclerView sitesList;
    public MenuItem aboutItem;
    public BackPressedCallback2 backCallback;
    public ActivityResultLauncher<Intent> newTelnetLauncher;
    public MenuItem backupExportItem;
    public MenuItem backupImportItem;
    public MenuItem editItem;
    public MenuItem rateItem;
    public MenuItem searchItem;
    public MenuItem vipItem;
    /**
     * Empty means no search is active; updateTitle and onHiddenChanged use TextUtils.isEmpty on it
     * to decide whether the "found" subtitle applies.
     */
    public String query = "";
    /**
     * Filled in onResume from the layout manager just before a reload, so it holds the scroll
     * position the list had before its contents were replaced.
     */
    public Parcelable savedLayoutState;
    public MenuItem sortItem;
    public View emptyStateView;
    /**
     * Pre-incremented in loadSites, so the first load carries 1, the next 2, and so on; each
     * queued task gets its own number.
     */
    public int requestCounter;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // When shown, the subtitle is refreshed and any pending open request is taken. When
        // hidden, edit mode is ended and the search subtitle is cleared only if a query was
        // active.
        if (!hidden) {
            this.updateTitle();
            this.openSavedTelnet();
            return;
        }
        this.exitEditMode();
        if (this.isReady() && !TextUtils.isEmpty(this.query) && this.activity.getSupportActionBar() != null) {
            this.activity.getSupportActionBar().setSubtitle(null);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_edit) {
            // Entering edit mode is posted on the list with a 300 ms delay rather than done at
            // once.
            this.sitesList.postDelayed(new EditRunnable(this, (byte) 0), 300L);
            return true;
        }
        if (itemId == R.id.action_edit_remove) {
            if (this.adapter == null || !this.isReady()) {
                return true;
            }
            SitesAdapter sitesAdapter = this.adapter;
            // The selection is copied, so the confirm handler works on the items that were
            // selected when the dialog opened, even if selectedItems changes later.
            ArrayList arrayList = new ArrayList(sitesAdapter.selectedItems);
            if (arrayList.isEmpty()) {
                return true;
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
            AlertParams params = (AlertParams) alertDialogBuilder.params;
            params.title = this.activity.getString(R.string.app_name);
            // The plural form is chosen from the count and the same count fills the placeholder;
            // with 3 selected, the plural text appears with 3 in it.
            params.message = this.activity.getResources().getQuantityString(R.plurals.app_remove_connections, arrayList.size(), arrayList.size());
            // Back presses and taps outside do not dismiss the dialog; only Yes or No closes it.
            params.cancelable = false;
            alertDialogBuilder.setPositiveButton(this.activity.getString(R.string.app_yes), new ClickListenerDispatch(this, arrayList, (byte) 21));
            alertDialogBuilder.setNegativeButton(this.activity.getString(R.string.app_no), null);
            alertDialogBuilder.create().show();
        } else {
            if (itemId == R.id.action_edit_cancel) {
                this.exitEditMode();
                return true;
            }
            if (itemId == R.id.action_edit_select_all) {
                SitesAdapter sitesAdapter = this.adapter;
                // Only filteredItems are added, that is, the rows that match the current search,
                // so hidden rows stay unselected.
                sitesAdapter.selectedItems.addAll(sitesAdapter.filteredItems);
                sitesAdapter.notifyDataSetChanged();
                sitesAdapter.notifySelectionChanged();
                return true;
            }
            if (itemId == R.id.action_sites_sort) {
                if (this.isReady()) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.activity);
                    AlertParams params = (AlertParams) alertDialogBuilder.params;
                    params.title = this.getString(R.string.app_sort);
                    String[] stringArray = this.getResources().getStringArray(R.array.array_sites_sort);
                    // Read with a default of 0 and passed as checkedItem, so the current choice is
                    // pre-marked in array_sites_sort; loadSites reads the same key.
                    int sortMode = SitePrefs.getInt(0, "telnet_sites_sort");
                    DialogClickHandler sortListener = new DialogClickHandler(this, (byte) 10);
                    params.items = stringArray;
                    params.itemsListener = sortListener;
                    params.checkedItem = sortMode;
                    params.singleChoice = true;
                    alertDialogBuilder.setNegativeButton(this.getString(R.string.app_cancel), null);
                    alertDialogBuilder.create().show();
                    return true;
                }
            } else {
                if (itemId == R.id.action_backup_export) {
                    ConnectionHelper.showExportDialog(this.activity);
                    return true;
                }
                if (itemId == R.id.action_backup_import) {
                    this.activity.openFilePicker();
                    return true;
                }
                // Items this fragment does not handle, such as rate, share, help, about and vip,
                // return false so the host can deal with them.
                return false;
            }
        }
        // Reached after the remove branch and when sort is chosen before the fragment is ready;
        // both count as handled.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.updateMenuState();
        // No reload happens while in edit mode or while hidden, so a selection in progress is not
        // thrown away by a refresh.
        if (this.adapter != null && !this.adapter.editMode && !this.isHidden()) {
            RecyclerView.LayoutManager layoutManager = this.sitesList.getLayoutManager();
            this.savedLayoutState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
            this.loadSites();
        }
        // Runs on every resume, hidden or not, so an open request passed in arguments is acted on
        // as soon as possible.
        this.openSavedTelnet();
    }

    @Override
    public final View getLoadingView() {
        // The add button serves as the view tied to loading in the parent class.
        return this.addButton;
    }

    @Override
    public final void onReady() {
        // onReady can arrive before onCreateView has built the list; in that case there is nothing
        // to reset or reload.
        if (this.sitesList == null) {
            return;
        }
        this.exitEditMode();
        this.loadSites();
    }

    @Override
    public final void onDetached() {
        this.openSavedTelnet();
    }

    /**
     * The argument is removed before the check, so a request is handled once: it either opens the
     * session or shows the "missing" toast, and never repeats on a later resume.
     */
    public final void openSavedTelnet() {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("add_telnet_name")) {
            String telnetName = bundle.getString("add_telnet_name");
            bundle.remove("add_telnet_name");
            TelnetSiteStore names = this.siteNames;
            if (names != null && names.containsTelnet(telnetName)) {
                SitePrefs.getInstance();
                // characters not allowed in a preferences file name are replaced
                String safeName = telnetName.replaceAll("[\\/:*?\"<>|]", "_");
                // For example, the name "lab:router/1" reads its settings from the preferences
                // named "lab_router_1"; a missing host gives "" and a missing terminal gives
                // "VT100".
                SharedPreferences preferences = SitePrefs.getPreferences(safeName);
                String host = preferences.getString("telnet_host", "");
                String terminal = preferences.getString("telnet_term", "VT100");
                preferences.getLong("telnet_last_used", 0L);
                Intent intent = new Intent(this.activity, TelnetSession.class);
                intent.putExtra("add_telnet_name", telnetName);
                intent.putExtra("extra_host", host);
                intent.putExtra("extra_terminal", terminal);
                this.startActivity(intent);
                // A zoom animation replaces the default activity transition.
                this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                return;
            }
            ToastUtils.show(this.activity.getString(R.string.app_connection_missing));
        }
    }

    public final void updateMenuState() {
        // editItem stays null until onCreateOptionsMenu runs, so calls before the menu exists do
        // nothing.
        if (this.editItem == null) {
            return;
        }
        boolean editing = this.adapter != null && this.adapter.editMode;
        int selected = this.adapter != null && this.adapter.selectedItems.size() > 0 ? 1 : 0;
        boolean hasItems = this.adapter != null && !this.adapter.items.isEmpty();
        this.searchItem.setVisible(!editing && hasItems);
        AppUtils2.styleMenuItem(this.activity, this.vipItem);
        this.vipItem.setVisible(!editing && PremiumActivity.shouldShowVip());
        this.editItem.setVisible(!editing && hasItems);
        this.rateItem.setVisible(!editing);
        this.shareItem.setVisible(!editing);
        this.helpItem.setVisible(!editing);
        this.aboutItem.setVisible(!editing);
        this.backupExportItem.setVisible(!editing);
        this.backupImportItem.setVisible(!editing);
        // Remove is shown only in edit mode with at least one selected item, so the remove action
        // never starts with an empty selection from the menu.
        this.removeItem.setVisible(editing && selected != 0);
        this.cancelItem.setVisible(editing);
        this.selectAllItem.setVisible(editing);
        MenuItem menuItem = this.sortItem;
        // Sorting needs at least two items; with 0 or 1 the sort item is hidden.
        boolean canSort = !editing && this.adapter != null && this.adapter.items.size() > 1;
        menuItem.setVisible(canSort);
        if (!this.isHidden()) {
            MainActivity mainActivity = this.activity;
            if (editing) {
                // In edit mode the title shows the selection count; otherwise the activity's tool
                // title is restored, but only when it has a tool adapter and a non-negative
                // current index.
                mainActivity.setTitle(this.getString(R.string.app_selected_count, this.adapter.selectedItems.size()));
            } else if (mainActivity.toolAdapter != null) {
                int index = mainActivity.currentToolIndex;
                if (index >= 0) {
                    mainActivity.updateTitle(index);
                }
            }
        }
    }

    public final void exitEditMode() {
        // With no adapter there is nothing to leave, and the back callback is not touched either.
        if (this.adapter != null) {
            this.adapter.setEditMode(false);
            this.updateMenuState();
            if (this.backCallback != null) {
                // Disabling the callback lets back presses outside edit mode go to the normal back
                // handling.
                this.backCallback.setEnabled(false);
            }
        }
    }

    public final void loadSites() {
        TelnetSiteStore siteStore;
        // The new store is assigned before the task is queued, so openSavedTelnet checks against
        // this store from now on rather than the old one.
        this.siteNames = siteStore = new TelnetSiteStore();
        int sortMode = SitePrefs.getInt(0, "telnet_sites_sort");
        LoadSitesTask loadSitesTask = new LoadSitesTask(this, siteStore, sortMode, ++this.requestCounter, (byte) 7);
        this.taskQueue.submit(loadSitesTask);
    }

    /**
     * The mode is converted by StringUtils2.modeName. The other extras come from the site and the
     * given conId.
     */
    public final void openEditor(TelnetSite site, int setting, String conId) {
        Intent intent = new Intent(this.activity, NewTelnet.class);
        intent.putExtra("extra_mode", StringUtils2.modeName(setting));
        intent.putExtra("add_telnet_name", conId);
        intent.putExtra("extra_host", site.host);
        intent.putExtra("extra_terminal", site.terminal);
        this.newTelnetLauncher.launch(intent, null);
    }

    public final void updateTitle() {
        if (!this.isReady() || this.isHidden()) {
            return;
        }
        if (this.activity.getSupportActionBar() != null) {
            // While searching, the subtitle shows how many items match; a query matching 2 of 5
            // sites shows 2. With no query or no adapter the subtitle is removed.
            boolean searching = this.adapter != null && !TextUtils.isEmpty(this.query);
            this.activity.getSupportActionBar().setSubtitle(searching ? this.getString(R.string.app_found_count, this.adapter.filteredItems.size()) : null);
        }
    }

    public final void updateEmptyState() {
        // A null adapter counts as empty, so the empty-state view shows until a load supplies
        // items.
        this.updateTitle();
        if (this.adapter != null && !this.adapter.items.isEmpty()) {
            this.emptyStateView.setVisibility(View.GONE);
            this.sitesList.setVisibility(View.VISIBLE);
        } else {
            this.emptyStateView.setVisibility(View.VISIBLE);
            this.sitesList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.addButton) {
            this.addButton.performHapticFeedback(AppUtils2.hapticFeedbackType);
            Intent intent = new Intent(this.activity, NewTelnet.class);
            // A new connection is opened with mode 0 and no name, host or terminal extras, unlike
            // openEditor, which fills them from an existing site.
            intent.putExtra("extra_mode", 0);
            this.newTelnetLauncher.launch(intent, null);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first keeps repeated calls from adding the menu items twice.
        menu.clear();
        menuInflater.inflate(R.menu.menu_sites, menu);
        this.searchItem = menu.findItem(R.id.action_search);
        this.vipItem = AppUtils2.styleMenuItem(this.activity, menu.findItem(R.id.action_vip));
        this.editItem = menu.findItem(R.id.action_edit);
        this.removeItem = menu.findItem(R.id.action_edit_remove);
        this.cancelItem = menu.findItem(R.id.action_edit_cancel);
        this.selectAllItem = menu.findItem(R.id.action_edit_select_all);
        this.sortItem = menu.findItem(R.id.action_sites_sort);
        this.rateItem = menu.findItem(R.id.action_rate);
        this.shareItem = menu.findItem(R.id.action_share);
        this.helpItem = menu.findItem(R.id.action_help);
        this.aboutItem = menu.findItem(R.id.action_about);
        this.backupExportItem = menu.findItem(R.id.action_backup_export);
        this.backupImportItem = menu.findItem(R.id.action_backup_import);
        SearchView searchView = (SearchView) this.searchItem.getActionView();
        if (searchView != null) {
            // The same listener type, built with the same SearchView, receives both query text
            // changes and expand or collapse events.
            searchView.setOnQueryTextListener(new SearchExpandListener(this, searchView, (byte) 7));
            if (this.searchItem != null) {
                this.searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte) 7));
            }
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            // The search field's text and hint colours are set by hand to the app's inverted-text
            // and hint colours.
            autoCompleteTextView.setTextColor(this.activity.getColor(R.color.color_text_inverted));
            autoCompleteTextView.setHintTextColor(this.activity.getColor(R.color.color_hint));
            ImageView imageView = searchView.findViewById(R.id.search_close_btn);
            if (imageView != null) {
                // The close button gets the fragment's own listener in place of the SearchView's
                // default one.
                imageView.setOnClickListener(new CloseClickListener(this, (byte) 7));
            }
        }
        // The menu fields have just been filled, so visibility is applied at once instead of
        // waiting for the next state change.
        this.updateMenuState();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The list menu (search, edit, remove, sort, backup) is this fragment's own.
        setHasOptionsMenu(true);
        View view = layoutInflater.inflate(R.layout.telnet_list_view, viewGroup, false);
        // Results from NewTelnet, whether from onClick or openEditor, come back through this
        // launcher.
        // NewTelnet answers RESULT_OK after saving a site; the list is then loaded again.
        this.newTelnetLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                this.loadSites();
            }
        });
        this.addButton = view.findViewById(R.id.telnet_add);
        this.addButton.setOnClickListener(this);
        this.emptyStateView = view.findViewById(R.id.empty_state);
        ((ImageView) this.emptyStateView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.terminal);
        ((TextView) this.emptyStateView.findViewById(R.id.empty_desc)).setText(R.string.app_empty_telnet);
        ((TextView) this.emptyStateView.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_add);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        DividerItemDecoration divider = new DividerItemDecoration(this.activity, linearLayoutManager.getOrientation());
        this.sitesList = view.findViewById(R.id.telnet_list);
        this.sitesList.setLayoutManager(linearLayoutManager);
        this.sitesList.addItemDecoration(divider);
        // The scroll listener is added once here, and the list keeps it for as long as this view
        // exists.
        this.sitesList.addOnScrollListener(new ScrollListener(this, (byte) 4));
        this.loadSites();
        this.backCallback = new BackPressedCallback2(this, (byte) 12);
        // The callback is bound to the view's lifecycle owner, so it is removed when the view is
        // destroyed and is not added twice when the view is built again.
        this.activity.getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
        this.refreshList();
        return view;
    }

    /**
     * Shows the sites already loaded (when the view is created again) until the reload started
     * above delivers.
     */
    public final void refreshList() {
        if (this.adapter != null) {
            this.sitesList.setAdapter(this.adapter);
            this.updateEmptyState();
        }
    }

    @Override
    public final void onDestroy() {
        // The queue is shut down before the superclass tears the fragment down.
        this.taskQueue.shutdown();
        super.onDestroy();
    }
}
