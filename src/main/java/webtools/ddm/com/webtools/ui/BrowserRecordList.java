/*
 * Shows either the bookmark list or the browser history, chosen by an integer mode from the
 * starting intent, with search filtering, a selection mode for sharing or removing entries, and
 * whole-list export and clear. onCreate builds the views and a first adapter from the store picked
 * by that mode, and onResume reloads the store on a worker thread and swaps in a new adapter. The
 * adapter, recordSource, searchQuery and the menu item fields are shared across these methods.
 * setupAdapter reapplies the current query, so a reload keeps the filter. Selection changes reach
 * updateMenuItems and the back callback through the adapter's selectionListener.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils2;
import unnamed.BackPressedCallback2;
import unnamed.BookmarkEntry;
import unnamed.BookmarkStore;
import unnamed.ClickListenerDispatch;
import unnamed.ConnectionHelper;
import unnamed.ConnectionSnapshot;
import unnamed.DialogClickHandler;
import unnamed.RecordAdapter;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

import webtools.ddm.com.webtools.R;

public class BrowserRecordList extends ToolActivity{
    public RecyclerView recyclerView;
    public View emptyView;

    /**
     * Mode 0 selects bookmarks and any other value selects history, because every branch tests
     * only for 0.
     */
    public int recordMode = DEFAULT_MODE;
    /**
     * Store behind the current adapter, replaced by each setupAdapter call; share and whole-list
     * export read their entries from here.
     */
    public BookmarkStore recordSource;
    public RecordAdapter adapter;

    /**
     * These menu fields stay null until onCreateOptionsMenu runs, so updateMenuItems checks
     * editItem and returns early before then.
     */
    public MenuItem searchItem;
    public MenuItem editItem;
    public MenuItem shareItem;
    public MenuItem removeItem;
    public MenuItem cancelEditItem;
    public MenuItem selectAllItem;
    public MenuItem exportItem;
    public MenuItem clearItem;
    /**
     * Enabled and disabled through the adapter's selectionListener and by clearSelection.
     */
    public BackPressedCallback2 backCallback;

    /**
     * Base action bar title, restored by updateMenuItems whenever selection mode is off.
     */
    public String title;
    /**
     * Kept across adapter rebuilds so a reload can reapply the filter; applySearch turns a null
     * query into an empty one.
     */
    public String searchQuery = "";


    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.browser_record_list);
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);

        Intent intent;
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;

        intent = getIntent();
        // A missing extra gives DEFAULT_MODE, which is 0, so the list shows bookmarks.
        recordMode = intent.getIntExtra(
                "extra_record_mode", DEFAULT_MODE
        );

        // The mode is read before the title, the empty view and the adapter are set up, because
        // each of them branches on it.
        if (recordMode == 0) {
            title = getString(R.string.app_bookmarks);
        } else {
            title = getString(R.string.app_history);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(title);
        }
        emptyView = findViewById(R.id.empty_state);
        ImageView emptyIcon = (ImageView)emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource((recordMode == 0) ? R.drawable.bookmark : R.drawable.history);
        ((TextView)emptyView.findViewById(R.id.empty_desc)).setText((recordMode == 0) ? R.string.app_empty_bookmarks : R.string.app_empty_browser_history);
        ((TextView)emptyView.findViewById(R.id.empty_hint)).setText((recordMode == 0) ? R.string.app_empty_hint_bookmarks : R.string.app_empty_hint_browser_history);
        recyclerView = (RecyclerView)findViewById(R.id.record_list);
        layoutManager = new LinearLayoutManager(this);
        // The divider takes the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built from a context alone.
        itemDecoration = new DividerItemDecoration(
                this, ((LinearLayoutManager)layoutManager).getOrientation()
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // The store is read here on the calling thread. This runs before backCallback exists,
        // which is why the selectionListener checks it for null.
        setupAdapter();
        backCallback = new BackPressedCallback2(this, (byte) 0);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }


    /**
     * Stores the menu items in fields and wires the search view. It ends with updateMenuItems
     * because the adapter may already be set when the menu is built.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        SearchView searchView;
        SearchView.OnQueryTextListener queryListener;

        getMenuInflater().inflate(R.menu.menu_list, menu);
        searchItem = menu.findItem(R.id.action_search);
        editItem = menu.findItem(R.id.action_edit);
        shareItem = menu.findItem(R.id.action_edit_share);
        removeItem = menu.findItem(R.id.action_edit_remove);
        cancelEditItem = menu.findItem(R.id.action_edit_cancel);
        selectAllItem = menu.findItem(R.id.action_edit_select_all);
        exportItem = menu.findItem(R.id.action_list_export);
        clearItem = menu.findItem(R.id.action_list_clear);

        if (searchItem != null) {
            searchView = (SearchView)searchItem.getActionView();
            if (searchView != null) {
                // The list is filtered as the query is typed.
                queryListener = new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Filtering has already happened in onQueryTextChange, so submitting only
                        // drops focus from the field.
                        searchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        applySearch(newText);
                        return true;
                    }
                };
                searchView.setOnQueryTextListener(queryListener);
                MenuItem searchItem = this.searchItem;
                if (searchItem != null) {
                    // Closing the search shows every entry again.
                    searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            // Returning true lets the search view expand normally.
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            applySearch("");
                            return true;
                        }
                    });
                }
                // The SearchView's text field and close button are looked up by appcompat ids; if
                // either is not found, the default clear behaviour is left as it is.
                AutoCompleteTextView searchText = (AutoCompleteTextView)searchView.findViewById(
                        androidx.appcompat.R.id.search_src_text);
                ImageView clearButton = (ImageView)searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
                if (clearButton != null && searchText != null) {
                    // The clear button empties the query but keeps the search open.
                    clearButton.setOnClickListener(v -> searchText.setText(""));
                }
            }
        }
        updateMenuItems();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for each id it knows, including share, remove and clear when they do nothing,
     * because those branches fall through to the final return.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        RecordAdapter recordAdapter;
        int itemId;
        ArrayList selectedItems;
        ArrayList entries;
        AlertDialog.Builder dialogBuilder;

        itemId = item.getItemId();
        // Up first leaves selection mode if it is active, and only closes the screen when it is
        // not.
        if (itemId == android.R.id.home) {
            recordAdapter = adapter;
            if (recordAdapter != null && recordAdapter.inSelectionMode) {
                clearSelection();
                return true;
            }
            finish();
            return true;
        } else if (itemId == R.id.action_edit) {
            // Posting to the list view runs startSelection on the main thread after a 300 ms
            // delay.
            recyclerView.postDelayed(this::startSelection, 300);
            return true;
        } else if (itemId == R.id.action_edit_share) {
            if (adapter != null) {
                // A copy of the selection is taken, and the set gives fast lookups that use
                // BookmarkEntry's equals and hashCode.
                selectedItems = new ArrayList<>(adapter.selected);
                HashSet selectedSet = new HashSet<>(selectedItems);
                ArrayList<BookmarkEntry> exportItems = new ArrayList<>();
                ArrayList records = recordSource.getEntries();
                // keep the selected records in list order
                for (Object record : records) {
                    BookmarkEntry entry = (BookmarkEntry) record;
                    if (selectedSet.contains(entry)) {
                        exportItems.add(entry);
                    }
                }
                // When no store entry matches the selection, nothing is exported and the method
                // still returns true.
                if (!exportItems.isEmpty()) {
                    ConnectionSnapshot exportData = createExportData(
                            recordMode, exportItems, this
                    );
                    ConnectionHelper.showExportMenu(this, exportData);
                    return true;
                }
            }
        } else if (itemId == R.id.action_edit_remove) {
            // The selection copy is made inside the condition. With 3 entries selected, both the
            // plural quantity and the format argument are 3.
            if (adapter != null && AppUtils2.canShowDialog(this) &&
                    !(selectedItems = new ArrayList<>(
                            adapter.selected)).isEmpty()) {
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(getString(R.string.app_name));
                dialogBuilder.setMessage(getResources()
                        .getQuantityString(R.plurals.app_remove_records,
                                selectedItems.size(),
                                selectedItems.size()));
                // Not cancelable, so only Yes or No closes the dialog; No has a null listener and
                // just dismisses it.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(
                        getString(R.string.app_yes),
                        new ClickListenerDispatch(this, selectedItems, (byte) 2)
                );
                dialogBuilder.setNegativeButton(
                        getString(R.string.app_no), null
                );
                dialogBuilder.create().show();
                return true;
            }
        } else if (itemId == R.id.action_edit_cancel) {
            clearSelection();
            return true;
        } else if (itemId == R.id.action_edit_select_all) {
            // All shown items are added to the selection, then the rows and the selection listener
            // are refreshed.
            recordAdapter = adapter;
            recordAdapter.selected.addAll(recordAdapter.items);
            recordAdapter.notifyDataSetChanged();
            recordAdapter.onSelectionChanged();
            return true;
        } else if (itemId == R.id.action_list_export) {
            // Export covers every stored entry, not just the ones matching the current search; an
            // empty store only shows a toast.
            if (!(entries = recordSource.getEntries()).isEmpty()) {
                ConnectionSnapshot searchQuery = createExportData(
                        recordMode, entries, this
                );
                ConnectionHelper.showExportMenu(this, searchQuery);
                return true;
            } else {
                ToastUtils.showShort(
                        getString(R.string.app_no_items)
                );
                return true;
            }
        } else if (itemId == R.id.action_list_clear) {
            if (AppUtils2.canShowDialog(this)) {
                AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(this);
                dialogBuilder2.setTitle(getString(R.string.app_name));
                // The confirmation text depends on the mode, as with the title.
                dialogBuilder2.setMessage((recordMode == 0)
                        ? getString(R.string.app_clear_bookmarks_query)
                        : getString(R.string.app_clear_browser_history_query));
                dialogBuilder2.setNegativeButton(
                        getString(R.string.app_no), null
                );
                dialogBuilder2.setCancelable(false);
                dialogBuilder2.setPositiveButton(
                        getString(R.string.app_yes), new DialogClickHandler(this, (byte) 1)
                );
                dialogBuilder2.create().show();
                return true;
            }
        } else {
            // Ids this screen does not handle go to the superclass, and its answer is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onResume() {
        try {
            // An IllegalArgumentException from the superclass is swallowed so the reload below
            // still runs.
            super.onResume();
        } catch (IllegalArgumentException illegalArgumentException) {
            // ignored
        }
        // The list is reloaded on every resume: the store is read on a worker, the adapter is
        // rebuilt on the main thread.
        TaskRunner.execute(() -> {
            // The store is built off the main thread; only the adapter swap below touches views.
            final BookmarkStore store = createRecordSource(recordMode);
            runOnUiThread(() -> {
                // Skipped once the activity is finishing or destroyed, so no adapter is attached
                // to a screen that is going away.
                if (!isFinishing() && !isDestroyed()) {
                    setupAdapter(store);
                }
            });
        });
    }

    /**
     * Builds a ConnectionSnapshot holding a Title/URL/Date table and a plain-text form of the
     * given entries, in the order given. Dates use the pattern yyyy-MM-dd HH:mm:ss with US locale
     * in the default time zone. For example, two entries (T1, U1, D1) and (T2, U2, D2) give the
     * text "T1\nU1\nD1\n\nT2\nU2\nD2".
     */
    public static ConnectionSnapshot createExportData(int listType, ArrayList<BookmarkEntry> exportItems, BrowserRecordList listActivity) {

        String archiveType;
        ConnectionSnapshot exportContainer;
        DateFormat entryDateFormat;
        Date date;
        StringBuilder textBuffer;
        List<String> columnsValues;
        String recordDate;
        String[] strings;
        Locale locale = Locale.US;
        entryDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        date = new Date();
        textBuffer = new StringBuilder();
        // Mode 0 names the export "bookmarks"; any other mode names it "browser_history".
        archiveType = (listType == 0) ? "bookmarks" : "browser_history";
        exportContainer = new ConnectionSnapshot(archiveType);
        exportContainer.appName = listActivity.getString(R.string.app_name);
        exportContainer.url = "https://links.example/";
        // The snapshot timestamp is the export time, in the same format as the entry dates.
        exportContainer.timestamp = entryDateFormat.format(date);
        exportContainer.title = listActivity.getString(
                (listType == 0) ? R.string.app_bookmarks : R.string.app_history
        );
        columnsValues = Arrays.asList("Title", "URL", "Date");
        exportContainer.headers = new ArrayList<>(columnsValues);
        for (BookmarkEntry entry : exportItems
        ) {
            // The entry timestamp is treated as epoch milliseconds by the Date constructor.
            long ts = entry.timestamp;
            String url = entry.url;
            String title = entry.title;
            recordDate = entryDateFormat.format(new Date(ts));
            strings = new String[]{title, url, recordDate};
            exportContainer.addRow(strings);
            // A blank line separates records, and none is added before the first one, so an empty
            // list gives empty text.
            if (textBuffer.length() > 0) {
                textBuffer.append("\n\n");
            }
            textBuffer.append(title).append('\n')
                    .append(url).append('\n').append(recordDate);
        }
        String recordText = textBuffer.toString();
        exportContainer.text = recordText;
        return exportContainer;
    }

    /**
     * Reads the store on the calling thread; onCreate uses this form, while onResume builds the
     * store on a worker and calls the other one.
     */
    public final void setupAdapter() {
        setupAdapter(createRecordSource(recordMode));
    }

    /**
     * Replaces both the store and the adapter. Any selection held by the previous adapter is not
     * carried over to the new one.
     */
    public final void setupAdapter(BookmarkStore store) {
        recordSource = store;
        adapter = new RecordAdapter(this, recordSource.getEntries());
        recyclerView.setAdapter(adapter);
        // A tapped record is handed back to the Browser under "extra_host", which opens it.
        adapter.itemListener = record -> {
            Intent intent = new Intent();
            intent.putExtra("extra_host", record.url);
            setResult(RESULT_OK, intent);
            finish();
        };
        adapter.notifyDataSetChanged();
        // Menu items and the back callback follow the selection.
        adapter.selectionListener = () -> {
            updateMenuItems();
            if (backCallback != null) {
                backCallback.setEnabled(adapter.inSelectionMode);
            }
        };
        // Reapplies the typed query so a reload on resume does not drop the user's filter.
        if (!TextUtils.isEmpty(searchQuery)) {
            adapter.filter(searchQuery);
        }
        // Also refreshes the subtitle and menu items, because updateEmptyState calls both.
        updateEmptyState();
    }

    /**
     * Mode 0 opens the store named "browser_bookmarks"; any other value opens "browser_history".
     */
    public static BookmarkStore createRecordSource(int listType) {
        return listType == 0 ?
                new BookmarkStore("browser_bookmarks") :
                new BookmarkStore("browser_history");
    }

    /**
     * The adapter is reset only when selection mode is active, but the menu is refreshed and the
     * back callback disabled whenever an adapter exists. The flag is cleared before
     * onSelectionChanged so the listener sees selection mode as off.
     */
    public final void clearSelection() {

        RecordAdapter recordAdapter = adapter;
        if (recordAdapter != null) {
            if (recordAdapter.inSelectionMode) {
                recordAdapter.inSelectionMode = false;
                recordAdapter.selected.clear();
                recordAdapter.notifyDataSetChanged();
                recordAdapter.onSelectionChanged();
            }
            updateMenuItems();
            if (backCallback != null) {
                backCallback.setEnabled(false);
            }
        }
    }

    /**
     * Tests adapter.items rather than adapter.source, so the empty state follows what is shown. It
     * needs a non-null adapter, and its callers only invoke it after one is set.
     */
    public final void updateEmptyState() {
        updateSubtitle();
        if (adapter.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        updateMenuItems();
    }

    /** Enters selection mode; the back callback then leaves it. */
    public final void startSelection() {
        // Does nothing without an adapter or when selection mode is already on.
        if (adapter == null || adapter.inSelectionMode) {
            return;
        }
        adapter.inSelectionMode = true;
        adapter.notifyDataSetChanged();
        // Telling the listener switches the menu to the edit actions and enables the back
        // callback.
        adapter.onSelectionChanged();
    }

    /** Filters the list by query and updates the subtitle and empty state. */
    public final void applySearch(String query) {
        searchQuery = query != null ? query : "";
        if (adapter != null) {
            adapter.filter(searchQuery);
            updateEmptyState();
        }
    }

    /**
     * A subtitle appears only while a query is typed; for example, a query matching 4 entries
     * shows the found-count string with 4. An empty query sets null, which removes the subtitle.
     */
    public final void updateSubtitle() {
        String subtitle;
        ActionBar actionBarCompat = getSupportActionBar();
        if (actionBarCompat == null) {
            return;
        }
        subtitle = null;
        if (adapter != null && !TextUtils.isEmpty(searchQuery)) {
            int count = adapter.items.size();
            subtitle = getString(R.string.app_found_count, count);
        }
        actionBarCompat.setSubtitle(subtitle);
    }

    /**
     * Search, export and clear depend on the full source list, while edit depends on the filtered
     * items. So with 10 stored entries and a query matching none, search, export and clear stay
     * visible and edit is hidden. In selection mode with nothing selected, only cancel and
     * select-all are shown.
     */
    public final void updateMenuItems() {
        if (editItem == null) {
            return;
        }
        boolean isEditMode = adapter != null && adapter.inSelectionMode;
        boolean hasSelection = adapter != null && adapter.selected.size() > 0;
        boolean hasItems = adapter != null && !adapter.items.isEmpty();
        boolean hasAnyItems = adapter != null && !adapter.source.isEmpty();

        searchItem.setVisible(!isEditMode && hasAnyItems);
        editItem.setVisible(!isEditMode && hasItems);
        exportItem.setVisible(!isEditMode && hasAnyItems);
        clearItem.setVisible(!isEditMode && hasAnyItems);
        shareItem.setVisible(isEditMode && hasSelection);
        removeItem.setVisible(isEditMode && hasSelection);
        cancelEditItem.setVisible(isEditMode);
        selectAllItem.setVisible(isEditMode);

        ActionBar actionBarCompat = getSupportActionBar();
        if (actionBarCompat != null) {
            // In selection mode the title shows the count, for example the selected-count string
            // with 3 for three entries; otherwise it goes back to the base title.
            actionBarCompat.setTitle(isEditMode
                    ? getString(R.string.app_selected_count, adapter.selected.size())
                    : title);
        }
    }

    /**
     * The mode used when the intent has no mode extra; its value 0 means bookmarks.
     */
    public static final int DEFAULT_MODE = 0;
}
