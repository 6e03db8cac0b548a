/*
 * Shows the stored HTTP request history as a list with search, a multi-select edit mode, deletion,
 * clearing and export. onCreate builds the views and calls setupAdapter, which loads
 * HttpHistoryStore's secondary list into HttpListAdapter. onResume calls refreshEntries, which
 * reloads only when the store reports a change and carries the selection across by record date.
 * updateMenuState sets menu visibility and the title from the adapter's editMode, selected set and
 * items, and does nothing until onCreateOptionsMenu has filled the menu fields. Exports pass
 * record lists to ExportTask through ConnectionHelper.runWithProgress, and buildExport turns a
 * list into text, CSV and JSON inside one ConnectionSnapshot.
 */
package webtools.ddm.com.webtools.ui;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConnectionHelper;
import unnamed.ConnectionSnapshot;
import unnamed.DialogClickHandler;
import unnamed.SearchExpandListener;
import unnamed.ToastUtils;
import unnamed.HttpListUpdater;
import unnamed.AlertParams;
import unnamed.HttpRecord;
import unnamed.ExportTask;
import unnamed.AlertDialogBuilder;
import unnamed.SearchClearListener;
import unnamed.TaskRunner;
import unnamed.BackPressedCallback2;
import unnamed.AppUtils2;
import unnamed.HttpListAdapter;
import unnamed.ClickListenerDispatch;
import unnamed.HttpHistoryStore;
import unnamed.ItemClickDispatch;
import unnamed.ItemLongClickDispatch;

import webtools.ddm.com.webtools.R;

public class HttpList extends ToolActivity {

