/*
 * Shows stored reach-test records in a list with search, multi-select edit mode, share, remove,
 * clear and export. ReachHistory loads the records, and ReachAdapter holds the full items, the
 * filtered subset, the selected set and the edit-mode flag. The activity keeps the menu, title,
 * subtitle and empty view in step with that state through updateMenuState, updateSubtitle and
 * updateEmptyState. onResume reloads the store through reapplyFilter, which keeps the selection
 * and the search across the reload. buildExportReport turns a list of records into a
 * ConnectionSnapshot that carries plain text, a table and JSON versions of the same data.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils2;
import unnamed.BackPressedCallback2;
import unnamed.ClickListenerDispatch;
import unnamed.SearchClearListener;
import unnamed.ConnectionHelper;
import unnamed.ConnectionSnapshot;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.DialogClickHandler;
import unnamed.ExportTask;
import unnamed.ItemClickDispatch;
import unnamed.ItemLongClickDispatch;
import unnamed.ReachAdapter;
import unnamed.ReachHistory;
import unnamed.ReachResult;
import unnamed.ReachTask;
import unnamed.ReachItem;
import unnamed.SearchExpandListener;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

import webtools.ddm.com.webtools.R;

@SuppressWarnings("Convert2MethodRef")
public class ReachList extends ToolActivity {

	public static final int DEFAULT_MODE = 0;

	public RecyclerView recyclerView;
	public View emptyView;
	public CharSequence defaultTitle;
	public ReachHistory dataStore;
	public ReachAdapter adapter;
	public BackPressedCallback2 backCallback;

	public MenuItem searchItem;
	public MenuItem editItem;
	public MenuItem shareItem;
	public MenuItem removeItem;
	public MenuItem cancelItem;
	public MenuItem selectAllItem;
	public MenuItem clearItem;
	public MenuItem exportItem;

	/**
	 * Current search text, where empty means no filter; setupList and reapplyFilter reapply it
	 * after rebuilding or reloading the list.
	 */
	public String filterQuery = "";

	/**
	 * Maps a record's mode code to its export label; unknown codes come out as their number, so 5
	 * gives "5".
	 */
	public static String modeName(int mode) {
		switch (mode) {
			case 0: return "LOCAL";
			case 1: return "GLOBAL";
			case 2: return "WORLD";
			default: return Integer.toString(mode);
		}
	}

	public static ConnectionSnapshot buildExportReport(final Context ctx,
											final List<ReachResult> entries,
											final String host) {
		// Locale.US keeps digits and separators fixed whatever the device language, while the time
		// zone is the device default. One formatter serves the text, table and JSON forms, so all
		// three show the same dates.
		final DateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		final ConnectionSnapshot report = new ConnectionSnapshot("reach");
		report.appName = ctx.getString(R.string.app_name);
		report.url = "https://web-tools.example/";
		report.timestamp = dateFmt.format(new Date());
		report.host = host;
		report.title = ctx.getString(R.string.app_history);

		// Text form: each record gives its host, status line, mode and passed/total, then one line
		// per result, with a rule line between records but not after the last.
		final StringBuilder txt = new StringBuilder();
		final int total = entries.size();
		for (int ei = 0; ei < total; ei++) {
			final ReachResult rec = entries.get(ei);
			final StringBuilder sb = new StringBuilder();
			sb.append(rec.host).append("\n")
					.append(AppUtils2.formatStatusDate(ctx, dateFmt.format(new Date(rec.date)), rec.stopped)).append("\n")
					.append("Mode: ").append(modeName(rec.mode)).append("\n")
					.append("OK: ").append(rec.okCount).append("/").append(rec.totalCount).append("\n\n");
			for (final ReachItem r : Collections.unmodifiableList(rec.results)) {
				sb.append(String.format(Locale.US, "%s: %s — %s", r.title, r.result,
						ctx.getString(r.ok ? R.string.app_test_ok : R.string.app_test_err)));
				sb.append("\n");
			}
			txt.append(sb.toString());
			if (ei < total - 1) {
				txt.append("\n────────────────\n\n");
			}
		}
		report.text = txt.toString();

		final List<String> headers = Arrays.asList(
				"Date", "Host", "Mode", "Count", "Total", "Title", "Result", "OK");
		report.headers = new ArrayList<>(headers);

		boolean first = true;
		// Table form: a separator goes before every record except the first, then one row per
		// result. Count is the 1-based position and Total is the number of results, so a record
		// with two results gives rows 1/2 and 2/2.
		for (final ReachResult entry : entries) {
			if (!first) {
				report.addSeparator();
			}
			first = false;
			final long entryDate = entry.date;
			final int mode = entry.mode;
			final int totalCount = entry.totalCount;
			final String dateStr = dateFmt.format(new Date(entryDate));
			final List<ReachItem> results = Collections.unmodifiableList(entry.results);
			final int resultsSize = results.size();
			// A record with no results still gets one row, with Count, Title and OK blank, Total
			// holding totalCount and Result holding passed/total.
			if (results.isEmpty()) {
				report.addRow(new String[]{
						dateStr,
						entry.host,
						modeName(mode),
						"",
						Integer.toString(totalCount),
						"",
						entry.okCount + "/" + totalCount,
						""
				});
			}
			int count = 0;
			for (final ReachItem r : results) {
				count++;
				report.addRow(new String[]{
						dateStr,
						entry.host,
						modeName(mode),
						Integer.toString(count),
						Integer.toString(resultsSize),
						r.title,
						r.result,
						Boolean.toString(r.ok)
				});
			}
		}

		// JSON form: "host" is written only when one was given and "stopped" only when true;
		// results are numbered from 1 as in the table.
		final JSONObject root = new JSONObject();
		String json;
		try {
			root.put("app", ctx.getString(R.string.app_name));
			root.put("url", AppUtils2.normalizeUrl("https://web-tools.example/"));
			root.put("timestamp", dateFmt.format(new Date()));
			if (host != null) root.put("host", host);
			root.put("title", ctx.getString(R.string.app_history));
			final JSONArray entriesArr = new JSONArray();
			for (final ReachResult entry : entries) {
				final List<ReachItem> results = Collections.unmodifiableList(entry.results);
				final JSONObject entryObj = new JSONObject();
				final long date = entry.date;
				entryObj.put("date", dateFmt.format(new Date(date)));
				entryObj.put("host", entry.host);
				entryObj.put("mode", modeName(entry.mode));
				entryObj.put("total", entry.totalCount);
				entryObj.put("passed", entry.okCount);
				if (entry.stopped) entryObj.put("stopped", true);
				final JSONArray resultsArr = new JSONArray();
				int count = 0;
				for (final ReachItem r : results) {
					count++;
					final JSONObject r2 = new JSONObject();
					r2.put("count", count);
					r2.put("title", r.title);
					r2.put("result", r.result);
					r2.put("ok", r.ok);
					resultsArr.put(r2);
				}
				entryObj.put("results", resultsArr);
				entriesArr.put(entryObj);
			}
			root.put("entries", entriesArr);
			// Indented two spaces per level.
			json = root.toString(2);
		} catch (JSONException ignored) {
			// On a JSON error, whatever was added before the exception is kept in compact form.
			json = root.toString();
		}
		report.json = json;
		return report;
	}

	public final void setupList() {
		// Each call builds a new store and adapter; reapplying filterQuery keeps the search when
		// the list is rebuilt.
		dataStore = new ReachHistory((byte) 0);
		adapter = new ReachAdapter(this, dataStore.items);
		recyclerView.setAdapter(adapter);
		adapter.clickListener = new ItemClickDispatch(this, (byte) 19);
		adapter.notifyDataSetChanged();
		adapter.longClickListener = new ItemLongClickDispatch(this, (byte) 19);
		if (!TextUtils.isEmpty(filterQuery)) {
			adapter.filter(filterQuery);
		}
		// Runs last so the empty view and subtitle reflect the new adapter.
		updateEmptyState();
	}

	/**
	 * Leaves edit mode and drops the selection; the menu is refreshed and the back callback
	 * disabled even when edit mode was already off.
	 */
	public final void clearSelection() {
		if (adapter != null) {
			if (adapter.editMode) {
				adapter.editMode = false;
				adapter.selected.clear();
				adapter.notifyDataSetChanged();
				adapter.onSelectionChanged();
			}
			updateMenuState();
			if (backCallback != null) {
				// With the callback disabled, back presses go to default handling.
				backCallback.setEnabled(false);
			}
		}
	}

	public final void reapplyFilter() {
		if (dataStore != null && adapter != null) {
			// Nothing changes when load returns false.
			if (dataStore.load()) {
				final List<ReachResult> images = dataStore.items;
				// keep the selection across the reload, matching records by date
				final HashSet<Long> selectedDates = new HashSet<>();
				for (final ReachResult entry : adapter.selected) {
					selectedDates.add(entry.date);
				}
				adapter.items.clear();
				adapter.items.addAll(images);
				adapter.selected.clear();
				// Matching goes by date rather than by object, so any reloaded record that shares
				// a date with a previously selected one becomes selected.
				for (final ReachResult entry : adapter.items) {
					if (selectedDates.contains(entry.date)) {
						adapter.selected.add(entry);
					}
				}
				adapter.onSelectionChanged();
				// Filtering runs after items are replaced so the filtered list reflects the
				// reload.
				adapter.filter(filterQuery);
				updateEmptyState();
			}
		}
	}

	public final void updateSubtitle() {
		final ActionBar ab = getSupportActionBar();
		if (ab == null) return;
		String sub = null;
		// The match count shows only while a search is active; a null subtitle removes it.
		if (adapter != null && !TextUtils.isEmpty(filterQuery)) {
			sub = getString(R.string.app_found_count, adapter.filtered.size());
		}
		ab.setSubtitle(sub);
	}


	public final void updateEmptyState() {
		updateSubtitle();
		// Depends on all items, not the filtered ones, so a search with no matches still shows the
		// list.
		if (adapter == null || adapter.items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reach_list_view);

		// Kept so updateMenuState can restore the title after edit mode has replaced it with the
		// selected count.
		defaultTitle = getTitle();

		AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);

		final ActionBar ab = getSupportActionBar();
		if (ab != null) ab.setDisplayHomeAsUpEnabled(true);

		emptyView = findViewById(R.id.empty_state);
		((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.reach);
		((TextView) emptyView.findViewById(R.id.empty_desc)).setText(R.string.app_empty_reach);
		((TextView) emptyView.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_reach);

		recyclerView = findViewById(R.id.reach_list);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, mLayoutManager.getOrientation());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(itemDecoration);
		// Must come after recyclerView and emptyView are set, since setupList calls
		// updateEmptyState.
		setupList();

		// Registered with this activity as lifecycle owner; clearSelection disables it.
		backCallback = new BackPressedCallback2(this, (byte) 9);
		getOnBackPressedDispatcher().addCallback(this, backCallback);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_list, menu);
		searchItem = menu.findItem(R.id.action_search);
		editItem = menu.findItem(R.id.action_edit);
		shareItem = menu.findItem(R.id.action_edit_share);
		removeItem = menu.findItem(R.id.action_edit_remove);
		cancelItem = menu.findItem(R.id.action_edit_cancel);
		selectAllItem = menu.findItem(R.id.action_edit_select_all);
		clearItem = menu.findItem(R.id.action_list_clear);
		exportItem = menu.findItem(R.id.action_list_export);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		if (searchView != null) {
			// The same listener class handles both query text changes and expand/collapse of the
			// search item.
			searchView.setOnQueryTextListener(new SearchExpandListener(this, searchView, (byte) 5));
			if (searchItem != null) {
				searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchView, (byte) 5));
			}
			final AutoCompleteTextView searchSrc = searchView.findViewById(R.id.search_src_text);
			final ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
			if (closeBtn != null) {
				// The close button gets its own listener, given the search text field.
				closeBtn.setOnClickListener(new SearchClearListener(this, searchSrc, (byte) 3));
			}
		}
		// Menu items are cached first because updateMenuState does nothing while editItem is null,
		// as when it runs before the menu exists.
		updateMenuState();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			// In edit mode, Up only leaves edit mode; a second press closes the screen.
			if (adapter != null && adapter.editMode) {
				clearSelection();
			} else {
				finish();
			}
			return true;
		} else if (id == R.id.action_edit) {
			// Posted to the list with a 300 ms delay.
			recyclerView.postDelayed(new ReachTask(this, (byte) 0), 300L);
			return true;
		} else if (id == R.id.action_edit_share) {
			if (adapter != null) {
				final ArrayList<ReachResult> items = adapter.getSelected();
				if (!items.isEmpty()) {
					String host = null;
					// A host is passed only when exactly one record is shared; with several it
					// stays null.
					if (items.size() == 1) {
						host = ConnectionHelper.extractHost(items.get(0).host);
					}
					final String finalHost = host;
					// Copied so the export works on a fixed list even if the selection changes
					// meanwhile.
					final ArrayList<ReachResult> finalItems = new ArrayList<>(items);
					ConnectionHelper.runWithProgress(this, new ExportTask(this, finalItems, finalHost, (byte) 1));
					return true;
				}
			}
			return true;
		} else if (id == R.id.action_edit_remove) {
			if (adapter != null && AppUtils2.isAlive(this)) {
				final ArrayList<ReachResult> items = adapter.getSelected();
				if (!items.isEmpty()) {
					AlertDialogBuilder builder = new AlertDialogBuilder(this);
					AlertParams params = (AlertParams) builder.params;
					params.title = getString(R.string.app_name);
					// The selection size is both the plural quantity and the number shown in the
					// message.
					params.message = getResources().getQuantityString(R.plurals.app_remove_records, items.size(), items.size());
					params.cancelable = false;
					builder.setPositiveButton(getString(R.string.app_yes), new ClickListenerDispatch(this, items, (byte) 14));
					builder.setNegativeButton(getString(R.string.app_no), null);
					builder.create().show();
				}
			}
			return true;
		} else if (id == R.id.action_edit_cancel) {
			clearSelection();
			return true;
		} else if (id == R.id.action_edit_select_all) {
			// Only records that match the current filter are added to the selection.
			adapter.selected.addAll(adapter.filtered);
			adapter.notifyDataSetChanged();
			adapter.onSelectionChanged();
			return true;
		} else if (id == R.id.action_list_export) {
			// Reloads first, then exports every stored record with no host, whatever the filter or
			// selection.
			reapplyFilter();
			if (adapter != null && !adapter.items.isEmpty()) {
				final ArrayList<ReachResult> all = new ArrayList<>(dataStore.items);
				ConnectionHelper.runWithProgress(this, new ExportTask(this, all, null, (byte) 1));
			} else {
				ToastUtils.show(getString(R.string.app_no_items));
			}
			return true;
		} else if (id == R.id.action_list_clear) {
			if (AppUtils2.isAlive(this)) {
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				AlertParams params = (AlertParams) builder.params;
				params.title = getString(R.string.app_name);
				params.message = getString(R.string.app_menu_clear_query);
				builder.setNegativeButton(getString(R.string.app_no), null);
				params.cancelable = false;
				// Clearing the whole history needs confirmation, and the dialog can only be closed
				// through its buttons.
				builder.setPositiveButton(getString(R.string.app_yes), new DialogClickHandler(this, (byte) 6));
				builder.create().show();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		// An IllegalArgumentException from super.onResume is swallowed so the reload below still
		// runs.
		try {
			super.onResume();
		} catch (IllegalArgumentException ignored) {
		}
		TaskRunner.execute(new ReachTask(this, (byte) 1));
		// Reloads on every resume so the list and menu reflect the store each time the screen
		// returns.
		reapplyFilter();
		updateMenuState();
	}

	public final void updateMenuState() {
		if (editItem == null) return;
		// Outside edit mode with records: search, edit, clear and export show. In edit mode:
		// cancel and select all show, plus share and remove when something is selected. Outside
		// edit mode with no records, none of these show.
		final boolean editMode = adapter != null && adapter.editMode;
		final boolean hasSAllItems = adapter != null && !adapter.selected.isEmpty();
		final boolean allowItemEdit = adapter != null && !adapter.items.isEmpty();

		searchItem.setVisible(!editMode && allowItemEdit);
		editItem.setVisible(!editMode && allowItemEdit);
		clearItem.setVisible(!editMode && allowItemEdit);
		exportItem.setVisible(!editMode && allowItemEdit);

		shareItem.setVisible(editMode && hasSAllItems);
		removeItem.setVisible(editMode && hasSAllItems);

		cancelItem.setVisible(editMode);
		selectAllItem.setVisible(editMode);

		if (editMode) {
			// In edit mode the title shows the number of selected records.
			setTitle(getString(R.string.app_selected_count, adapter.selected.size()));
		} else {
			setTitle(defaultTitle);
		}
	}
}
