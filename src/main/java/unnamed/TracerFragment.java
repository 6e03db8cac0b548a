package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.TracerList;

/**
 * Redirect tracer: requests the URL typed in hostInput hop by hop (RedirectTraceTask, redirects
 * not followed by the client) and lists each hop. A finished or stopped trace is stored in the
 * tracer history (TraceHistory).
 */
public class TracerFragment extends HelpSheetFragment implements View.OnClickListener {

    /**
     * Container view.
     */
    public LinearLayout container;

    /**
     * Start button.
     */
    public ImageButton startButton;

    /**
     * Input.
     */
    public AutoCompleteTextView hostInput;

    /**
     * Host history.
     */
    public HistoryStore history;

    /**
     * The trace runner: primary is the TaskRunner, secondary this fragment.
     */
    public ToolRun tracer;

    /**
     * Done flag of the current trace; set while no trace runs.
     */
    public volatile AtomicBoolean done = new AtomicBoolean(true);

    // State of the current trace, filled by RedirectTraceTask through addHop.
    public String target = "";
    public String finalUrl = "";
    public int finalCode;
    public int hopCount;
    public long totalTime;
    public boolean failed;
    public String errorText = "";
    public final ArrayList<TraceHop> hops = new ArrayList<>();
    public TraceHop lastHop;

    /**
     * Records one hop of the running trace and posts its row.
     */
    public final void addHop(TraceHop hop) {
        synchronized (hops) {
            hops.add(hop);
            hopCount = hops.size();
            totalTime += hop.time;
            lastHop = hop;
            if (hop.failed) {
                failed = true;
                errorText = hop.error;
            } else {
                finalUrl = hop.url;
                finalCode = hop.code;
            }
        }
        runOnUiThreadIfReady(() -> addHopView(hop));
    }

    /**
     * Stores the current trace at the top of the tracer history, marked stopped when it was
     * cancelled. Returns false when there is nothing to store (no hop).
     */
    public final boolean hasResult(boolean stopped) {
        synchronized (hops) {
            if (hops.isEmpty() || TextUtils.isEmpty(target)) {
                return false;
            }
            TraceRecord record = new TraceRecord();
            record.date = System.currentTimeMillis();
            record.target = target;
            record.stopped = stopped;
            record.failed = failed;
            record.error = errorText;
            record.finalUrl = finalUrl;
            record.finalCode = finalCode;
            record.hopCount = hopCount;
            record.hops = new ArrayList<>(hops);
            new TraceHistory((byte) 1).add(record, EditorUtils.getHistoryLimit());
            return true;
        }
    }

    /**
     * Stops the running trace; a trace that had not finished yet is stored as stopped.
     */
    public final void stopTrace() {
        if (tracer != null) {
            ((TaskRunner) tracer.primary).cancel();
        }
        // The done flag lets the stop run at most once per trace, whether it comes from a click
        // or from onDestroy, and not at all after the trace finished by itself.
        if (done.compareAndSet(false, true)) {
            loading = false;
            hasResult(true);
            runOnUiThreadIfReady(new RedirectStateTask(this, (byte) 1));
        }
    }

    /**
     * UI of a trace that starts (running) or ends: progress, the start/stop icon and, when a
     * trace starts, an empty hop list.
     */
    public final void showTraceState(boolean running) {
        setProgressVisible(running);
        startButton.setImageResource(running ? R.drawable.close : R.drawable.right);
        if (running) {
            container.removeAllViews();
        }
    }

    /**
     * Adds the row of one hop: "#n code url" with time, server and where it redirects, or the
     * error of a failed request.
     */
    public final void addHopView(TraceHop hop) {
        View row = View.inflate(activity, R.layout.tracer_item, null);
        View accent = row.findViewById(R.id.tracer_accent);
        boolean ok = !hop.failed && hop.code > 0 && hop.code < 400;
        accent.setBackgroundColor(activity.getColor(ok ? R.color.color_accent_ok : R.color.color_accent_error));
        String title = hop.failed
                ? String.format(Locale.US, "#%d %s", hop.index, hop.url)
                : String.format(Locale.US, "#%d %d %s", hop.index, hop.code, hop.url);
        StringBuilder detail = new StringBuilder();
        if (hop.failed) {
            detail.append(hop.error);
        } else {
            detail.append(AppUtils2.formatDuration(hop.time));
            if (!TextUtils.isEmpty(hop.server)) {
                detail.append(" / ").append(hop.server);
            }
            if (!TextUtils.isEmpty(hop.location)) {
                detail.append("\n\u2192 ").append(hop.location);
            }
        }
        ((TextView) row.findViewById(R.id.tracer_title)).setText(title);
        ((TextView) row.findViewById(R.id.tracer_subtitle)).setText(detail);
        row.setOnLongClickListener(new CopyOnLongClick(activity, title + "\n" + detail, (byte) 3));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(5, 0, 5, 5);
        container.addView(row, params);
    }

