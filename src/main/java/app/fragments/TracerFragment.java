package app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import analytics.Events;

import androidx.appcompat.widget.BackgroundWorker;

import app.ftp.actions.BaseFragment;

import app.webview.AppUtils;

import com.google.common.util.concurrent.TaskRunnable;

import java.util.ArrayList;

import results.TraceResult;

import serial.BrowserHistory;

import tasks.TracerTask;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * Needed for the raw ArrayAdapter and the unchecked cast of history.items to ArrayList<String>.
 */
@SuppressWarnings("unchecked")
public class TracerFragment extends BaseFragment implements View.OnClickListener {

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
     * History adapter.
     */
    public ArrayAdapter historyAdapter;

    /**
     * Host history.
     */
    public BrowserHistory history;

    /**
     * The task.
     */
    public TracerTask tracerTask;

    /**
     * Marks the trace as stopped and resets the UI.
     */
    public final void resetState() {
        // not running.
        visible = false;
        // reset UI.
        runOnHost(new FragmentRunnable(this, 1));
    }

    /**
     * Result is ready.
     *
     * @param result the result
     */
    public final void onResult(final Object result) {
        // update UI.
        runOnHost(new TaskRunnable(28, this, (TraceResult) result, false));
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
            if (visible) {
                // cancel task.
                TracerTask task = tracerTask;
                ((BackgroundWorker) task.worker).cancel();
                // The stopped flag makes resetState run at most once per run, whether the stop
                // comes from this click or from onDestroy.
                if (!task.stopped) {
                    task.stopped = true;
                    // reset UI.
                    ((TracerFragment) task.fragment).resetState();
                    // After a cancel, the click returns here without starting a new trace.
                    return;
                }
            } else {
                // fetch.
                String service = "";
                // offline ?
                if (!AppUtils.isOnline()) {
                    // Going offline ends the click before the input is read, so history is not
                    // updated.
                    AppUtils.showToast(host.getString(R.string.app_online_fail));
                    return;
                }
                String hostName = AppUtils.readInput(hostInput);
                // Empty input stops here, before the keyboard is hidden or the host is added to
                // history.
                if (TextUtils.isEmpty(hostName)) {
                    AppUtils.showToast(host.getString(R.string.app_inv_host));
                    return;
                }
                // update UI.
                AppUtils.hideKeyboard(null, host);
                // update history.
                if (history.add(hostName)) {
                    // add.
                    historyAdapter.add(hostName);
                    // update.
                    historyAdapter.notifyDataSetChanged();
                }
                // has scheme prefix ?
                if (!hostName.startsWith("http://") && !hostName.startsWith("https://")) {
                    service = "https://".concat(hostName);
                } else {
                    service = hostName;
                }
                // analytics.
                AppUtils.logEvent(Events.forTool("tracer"), "app_tool_use");
                // submit task.
                TracerTask task = tracerTask;
                ((BackgroundWorker) task.worker).execute(new TaskRunnable(13, task, service, false));
            }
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
        inflater.inflate(R.menu.menu, menu);
        // show/hide VIP.
        menu.findItem(R.id.action_vip).setVisible(!PremiumActivity.canShowOffer());
        // super.
        super.onCreateOptionsMenu(menu, inflater);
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
        hostInput.setOnKeyListener(new ClickOnKeyListener(this, 2));
        // load history.
        history = new BrowserHistory("tracer_history", 50);
        // create instance.
        historyAdapter = new ArrayAdapter<>(host, R.layout.autocomplete, (ArrayList<String>) history.items);
        // set.
        hostInput.setAdapter(historyAdapter);
        // set task.
        tracerTask = new TracerTask(this);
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
        // cancel.
        TracerTask task = tracerTask;
        // tracerTask is null if the view was never created, so the cancel is skipped.
        if (task != null) {
            // cancel.
            ((BackgroundWorker) task.worker).cancel();
            // This uses the same stopped guard as the click path, so the UI is not reset twice.
            if (!task.stopped) {
                task.stopped = true;
                // reset UI.
                ((TracerFragment) task.fragment).resetState();
            }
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
