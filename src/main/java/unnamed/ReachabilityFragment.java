package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.list.PageAdapter;
import app.ui.list.PageEntry;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.ReachList;

/**
 * Screen that checks whether a host can be reached, with result rows split across three tabs:
 * LOCAL, GLOBAL and WORLD. A finished scan is stored at the top of the reachability history, which
 * can later be loaded back into the tabs.
 */
public class ReachabilityFragment extends HelpSheetFragment implements View.OnClickListener {
    public LinearLayout localContainer;
    public LinearLayout globalContainer;
    public LinearLayout worldContainer;
    public ViewPager mainViewPager;
    public ImageButton startButton;
    public AutoCompleteTextView hostInput;
    public ToolRun scanner;
    public HistoryStore history;
    /**
     * A null value hides the share item, and the share action does nothing until it is set.
     */
    public volatile ReachResult lastResult;
    public String lastHost = "";
    public int selectedTab = 0;
    public int hopCount = 0;
    public int maxHops = 0;
    /**
     * This list also serves as the lock in saveHistory. It is cleared whenever a scan starts or a
     * history entry is loaded.
     */
    public final ArrayList checks = new ArrayList<>();

    /**
     * Restores the saved host argument when the fragment becomes visible again.
     */
    @Override
    public final void onHiddenChanged(boolean changed) {
        // False means the fragment has just become visible again.
        if (!changed) {
            restoreHostArgument();
        }
    }

    /**
     * Handles options menu selections for help, sharing the last reachability result and opening the history.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_reach_help) {
            showHelpSheet(getString(R.string.app_help), getString(R.string.app_help_reach));
            return true;
        } else if (itemId == R.id.action_reach_share) {
            ReachResult result = lastResult;
            if (result != null && isReady()) {
                String host = ConnectionHelper.extractHost(result.host);
                ConnectionHelper.showExportMenu(activity, ReachList.buildExportReport(activity, Collections.singletonList(result), host));
            }
            return true;
        } else if (itemId == R.id.action_reach_list) {
            Intent intent = new Intent(activity, ReachList.class);
            // The request code 2722 must match the check in onActivityResult, or the picked entry
            // is never loaded.
            startActivityForResult(intent, 2722, null);
            Activity current = activity;
            current.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }
        return false;
    }

    /**
     * Shows the share item only when a result is available and no scan is running.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_reach_share);
        if (item != null) {
            item.setVisible(lastResult != null && !loading);
        }
    }

    /**
     * Restores the saved host argument when the fragment starts.
     */
    @Override
    public final void onStart() {
        super.onStart();
        restoreHostArgument();
    }

    /**
     * Restores the saved host argument into the input field.
     */
    @Override
    public final void onDetached() {
        restoreHostArgument();
    }