    /**
     * On Click event.
     *
     * @param view Event view.
     */
    @Override
    public final void onClick(final View view) {
        // check.
        if (view == startButton) {
            // feedback.
            startButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            // cancel ?
            if (loading) {
                // After a cancel, the click returns here without starting a new trace.
                stopTrace();
                return;
            }
            // fetch.
            String service;
            // offline ?
            if (!AppUtils2.isOnline()) {
                // Going offline ends the click before the input is read, so history is not
                // updated.
                ToastUtils.show(activity.getString(R.string.app_online_fail));
                return;
            }
            String hostName = AppUtils2.textOf(hostInput);
            // Empty input stops here, before the keyboard is hidden or the host is added to
            // history.
            if (TextUtils.isEmpty(hostName)) {
                ToastUtils.show(activity.getString(R.string.app_inv_host));
                return;
            }
            // update UI.
            AppUtils2.hideKeyboard(null, activity);
            // update history.
            history.add(hostName);
            // has scheme prefix ?
            if (!hostName.startsWith("http://") && !hostName.startsWith("https://")) {
                service = "https://".concat(hostName);
            } else {
                service = hostName;
            }
            target = service;
            finalCode = 0;
            // analytics.
            AppUtils2.logEvent(AnalyticsTag.of("tracer"), "app_tool_use");
            // Each trace gets its own done flag; the old one is set first, so a task still
            // holding it stops.
            done.set(true);
            AtomicBoolean flag = done = new AtomicBoolean(false);
            // submit task.
            ((TaskRunner) tracer.primary).submit(new RedirectTraceTask(tracer, service, flag, (byte) 18));
        }
    }

    /**
     * Create options menu.
     *
     * @param menu     The menu.
     * @param inflater The inflater.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // clean.
        menu.clear();
        // inflate.
        inflater.inflate(R.menu.menu_tracer, menu);
        // show/hide VIP.
        AppUtils2.setupVipItem(activity, menu.findItem(R.id.action_vip));
        // super.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /** The history item opens the stored traces (TracerList); the rest is MainActivity's. */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_tracer_list) {
            startActivity(new Intent(activity, TracerList.class));
            activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Create the view.
     *
     * @param inflater The inflater.
     * @param parent   The parent view.
     * @param state    Saved state.
     * @return The view.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle state) {
        // super.
        super.onCreateView(inflater, parent, state);
        // build.
        final View view = inflater.inflate(R.layout.tracer, parent, false);
        // references.
        container = view.findViewById(R.id.tracer_container);
        // actions.
        startButton = view.findViewById(R.id.tracer_start);
        // The fragment itself handles the click, so a tap toggles between starting and cancelling
        // a trace.
        startButton.setOnClickListener(this);
        // host name.
        hostInput = view.findViewById(R.id.tracer_hostname);
        // events.
        hostInput.setOnKeyListener(new HostKeyListener(this, (byte) 2));
        // load history.
        history = new HistoryStore("tracer_history", 50);
        // suggestions from the history.
        new HistoryAutoCompleteAdapter(activity, history).attachTo(hostInput);
        // set task.
        tracer = new ToolRun(new TaskRunner(), this, done, (byte) 20);
        // set options.
        setHasOptionsMenu(true);
        // result.
        return view;
    }

    /**
     * Fragment destroy.
     */
    @Override
    public final void onDestroy() {
        // super.
        super.onDestroy();
        // tracer is null if the view was never created, so the cancel is skipped.
        if (tracer != null) {
            stopTrace();
        }
    }

    /**
     * Resume and apply the host passed in the arguments.
     */
    @Override
    public final void onResume() {
        // attempt.
        try {
            // super.
            super.onResume();
        } catch (IllegalArgumentException ignore) {
        }
        showHostArgument();
    }

    /** Shown again from behind another tool: a host handed in the arguments goes into the input. */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            showHostArgument();
        }
    }

    /** MainActivity hands new arguments to the tracer while it is shown: a host given goes into the input. */
    @Override
    public final void onDetached() {
        showHostArgument();
    }

    /** Puts the host passed in the arguments into the input. */
    public final void showHostArgument() {
        // get data.
        Bundle arguments = getArguments();
        // check.
        if (arguments != null) {
            // get extra.
            String hostName = arguments.getString("extra_host");
            // valid ?
            if (!TextUtils.isEmpty(hostName)) {
                // clear.
                TextKeyListener.clear(hostInput.getText());
                // update.
                hostInput.append(hostName);
            }
        }
    }
}
