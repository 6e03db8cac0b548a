/*
 * Screen that lists stored trace records and lets the user search, select, share, remove, clear
 * and export them. loadList builds a TraceHistory and a TracerAdapter over its records. reloadList
 * later refreshes the adapter when the history reports a change and keeps the current selection.
 * updateMenu derives every menu item's visibility and the title from the adapter's edit mode,
 * selection and item count, and updateEmptyView switches between the list and the empty layout.
 * buildExport turns a list of records into a ConnectionSnapshot with three parallel forms:
 * readable text, a table of rows, and indented JSON. showRecord displays the text form of a single
 * record, and share and export hand copied record lists to an ExportTask through
 * ConnectionHelper.runWithProgress.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.BackPressedCallback2;
import unnamed.ClickListenerDispatch;
import unnamed.DialogClickHandler;
import unnamed.ConnectionSnapshot;
import unnamed.ExportTask;
import unnamed.ItemClickDispatch;
import unnamed.ItemLongClickDispatch;
import unnamed.SearchClearListener;
import unnamed.SearchExpandListener;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.ConnectionHelper;
import unnamed.TraceHistory;
import unnamed.TraceHop;
import unnamed.TraceRecord;
import unnamed.TracerAdapter;
import unnamed.TracerTask;
import unnamed.AppUtils2;

import webtools.ddm.com.webtools.R;

public class TracerList extends ToolActivity {

    public static final int TYPE = 0;

    public RecyclerView listView;           // Recycler View
    public View emptyView;                  // Empty layout

    public MenuItem searchItem;             // Search
    public MenuItem editItem;               // Selection
    public MenuItem shareItem;              // Selection > Share
    public MenuItem removeItem;             // Selection > Delete
    public MenuItem cancelItem;             // Selection > Cancel
    public MenuItem selectAllItem;          // Selection > Select all
    public MenuItem clearItem;              // Clear
    public MenuItem exportItem;             // Export

    /**
     * Built by loadList over history.records; reloadList later refills its items list from the
     * history.
     */
    public TracerAdapter adapter;
    public TraceHistory history;
    public BackPressedCallback2 backCallback;
    public CharSequence defaultTitle;

    /**
     * The current search text; empty means no filter. It is reapplied on every load and reload and
     * decides whether a subtitle is shown.
     */
    public String query = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracer_list_view);

        // Kept so that updateMenu can restore it when edit mode ends, since edit mode replaces the
        // title with the selection count.
        defaultTitle = getTitle();
        AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);

        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setDisplayHomeAsUpEnabled(true);

        // Empty
        emptyView = findViewById(R.id.empty_state);
        ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.tracer);
        ((TextView) emptyView.findViewById(R.id.empty_desc)).setText(R.string.app_empty_tracer);
        ((TextView) emptyView.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_tracer);

        // Recycler view
        listView = findViewById(R.id.tracer_list);
        final LinearLayoutManager mManager = new LinearLayoutManager(this);
        final DividerItemDecoration mDiver = new DividerItemDecoration(this, mManager.getOrientation());
        listView.setLayoutManager(mManager);
        listView.addItemDecoration(mDiver);

        // Must come after the list view is configured, because loadList sets the adapter and
        // toggles the list's visibility.
        loadList();

        backCallback = new BackPressedCallback2(this, (byte) 14);
        // The callback is tied to this activity's lifecycle; exitEditMode disables it again.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);

        searchItem = menu.findItem(R.id.action_search);

        editItem = menu.findItem(R.id.action_edit);
        shareItem = menu.findItem(R.id.action_edit_share);
        removeItem = menu.findItem(R.id.action_edit_remove);

        cancelItem = menu.findItem(R.id.action_edit_cancel);
        selectAllItem = menu.findItem(R.id.action_edit_select_all);

        clearItem = menu.findItem(R.id.action_list_clear);
        exportItem = menu.findItem(R.id.action_list_export);

        // The action view may be null, and then no search listeners are attached.
        final SearchView mSearch = (SearchView) searchItem.getActionView();
        if (mSearch != null) {
            mSearch.setOnQueryTextListener(new SearchExpandListener(this, mSearch, (byte) 8));
            if (searchItem != null) searchItem.setOnActionExpandListener(new SearchExpandListener(this, mSearch, (byte) 8));
            final AutoCompleteTextView mSearchAuto = mSearch.findViewById(R.id.search_src_text);
            final View mClose = mSearch.findViewById(R.id.search_close_btn);
            if (mClose != null) {
                mClose.setOnClickListener(new SearchClearListener(this, mSearchAuto, (byte) 5));
            }
        }

        // The menu items now exist, so visibility can reflect the adapter state already loaded in
        // onCreate.
        updateMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up leaves edit mode first, and only closes the screen when not editing.
            if (adapter != null && adapter.editMode) {
                exitEditMode();
            } else {
                finish();
            }
            return true;
        }
        // Remove all
        else if (id == R.id.action_list_clear) {
            // When the activity is not active, the event is consumed without showing a dialog.
            if (!AppUtils2.isActive(this)) return true;
            AlertDialogBuilder mBuilder = new AlertDialogBuilder(this);
            AlertParams mParams = (AlertParams) mBuilder.params;
            mParams.title = getString(R.string.app_name);
            mParams.message = getString(R.string.app_menu_clear_query);
            mBuilder.setNegativeButton(getString(R.string.app_no), null);
            mParams.cancelable = false;
            mBuilder.setPositiveButton(getString(R.string.app_yes), new DialogClickHandler(this, (byte) 12));
            mBuilder.create().show();
            return true;
        }
        // Enable edit mode
        else if (id == R.id.action_edit) {
            // Edit mode is entered through a task posted on the list view 300 ms later, not right
            // away.
            listView.postDelayed(new TracerTask(this, (byte) 0), 300);
            return true;
        }
        // Disable edit mode
        else if (id == R.id.action_edit_cancel) {
            exitEditMode();
            return true;
        }
        // Select all items
        else if (id == R.id.action_edit_select_all) {
            TracerAdapter mAdapter = adapter;
            // Adds only the filtered records, so records hidden by the current search stay
            // unselected.
            mAdapter.selected.addAll(mAdapter.filtered);
            mAdapter.notifyDataSetChanged();
            mAdapter.onSelectionChanged();
            return true;
        }
        // Share selected items
        else if (id == R.id.action_edit_share) {
            if (adapter == null) return true;
            ArrayList<TraceRecord> mList = adapter.getSelected();
            if (mList.isEmpty()) return true;
            // A single record gives a title from the host of its target; several give null, so the
            // export has no host.
            final String mTitle = (mList.size() == 1) ? ConnectionHelper.extractHost(mList.get(0).target) : null;
            // The copy keeps later changes to the adapter's selection from affecting the export.
            ArrayList<TraceRecord> mListShare = new ArrayList<>(mList);
            ConnectionHelper.runWithProgress(this, new ExportTask(this, mListShare, mTitle, (byte) 2));
            return true;
        }
        // Remove selected items
        else if (id == R.id.action_edit_remove) {
            if (adapter == null || !AppUtils2.isActive(this)) return true;
            ArrayList<TraceRecord> mList = adapter.getSelected();
            if (mList.isEmpty()) return true;
            AlertDialogBuilder mBuilder = new AlertDialogBuilder(this);
            AlertParams mParams = (AlertParams) mBuilder.params;
            mParams.title = getString(R.string.app_name);
            // The count serves both as the plural quantity and as the format argument, e.g. 3
            // gives the plural form for 3.
            mParams.message = getResources().getQuantityString(R.plurals.app_remove_records, mList.size(), mList.size());
            mParams.cancelable = false;
            // The selected list captured here is what the positive button acts on.
            mBuilder.setPositiveButton(getString(R.string.app_yes), new ClickListenerDispatch(this, mList, (byte) 22));
            mBuilder.setNegativeButton(getString(R.string.app_no), null);
            mBuilder.create().show();
            return true;
        }
        // Export
        else if (id == R.id.action_list_export) {
            // Reloads first, so the empty check and the export both see the latest history.
            reloadList();
            TracerAdapter mAdapter = adapter;
            if (mAdapter == null || mAdapter.items.isEmpty()) {
                ToastUtils.show(getString(R.string.app_no_items));
                return true;
            }
            // Exports every record in the history, not just the filtered or selected ones.
            ArrayList<TraceRecord> mList = history.records;
            ArrayList<TraceRecord> mListExport = new ArrayList<>(mList);
            ConnectionHelper.runWithProgress(this, new ExportTask(this, mListExport, null, (byte) 2));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        try { super.onResume(); } catch (IllegalArgumentException e) {}
        // Starts a background task on every resume, alongside the reload below.
        TaskRunner.execute(new TracerTask(this, (byte) 1));
        reloadList();
        updateMenu();
    }


    public final void exitEditMode() {
        if (adapter != null) {
            // State is reset only when editing, but the menu is refreshed and back handling
            // disabled whenever an adapter exists.
            if (adapter.editMode) {
                adapter.editMode = false;
                adapter.selected.clear();
                adapter.notifyDataSetChanged();
                adapter.onSelectionChanged();
            }
            updateMenu();
            if (backCallback != null) backCallback.setEnabled(false);
        }
    }

    public final void loadList() {
        // Each call replaces both history and adapter, which drops any selection and edit mode.
        history = new TraceHistory((byte) 1);
        adapter = new TracerAdapter(this, history.records);
        listView.setAdapter(adapter);
        adapter.clickListener = new ItemClickDispatch(this, (byte) 22);
        adapter.notifyDataSetChanged();
        adapter.longClickListener = new ItemLongClickDispatch(this, (byte) 24);
        // Reapplies a search that was active before the reload.
        if (!TextUtils.isEmpty(query)) adapter.filter(query);
        updateEmptyView();
    }

    public final void reloadList() {
        // Does nothing unless history.reload returns true, which leaves items and selection
        // untouched.
        if (history != null && adapter != null && history.reload()) {
            TracerAdapter m = adapter;
            ArrayList<TraceRecord> mItems = history.records;
            ArrayList<TraceRecord> mListUnsorted = m.items;
            Set<Long> mIds = new HashSet<>();
            // Selection is matched by date, not by identity: with selected dates {100, 200} and
            // new records dated 100 and 150, only the record dated 100 is selected again.
            for (TraceRecord item : m.selected) mIds.add(item.date);
            mListUnsorted.clear();
            mListUnsorted.addAll(mItems);
            m.selected.clear();
            for (TraceRecord item : mListUnsorted) if (mIds.contains(item.date)) m.selected.add(item);

            m.onSelectionChanged();
            // Filtering runs even with an empty query, so the filtered list is rebuilt from the
            // new items.
            adapter.filter(query);
            updateEmptyView();
        }
    }

    public final void updateSubtitle() {
        // Show found count
        ActionBar ab = getSupportActionBar();
        if (ab == null) return;
        // The subtitle appears only during a search, e.g. a query matching 3 records shows
        // app_found_count formatted with 3.
        ab.setSubtitle((adapter == null || TextUtils.isEmpty(query)) ? null : getString(R.string.app_found_count, adapter.filtered.size()));
    }

    public final void updateEmptyView() {
        updateSubtitle();

        // Empty layout
        if (adapter == null || adapter.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    public final void updateMenu() {
        // editItem stands for all menu fields: before the menu is inflated they are all null and
        // nothing is changed.
        if (editItem == null) return;
        boolean edit = (adapter != null) && adapter.editMode;
        boolean check = (adapter != null) && adapter.selected.size() > 0;
        boolean items = (adapter != null) && !adapter.items.isEmpty();
        // Normal-mode actions need at least one item; share and remove additionally need edit mode
        // and at least one selected record.
        searchItem.setVisible(!edit && items);
        editItem.setVisible(!edit && items);
        clearItem.setVisible(!edit && items);
        exportItem.setVisible(!edit && items);
        shareItem.setVisible(edit && check);
        removeItem.setVisible(edit && check);
        cancelItem.setVisible(edit);
        selectAllItem.setVisible(edit);
        // edit is true only when adapter is non-null, so the count is read only when it exists.
        setTitle(edit ? getString(R.string.app_selected_count, adapter.selected.size()) : defaultTitle);
    }



    /**
     * Shows one stored trace as text (the text form of its export).
     */
    public final void showRecord(TraceRecord record) {
        if (!AppUtils2.isActive(this)) return;
        // Only the text form of a one-record export is used; the null title leaves the host empty.
        String text = buildExport(this, Collections.singletonList(record), null).text;
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(record.target);
        builder.setMessage(text);
        builder.setPositiveButton(getString(android.R.string.ok), null);
        builder.create().show();
    }

    public static ConnectionSnapshot buildExport(Context ctx, List<TraceRecord> items,
                                       String title) {
        // One formatter serves every date in this call; the US locale keeps digits and separators
        // the same on every device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        ConnectionSnapshot data = new ConnectionSnapshot("tracer");
        data.appName = ctx.getString(R.string.app_name);
        data.url = "https://app-site.example/";
        data.timestamp = sdf.format(new Date());
        data.host = title;
        data.title = ctx.getString(R.string.app_history);

        // Text
        StringBuilder text = new StringBuilder();
        // The loop index is kept so that the divider goes only between records and not after the
        // last one.
        for (int i = 0, size = items.size(); i < size; i++) {
            TraceRecord item = items.get(i);

            StringBuilder entry = new StringBuilder();

            // Header: target URL
            entry.append(item.target).append("\n");

            // Timestamp
            entry.append(AppUtils2.formatStatusDate(ctx, sdf.format(new Date(item.date)), item.stopped))
                    .append("\n");

            // Result summary
            if (item.failed) {
                // A failed record shows its error in place of the final URL and hop count.
                entry.append("Error: ").append(item.error).append("\n");
            } else {
                entry.append("Final: ").append(item.finalUrl)
                        .append(" (").append(item.finalCode).append(")\n");
                entry.append("Hops: ").append(item.hopCount).append("\n");
            }

            entry.append("\n");

            // Redirect chain, numbered list
            for (TraceHop hop : Collections.unmodifiableList(item.hops)) {
                if (hop.failed) {
                    entry.append(String.format(Locale.US, "#%d: %s \u2014 %s",
                            hop.index, hop.url, hop.error))
                            .append("\n");
                } else {
                    entry.append(String.format(Locale.US, "#%d: %s \u2014 %d (%sms)",
                            hop.index, hop.url, hop.code, hop.time));
                    if (!TextUtils.isEmpty(hop.location)) {
                        entry.append(" \u2192 ").append(hop.location);
                    }
                    entry.append("\n");
                }
            }

            text.append(entry);
            if (i < size - 1) {
                text.append("\n\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n\n");
            }
        }
        data.text = text.toString();

        // Table: header row, then one row per hop (or one per record without hops)
        List<String> hList = Arrays.asList(
                "Date", "#", "Target", "URL", "Code", "Time(ms)",
                "Server", "Location", "Error");
        // Nine columns; every addRow below passes nine values in this same order.
        data.headers = new ArrayList<>(hList);
        boolean hHideCount = true;
        for (TraceRecord item : items) {
            // The flag is true only for the first record, so separators go between records' row
            // groups and never before the first.
            if (hHideCount) { hHideCount = false; } else { data.addSeparator(); }
            long date = item.date;
            ArrayList<TraceHop> redirects = item.hops;
            String dateStr = sdf.format(new Date(date));
            // A record without hops still gets one row built from its final fields, with a null
            // final URL written as empty and an error only when it failed.
            if (Collections.unmodifiableList(redirects).isEmpty()) {
                String finalUrl = item.finalUrl != null ? item.finalUrl : "";
                String finalCode = Integer.toString(item.finalCode);
                String error = "";
                if (item.failed && item.error != null) error = item.error;
                data.addRow(dateStr, "", item.target,
                        finalUrl, finalCode, "", "", "", error);
            }
            for (TraceHop hop : Collections.unmodifiableList(redirects)) {
                String error = "";
                if (hop.failed) error = hop.error;
                // Otherwise, one row per hop, with the number, code and time converted to strings.
                data.addRow(dateStr, Integer.toString(hop.index),
                        item.target, hop.url,
                        Integer.toString(hop.code),
                        Long.toString(hop.time),
                        hop.server, hop.location, error);
            }
        }

        // JSON
        JSONObject json = new JSONObject();
        try {
            json.put("app", ctx.getString(R.string.app_name));
            json.put("url", AppUtils2.normalizeUrl("https://app-site.example/"));
            json.put("timestamp", sdf.format(new Date()));
            // The host key is left out when the title is null, as it is for a whole-list export.
            if (title != null) json.put("host", title);
            json.put("title", ctx.getString(R.string.app_history));

            JSONArray jItems = new JSONArray();
            for (TraceRecord item : items) {
                JSONObject jEntry = new JSONObject();
                jEntry.put("date", sdf.format(new Date(item.date)));
                jEntry.put("target", item.target);
                // With org.json, putting a null value removes the key, so a null final URL, server
                // or location is simply absent.
                jEntry.put("finalUrl", item.finalUrl);
                jEntry.put("finalCode", item.finalCode);
                jEntry.put("hops", item.hopCount);
                if (item.failed) jEntry.put("error", item.error);
                // Stopped is written only when true, so the key is absent for completed traces.
                if (item.stopped) jEntry.put("stopped", true);

                JSONArray jRedirects = new JSONArray();
                for (TraceHop hop : Collections.unmodifiableList(item.hops)) {
                    JSONObject jHop = new JSONObject();
                    jHop.put("step", hop.index);
                    jHop.put("url", hop.url);
                    jHop.put("code", hop.code);
                    jHop.put("time", hop.time);
                    jHop.put("server", hop.server);
                    jHop.put("location", hop.location);
                    if (hop.failed) jHop.put("error", hop.error);
                    jRedirects.put(jHop);
                }
                jEntry.put("hopsData", jRedirects);
                jItems.put(jEntry);
            }
            json.put("entries", jItems);
            // Indented by two spaces; if that throws, the compact form below is stored instead.
            data.json = json.toString(2);
        } catch (JSONException e) {
            data.json = json.toString();
        }
        return data;
    }
}