    public RecyclerView recyclerView;
    /**
     * Store whose secondary list feeds the adapter, both at setup and on every reload in
     * refreshEntries.
     */
    public HttpHistoryStore recordStore;
    /**
     * Holds the items, filtered, selected and editMode state that the menu, title, subtitle and
     * empty view are derived from.
     */
    public HttpListAdapter adapter;
    public MenuItem searchItem;
    public MenuItem editItem;
    public MenuItem shareItem;
    public MenuItem removeItem;
    public MenuItem cancelItem;
    public MenuItem selectAllItem;
    public MenuItem clearItem;
    public MenuItem exportItem;
    /**
     * Kept because updateMenuState replaces the title with a selected count in edit mode and must
     * restore it afterwards.
     */
    public CharSequence originalTitle;
    /** Сохранённое состояние поиска */
    public String searchQuery = "";
    /** Пустое состояние */
    public View emptyView;
    /**
     * Disabled by clearSelection when edit mode ends.
     */
    public BackPressedCallback2 backCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.http_list_view);
        // Read before any setTitle call, so it is the activity's own title and not a selected
        // count.
        originalTitle = getTitle();
        View rootView = findViewById(R.id.root_layout);
        AppUtils2.applyInsets(this, rootView, false);

        // Настроим ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Инициализация пустого состояния
        emptyView = findViewById(R.id.empty_state);
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.earth);
        TextView emptyDesc = emptyView.findViewById(R.id.empty_desc);
        emptyDesc.setText(R.string.app_empty_http);
        TextView emptyHint = emptyView.findViewById(R.id.empty_hint);
        emptyHint.setText(R.string.app_empty_hint_http);

        // RecyclerView
        recyclerView = findViewById(R.id.http_list);
        // Vertical and not reversed, so records appear in the store's list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Адаптер
        setupAdapter();

        // Обработчик кнопки назад
        backCallback = new BackPressedCallback2(this, (byte) 6);
        // Registered with the activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list, menu);
        // All eight menu fields are filled here; before this, updateMenuState returns early
        // because editItem is null.
        searchItem = menu.findItem(R.id.action_search);
        editItem = menu.findItem(R.id.action_edit);
        shareItem = menu.findItem(R.id.action_edit_share);
        removeItem = menu.findItem(R.id.action_edit_remove);
        cancelItem = menu.findItem(R.id.action_edit_cancel);
        selectAllItem = menu.findItem(R.id.action_edit_select_all);
        clearItem = menu.findItem(R.id.action_list_clear);
        exportItem = menu.findItem(R.id.action_list_export);
        // Настройка SearchView
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Without an action view, search still appears in the menu but gets no query or expand
        // listeners.
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchExpandListener(this, searchView, (byte) 3));
            if (searchItem != null) {
                searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte) 3));
            }
            // Обработчик клика по кнопке закрытия SearchView
            AutoCompleteTextView autoComplete = searchView.findViewById(R.id.search_src_text);
            ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
            if (closeBtn != null) {
                // The close button gets a custom listener that is given the search text field.
                closeBtn.setOnClickListener(new SearchClearListener(this, autoComplete, (byte) 2));
            }
        }
        // Called here because earlier calls from onCreate and onResume ran before the menu fields
        // existed.
        updateMenuState();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Нажатие кнопки назад
        if (itemId == android.R.id.home) {
            // In edit mode, Up leaves selection mode instead of closing the screen.
            if (adapter != null && adapter.editMode) {
                clearSelection();
                return true;
            }
            finish();
            return true;
        }

        // Вход в режим выбора
        if (itemId == R.id.action_edit) {
            // Entering selection mode is deferred by 300 ms on the list's message queue through
            // HttpListUpdater.
            recyclerView.postDelayed(new HttpListUpdater(this, (byte) 0), 300);
            return true;
        }

        // Экспорт
        if (itemId == R.id.action_edit_share) {
            if (adapter != null) {
                ArrayList<HttpRecord> selected = adapter.getSelected();
                if (!selected.isEmpty()) {
                    String shareHost = null;
                    // A host is passed only when exactly one record is selected; with two or more
                    // the export gets null.
                    if (selected.size() == 1) {
                        shareHost = ConnectionHelper.extractHost(selected.get(0).url);
                    }
                    // The task gets its own list, so later selection changes do not alter what is
                    // exported.
                    final ArrayList<HttpRecord> exportList = new ArrayList<>(selected);
                    final String finalHost = shareHost;
                    ConnectionHelper.runWithProgress(this, new ExportTask(this, exportList, finalHost, (byte) 0));
                    return true;
                }
            }
            return true;
        }
        if (itemId == R.id.action_edit_remove) {
            // Nothing happens when canShowDialog refuses, even if records are selected.
            if (adapter != null && AppUtils2.canShowDialog(this)) {
                ArrayList<HttpRecord> selected = adapter.getSelected();
                if (!selected.isEmpty()) {
                    // Диалог подтверждения
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    AlertParams params = (AlertParams) builder.params;
                    params.title = getString(R.string.app_name);
                    // The plural form and the number both come from the selection size, e.g. three
                    // records give the plural form with 3.
                    params.message = getResources().getQuantityString(R.plurals.app_remove_records, selected.size(), selected.size());
                    // Not cancelable, so the dialog closes only through Yes or No.
                    params.cancelable = false;
                    // The confirming listener receives the same selected list that was counted in
                    // the message.
                    builder.setPositiveButton(getString(R.string.app_yes), new ClickListenerDispatch(this, selected, (byte) 10));
                    builder.setNegativeButton(getString(R.string.app_no), null);
                    builder.create().show();
                    return true;
                }
            }
            return true;
        }
        // Выход из режима выбора
        if (itemId == R.id.action_edit_cancel) {
            clearSelection();
            return true;
        }
        // Выбрать всё
        if (itemId == R.id.action_edit_select_all) {
            // Only records in the filtered view are added, so with a search active only the
            // matches become selected; selected is a Set, so records already selected are not
            // added twice.
            adapter.selected.addAll(adapter.filtered);
            adapter.notifyDataSetChanged();
            adapter.onSelectionChanged();
            return true;
        }
        if (itemId == R.id.action_list_export) {
            // Reloaded first so the emptiness check and the export see the store's current
            // contents.
            refreshEntries();
            if (adapter != null && !adapter.items.isEmpty()) {
                // The whole store list is exported, not the filtered or selected view.
                ArrayList<HttpRecord> allRecords = new ArrayList<>((ArrayList<HttpRecord>) recordStore.secondary);
                final ArrayList<HttpRecord> exportList = allRecords;
                ConnectionHelper.runWithProgress(this, new ExportTask(this, exportList, null, (byte) 0));
                return true;
            }
            // Reached when the adapter is missing or has no items.
            ToastUtils.show(getString(R.string.app_no_items));
            return true;
        }
        if (itemId == R.id.action_list_clear) {
            if (AppUtils2.canShowDialog(this)) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertParams params = (AlertParams) builder.params;
                params.title = getString(R.string.app_name);
                params.message = getString(R.string.app_menu_clear_query);
                builder.setNegativeButton(getString(R.string.app_no), null);
                params.cancelable = false;
                // The confirmation's positive button is handled by DialogClickHandler; the dialog
                // is shown only when canShowDialog allows it.
                builder.setPositiveButton(getString(R.string.app_yes), new DialogClickHandler(this, (byte) 4));
                builder.create().show();
                return true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted before the reload so it runs after this method has finished.
        TaskRunner.post(new HttpListUpdater(this, (byte) 1));
        refreshEntries();
        // Menu refresh follows the reload so visibility reflects the possibly changed item count.
        updateMenuState();
    }

    /**
     * Builds the export payload once, filling text, CSV rows and JSON for the given records; host
     * may be null.
     */
    public final ConnectionSnapshot buildExport(String host, List<HttpRecord> records) {
        String resultStr;
        // One formatter for every date here, using US digits and the device time zone; the same
        // format serves all three outputs.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        ConnectionSnapshot data = new ConnectionSnapshot("http");
        data.appName = getString(R.string.app_name);
        data.url = "https://app-home.example/";
        data.timestamp = dateFormat.format(new Date());
        data.host = host;
        data.title = getString(R.string.app_history);
        // TXT
        StringBuilder textBuilder = new StringBuilder();
        // The count is needed so the separator is written between entries but not after the last
        // one.
        int count = records.size();
        for (int i = 0; i < count; i++) {
            HttpRecord record = records.get(i);
            StringBuilder entry = new StringBuilder();
            String method = record.method;
            long size = record.size;
            entry.append(method).append(" ").append(record.url).append("\n");
            entry.append("Date: ").append(dateFormat.format(new Date(record.date))).append("\n");
            // Error entries show only the error, leaving out code, time and size.
            if (record.hasError) {
                entry.append("Error: ").append(record.error).append("\n");
            } else {
                entry.append("Code: ").append(record.code).append("\n");
                entry.append("Time: ").append(record.time).append(" ms\n");
                // A negative size prints as "N/A", e.g. -1 gives "N/A" while 512 gives "512
                // bytes".
                entry.append("Size: ").append(size >= 0 ? size + " bytes" : "N/A").append("\n");
            }
            entry.append("Timeout: ").append(record.timeout).append("\n");
            // Only the non-default case is written, so "Follow redirects" appears only when it is
            // false.
            if (!record.followRedirects) {
                entry.append("Follow redirects: false\n");
            }
            if (record.hasAuth) {
                entry.append("Auth: ").append(record.authLogin).append("\n");
            }
            if (!record.headers.isEmpty()) {
                entry.append("Headers:\n");
                for (Map.Entry<String, String> h : record.headers.entrySet()) {
                    entry.append("  ").append(h.getKey()).append(": ").append(h.getValue()).append("\n");
                }
            }
            if (!record.cookies.isEmpty()) {
                entry.append("Cookies:\n");
                for (Map.Entry<String, String> c : record.cookies.entrySet()) {
                    entry.append("  ").append(c.getKey()).append("=").append(c.getValue()).append("\n");
                }
            }
            if (record.hasBody) {
                entry.append("Body:\n").append(record.body).append("\n");
            }
            textBuilder.append(entry.toString());
            // Three records give two separators; a single record gives none.
            if (i < count - 1) {
                textBuilder.append("\n────────────────\n\n");
            }
        }
        data.text = textBuilder.toString();
        // CSV
        data.headers = new ArrayList<>(Arrays.asList("Date", "Method", "URL", "Code", "Time(ms)", "Size", "Error"));
        for (HttpRecord record : records) {
            // Unlike the text form, the CSV keeps a negative size as the raw number and writes an
            // empty error for successful records.
            data.addRow(dateFormat.format(new Date(record.date)),
                    record.method,
                    record.url,
                    Integer.toString(record.code),
                    Long.toString(record.time),
                    Long.toString(record.size),
                    record.hasError ? record.error : "");
        }
        // JSON
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("app", getString(R.string.app_name));
            rootJson.put("url", AppUtils2.normalizeUrl("https://app-home.example/"));
            rootJson.put("timestamp", dateFormat.format(new Date()));
            // The host key is left out entirely when no single host was given.
            if (host != null) {
                rootJson.put("host", host);
            }
            rootJson.put("title", getString(R.string.app_history));
            JSONArray entriesArray = new JSONArray();
            for (HttpRecord record : records) {
                JSONObject obj = new JSONObject();
                obj.put("date", dateFormat.format(new Date(record.date)));
                obj.put("method", record.method);
                obj.put("url", record.url);
                obj.put("code", record.code);
                obj.put("time", record.time);
                obj.put("size", record.size);
                if (record.hasError) {
                    obj.put("error", record.error);
                }
                if (record.hasAuth) {
                    obj.put("authLogin", record.authLogin);
                }
                if (record.hasBody) {
                    obj.put("body", record.body);
                }
                // Timeout and followRedirects are written for every entry, while error, authLogin,
                // body, headers and cookies appear only when present.
                obj.put("timeout", record.timeout);
                obj.put("followRedirects", record.followRedirects);
                if (!record.headers.isEmpty()) {
                    JSONObject headersJson = new JSONObject();
                    for (Map.Entry<String, String> h : record.headers.entrySet()) {
                        headersJson.put(h.getKey(), h.getValue());
                    }
                    obj.put("headers", headersJson);
                }
                if (!record.cookies.isEmpty()) {
                    JSONObject cookiesJson = new JSONObject();
                    for (Map.Entry<String, String> c : record.cookies.entrySet()) {
                        cookiesJson.put(c.getKey(), c.getValue());
                    }
                    obj.put("cookies", cookiesJson);
                }
                entriesArray.put(obj);
            }
            rootJson.put("entries", entriesArray);
            // Indented by two spaces for readability.
            resultStr = rootJson.toString(2);
        } catch (JSONException e) {
            // If a put fails, the compact form of whatever was added so far is used, so the
            // entries array may be missing.
            resultStr = rootJson.toString();
        }
        data.json = resultStr;
        return data;
    }

    /**
     * Перезагружает записи при изменении хранилища, сохраняя выделение.
     */
    public final void refreshEntries() {
        // The short-circuit calls reloadIfChanged only when store and adapter exist; when it
        // returns false the list, selection and filter are left as they are.
        if (recordStore != null && adapter != null && recordStore.reloadIfChanged()) {
            HttpListAdapter ad = adapter;
            ArrayList<HttpRecord> list = (ArrayList<HttpRecord>) recordStore.secondary;
            ArrayList<HttpRecord> items = ad.items;
            // Selection is carried across the reload by record date; any reloaded records sharing
            // a selected date are all reselected.
            Set<Long> selectedDates = new HashSet<>();
            Set<HttpRecord> selected = ad.selected;
            for (HttpRecord record : selected) {
                selectedDates.add(record.date);
            }
            // The adapter's own items list is refilled in place rather than replaced.
            items.clear();
            items.addAll(list);
            selected.clear();
            // Восстанавливаем выделение по дате записи
            for (HttpRecord record : items) {
                if (selectedDates.contains(record.date)) {
                    selected.add(record);
                }
            }
            // Selection listeners are told about the rebuilt set before the search filter is
            // applied again to the new items.
            ad.onSelectionChanged();
            adapter.filter(searchQuery);
            updateEmptyView();
        }
    }

    /**
     * Обновляет подзаголовок Action Bar в зависимости от наличия активного поиска.
     */
    public final void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // With an active search, the subtitle shows the filtered count, e.g. five matches give the
        // found-count string with 5; otherwise it is cleared.
        if (adapter != null && !TextUtils.isEmpty(searchQuery)) {
            actionBar.setSubtitle(getString(R.string.app_found_count, adapter.filtered.size()));
        } else {
            actionBar.setSubtitle(null);
        }
    }

    /**
     * Переключает между пустым состоянием и списком в зависимости от наличия элементов.
     */
    public final void updateEmptyView() {
        updateActionBarTitle();
        // Decided from all items, not the filtered ones, so a search with no matches shows an
        // empty list rather than the empty state.
        if (adapter == null || adapter.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void setupAdapter() {
        // A new store is created on each call and its list is handed to the adapter.
        recordStore = new HttpHistoryStore();
        ArrayList<HttpRecord> initialData = (ArrayList<HttpRecord>) recordStore.secondary;
        adapter = new HttpListAdapter(this, initialData);
        recyclerView.setAdapter(adapter);
        // Слушатели
        adapter.clickListener = new ItemClickDispatch(this, (byte) 14);
        adapter.longClickListener = new ItemLongClickDispatch(this, (byte) 15);
        // Восстановим поиск, если был
        if (!TextUtils.isEmpty(searchQuery)) {
            adapter.filter(searchQuery);
        }
        updateEmptyView();
    }

    /**
     * Выходит из режима выбора и убирает галочки с выбранных записей.
     */
    public final void clearSelection() {
        HttpListAdapter adapter = this.adapter;
        if (adapter != null) {
            // Selection is cleared only if edit mode was on, but the menu refresh and disabling
            // the back callback happen whenever an adapter exists.
            if (adapter.editMode) {
                adapter.editMode = false;
                adapter.selected.clear();
                adapter.notifyDataSetChanged();
                adapter.onSelectionChanged();
            }
            updateMenuState();
            if (backCallback != null) {
                backCallback.setEnabled(false);
            }
        }
    }

    /**
     * Обновляет видимость пунктов меню и заголовок в зависимости от режима выбора.
     */
    public final void updateMenuState() {
        // Returns until onCreateOptionsMenu has run.
        if (editItem == null) {
            return;
        }
        boolean editMode = adapter != null && adapter.editMode;
        boolean hasSelection = adapter != null && adapter.selected.size() > 0;
        boolean hasItems = adapter != null && !adapter.items.isEmpty();
        // Outside edit mode, list-wide actions show only when there are items.
        searchItem.setVisible(!editMode && hasItems);
        editItem.setVisible(!editMode && hasItems);
        clearItem.setVisible(!editMode && hasItems);
        exportItem.setVisible(!editMode && hasItems);
        // Share and remove need edit mode and at least one selected record, while cancel and
        // select-all need only edit mode.
        shareItem.setVisible(editMode && hasSelection);
        removeItem.setVisible(editMode && hasSelection);
        cancelItem.setVisible(editMode);
        selectAllItem.setVisible(editMode);
        if (editMode) {
            // In edit mode the title shows the number selected, e.g. 2 selected gives the
            // selected-count string with 2.
            setTitle(getString(R.string.app_selected_count, adapter.selected.size()));
        } else {
            setTitle(originalTitle);
        }
    }
}