    /**
     * Puts the host argument into the input field and clears the arguments afterwards.
     */
    public final void restoreHostArgument() {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            String host = AppUtils2.formatHost(AppUtils2.normalizeHost(bundle.getString("extra_host")));
            TextKeyListener.clear(hostInput.getText());
            hostInput.append(host);
            // Clearing the arguments stops the same host from being written back into the field on
            // every later start or show.
            setArguments(null);
        }
    }

    /**
     * Inflates a row for one check and adds it to the tab named by the scope.
     */
    public final void addResultView(ReachItem check, String scope) {
        View root = View.inflate(activity, R.layout.reach_item, null);
        View accent = root.findViewById(R.id.reach_accent);
        // The row takes the full width (-1, MATCH_PARENT) and wraps its height (-2, WRAP_CONTENT).
        // The margins are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(5, 0, 5, 5);
        String status;
        if (check.ok) {
            status = activity.getString(R.string.app_test_ok);
            accent.setBackgroundColor(activity.getColor(R.color.color_accent_ok));
        } else {
            status = activity.getString(R.string.app_test_err);
            accent.setBackgroundColor(activity.getColor(R.color.color_accent_error));
        }
        String testLabel = activity.getString(R.string.app_test);
        String outcome = testLabel + ": " + check.title + " (" + status + ")";
        ((TextView) root.findViewById(R.id.reach_title)).setText(outcome);
        ((TextView) root.findViewById(R.id.reach_subtitle)).setText(check.result);
        String clip = outcome + "\n" + check.result;
        // A long press hands over the title and detail joined by a newline.
        root.setOnLongClickListener(new CopyOnLongClick(activity, clip, (byte) 2));

        // An empty or unknown scope builds the row but never attaches it.
        if (!TextUtils.isEmpty(scope)) {
            if (scope.equalsIgnoreCase("LOCAL")) {
                localContainer.addView(root, params);
                return;
            }
            if (scope.equalsIgnoreCase("GLOBAL")) {
                globalContainer.addView(root, params);
                return;
            }
            if (scope.equalsIgnoreCase("WORLD")) {
                worldContainer.addView(root, params);
            }
        }
    }

    /**
     * Ends the scan, saves it to the history and posts the UI update.
     */
    public final void onScanFinished() {
        boolean doSave = false;
        loading = false;
        // saveHistory runs first and stores the scan even when hopCount is 0. Only the flag passed
        // to the callback also needs hopCount > 0.
        if (saveHistory(false) && hopCount > 0) {
            doSave = true;
        }
        runOnUiThreadIfReady(new DelayedCallback(this, doSave, (byte) 5));
    }

    /**
     * Takes one finished check of the running scan (the one whose done flag is done): counts it,
     * keeps it for the history and posts its row to the tab of its type.
     */
    public final void postCheck(AtomicBoolean done, ReachItem check) {
        // Checks that arrive after the scan was stopped are dropped.
        if (done.get()) {
            return;
        }
        synchronized (checks) {
            checks.add(check);
            maxHops++;
            if (check.ok) {
                hopCount++;
            }
        }
        String scope = check.type == 3 ? "WORLD" : check.type == 2 ? "GLOBAL" : "LOCAL";
        runOnUiThreadIfReady(() -> addResultView(check, scope));
    }

    /**
     * UI of a scan that starts (running) or ends: progress, the start/stop icon and, when a scan
     * starts, empty tabs. The options menu follows, so share shows only for a finished result.
     */
    public final void showScanState(boolean running) {
        setProgressVisible(running);
        startButton.setImageResource(running ? R.drawable.close : R.drawable.right);
        if (running) {
            localContainer.removeAllViews();
            globalContainer.removeAllViews();
            worldContainer.removeAllViews();
        }
        refreshOptionsMenu();
    }

    /**
     * Resets the scan state and posts the UI update for a starting scan.
     */
    public final void onScanStarted() {
        loading = true;
        hopCount = 0;
        maxHops = 0;
        checks.clear();
        lastResult = null;
        runOnUiThreadIfReady(new ReachUiTask(this, (byte) 0));
    }

    /**
     * Stores the current scan at the top of the history, trimmed to the history limit.
     */
    public final boolean saveHistory(boolean cancelled) {
        // The checks lock is held while the result is built from the list.
        synchronized (checks) {
            if (!TextUtils.isEmpty(lastHost)) {
                // Nothing is stored when no host was scanned or maxHops is still 0.
                if (maxHops > 0) {
                    ReachResult result = new ReachResult(lastHost, hopCount, maxHops, selectedTab, checks, cancelled);
                    ReachHistory historyManager = new ReachHistory((byte) 0);
                    historyManager.load();
                    // The newest entry goes to index 0, so trimming from the end drops the oldest.
                    // With a limit of 50 and 51 entries, one entry is removed.
                    historyManager.items.add(0, result);
                    int maxCount = EditorUtils.getHistoryLimit();
                    while (historyManager.items.size() > maxCount) {
                        historyManager.items.remove(historyManager.items.size() - 1);
                    }
                    historyManager.save();
                    lastResult = result;
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Invalidates the options menu so export actions become available as soon as a result is ready.
     */
    public final void refreshOptionsMenu() {
        if (isReady() && !isRemoving()) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Handles the start button: stops a running scan, or validates the host, records it in the input history and starts a scan.
     */
    @Override
    public final void onClick(View view) {
        View button = startButton;
        if (view == button) {
            button.performHapticFeedback(AppUtils2.hapticFeedback);

            // While a scan runs, the same button stops it instead of starting a second one.
            if (loading) {
                scanner.close();
                return;
            }

            if (!AppUtils2.isOnline()) {
                ToastUtils.show(activity.getString(R.string.app_online_fail));
                return;
            }

            String rawHost = AppUtils2.textOf(hostInput);
            String host = AppUtils2.parseHost(rawHost);

            // The host must pass validation after normalising and name extraction, or the field
            // shows an error and no scan starts.
            if (!AppUtils2.isValidHost(AppUtils2.extractHost(AppUtils2.normalizeHost(host)))) {
                AppUtils2.showError(hostInput, activity.getString(R.string.app_inv_host));
                return;
            }

            AppUtils2.hideKeyboard(startButton, activity);
            history.add(host);

            lastHost = host;
            selectedTab = mainViewPager.getCurrentItem();

            String port = rawHost.regionMatches(true, 0, "https://", 0, 8) ? "443" : "80";
            AppUtils2.logEvent(AnalyticsTag.of("ping"), "app_tool_use");

            ToolRun task = scanner;
            int tab = selectedTab;
            String[] target = {host, port};
            // cancel the previous run and give the new one its own flag
            ((AtomicBoolean) task.tertiary).set(true);
            // Order matters: the old flag is set before it is replaced, so a task that still holds
            // it sees the cancellation.
            AtomicBoolean cancelled = (AtomicBoolean) (task.tertiary = new AtomicBoolean(false));
            ((TaskRunner) task.primary).submit(new HostCheckTask((byte) 2, tab, task, cancelled, target));
        }
    }

    /**
     * Loads a selected reachability history entry into the UI and restores its saved tab and checks.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2722 && resultCode == Activity.RESULT_OK && data != null) {
            String targetHost = data.getStringExtra("extra_host");
            if (!TextUtils.isEmpty(targetHost)) {
                TextKeyListener.clear(hostInput.getText());
                hostInput.append(targetHost);
            }

            long historyDate = data.getLongExtra("extra_history_date", 0L);
            // A date of 0 means no history entry was picked, so only the host text changes.
            if (historyDate > 0) {
                // A running scan is stopped before its tabs are cleared and refilled.
                if (loading) {
                    scanner.close();
                }

                ReachResult selectedResult = null;
                ReachHistory historyManager = new ReachHistory((byte) 0);
                ArrayList entries = historyManager.items;

                // The first entry with a matching date wins. If none matches, the screen is left
                // unchanged.
                for (int index = 0; index < entries.size(); index++) {
                    ReachResult result = (ReachResult) entries.get(index);
                    if (result.date == historyDate) {
                        selectedResult = result;
                        break;
                    }
                }

                if (selectedResult != null) {
                    mainViewPager.setCurrentItem(selectedResult.mode);
                    localContainer.removeAllViews();
                    globalContainer.removeAllViews();
                    worldContainer.removeAllViews();

                    // These values follow the tab order built in onCreateView. A scope with any
                    // other ordinal is skipped.
                    final int LOCAL = 0;
                    final int GLOBAL = 1;
                    final int WORLD = 2;

                    for (Object entry : Collections.unmodifiableList(selectedResult.results)) {
                        ReachItem loadedScan = (ReachItem) entry;
                        // Stored types are 1 (local), 2 (remote) and 3 (world).
                        switch (loadedScan.type - 1) {
                            case LOCAL:
                                addResultView(loadedScan, "LOCAL");
                                break;
                            case GLOBAL:
                                addResultView(loadedScan, "GLOBAL");
                                break;
                            case WORLD:
                                addResultView(loadedScan, "WORLD");
                                break;
                        }
                    }

                    // With lastHost empty, saveHistory returns false, so the loaded entry is not
                    // stored again as a new scan.
                    lastHost = "";
                    selectedTab = 0;
                    hopCount = 0;
                    maxHops = 0;
                    checks.clear();

                    // Setting this lets the share action export the loaded entry.
                    lastResult = selectedResult;
                    refreshOptionsMenu();
                }
            }
        }
    }

    /**
     * Creates the reachability options menu and sets up the VIP item.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_reach, menu);
        AppUtils2.setupVipItem(activity, menu.findItem(R.id.action_vip));
    }

    /**
     * Builds the reachability screen layout, tab containers, adapter, input field and scanner.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reachability, container, false);
        // Each tab inflates its own tab_container. The container is looked up inside that tab, so
        // the shared id does not clash.
        ScrollView localTab = (ScrollView) View.inflate(activity, R.layout.tab_container, null);
        localContainer = localTab.findViewById(R.id.container_view);

        ScrollView globalTab = (ScrollView) View.inflate(activity, R.layout.tab_container, null);
        globalContainer = globalTab.findViewById(R.id.container_view);

        ScrollView worldTab = (ScrollView) View.inflate(activity, R.layout.tab_container, null);
        worldContainer = worldTab.findViewById(R.id.container_view);

        // This order fixes the page indexes as LOCAL 0, GLOBAL 1 and WORLD 2. selectedTab, the
        // stored mode and onActivityResult all rely on it.
        ArrayList<PageEntry> tabItems = new ArrayList<>();
        PageEntry LOCAL = new PageEntry(localTab, activity.getString(R.string.app_reach_me));
        tabItems.add(LOCAL);
        PageEntry GLOBAL = new PageEntry(globalTab, activity.getString(R.string.app_reach_all));
        tabItems.add(GLOBAL);
        PageEntry WORLD = new PageEntry(worldTab, activity.getString(R.string.app_reach_w));
        tabItems.add(WORLD);

        PageAdapter adapter = new PageAdapter(tabItems);
        mainViewPager = root.findViewById(R.id.reach_viewpager);
        mainViewPager.setAdapter(adapter);
        mainViewPager.setCurrentItem(0);

        ((TabLayout) root.findViewById(R.id.reach_tabs)).setupWithViewPager(mainViewPager);
        startButton = root.findViewById(R.id.http_start);
        startButton.setOnClickListener(this);

        hostInput = root.findViewById(R.id.reach_hostname);
        hostInput.setOnKeyListener(new HostKeyListener(this, (byte) 1));

        history = new HistoryStore("reach_history", 50);
        HistoryAutoCompleteAdapter nameAdapter = new HistoryAutoCompleteAdapter(activity, history);
        nameAdapter.attachTo(hostInput);

        // Tag 19: primary runs the checks, tertiary is the done flag (set: no scan runs yet).
        scanner = new ToolRun(new TaskRunner(), this, new AtomicBoolean(true), (byte) 19);
        setHasOptionsMenu(true);
        return root;
    }

    /**
     * Stops any running reachability task.
     */
    @Override
    public final void onDestroyView() {
        ToolRun scannerTask = scanner;
        // scanner is still null if the view was never created.
        if (scannerTask != null) {
            scannerTask.close();
        }
        super.onDestroyView();
    }
}
