/*
 * Runs reachability tests for one host and shows the results on three pager tabs. onCreateView
 * builds three tab_container pages whose inner containers receive result rows. onClick validates
 * the typed host, stores it in history, and hands it with the current tab index to the presenter's
 * worker. showResult passes each result to runOnHost inside an n0_2, and addResultItem places a
 * row on the page named by its category. The inherited visible flag decides whether the button
 * starts or stops a test, and onTestStopped clears it.
 */
package app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.a_2;
import androidx.appcompat.widget.d1_2;
import androidx.viewpager.widget.ViewPager;

import analytics.EventParams;
import app.ftp.actions.BaseFragment;
import app.ui.list.PageAdapter;
import app.ui.list.PageEntry;
import app.webview.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.n0_2;
import results.ReachResult;
import serial.BrowserHistory;
import tasks.TaskController;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

public class ReachTestFragment extends BaseFragment implements View.OnClickListener {

    public serial.BrowserHistory history;
    public AutoCompleteTextView hostInput;
    public ImageButton startButton;
    public ArrayAdapter historyAdapter;
    /**
     * One inner container per tab: localContainer on the first page, globalContainer on the second
     * and worldContainer on the third, matching the pager order set in onCreateView.
     */
    public LinearLayout globalContainer, localContainer, worldContainer;
    public ViewPager pager;
    public TaskController presenter;

    // Adds the result item to the page of its category
    public static void addResultItem(ReachTestFragment fragment, ReachResult result, String cat){
        // The row is inflated without a parent; parms gives it full width plus side and bottom
        // margins of 5 pixels when it is attached.
        View view = View.inflate(fragment.host, R.layout.reach_item, null);
        View accent = view.findViewById(R.id.reach_accent);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms.setMargins( 5, 0, 5, 5);
        // We set the status value depending on connection status
        String status;
        // Success picks the ok string and accent colour, and failure the error ones. The title
        // then reads "<test>: <target> (<status>)" with the localized strings.
        if( result.success ) { status = fragment.host.getString(R.string.app_test_ok); accent.setBackgroundColor(fragment.host.getColor(R.color.color_accent_ok)); }
        else{ status = fragment.host.getString(R.string.app_test_err); accent.setBackgroundColor(fragment.host.getColor(R.color.color_accent_error)); }

        // Title and subtitle of the item
        String test = fragment.host.getString(R.string.app_test);
        String title = test + ": " + result.target + " (" + status + ")";
        ((TextView)view.findViewById(R.id.reach_title) ).setText(title);
        ((TextView)view.findViewById(R.id.reach_subtitle) ).setText(result.details);

        // We check the category name
        if( !TextUtils.isEmpty(cat) ){
            // Category matching ignores case. An empty, null or unknown category still builds the
            // row but adds it to no page, so it is never shown.
            if( cat.equalsIgnoreCase("LOCAL") ){
                fragment.localContainer.addView(view, parms);
            }else if( cat.equalsIgnoreCase("GLOBAL") ){
                fragment.globalContainer.addView(view, parms);
            } else if( cat.equalsIgnoreCase("WORLD") ){
                fragment.worldContainer.addView(view, parms);
            }
        }
    }

    // Add result to Page view
    public final void showResult(Object r) {
        // The cast requires a ReachResult; the view work goes through runOnHost with an n0_2 built
        // from this fragment and the result.
        final ReachResult result = (ReachResult) r;
        this.runOnHost(new n0_2(21, this, result, false ));
    }

    /** Restores the idle state once the test has stopped. */
    public final void onTestStopped(){
        // visible is cleared before ReachResetTask runs, so the next press takes the start branch.
        visible = false;
        this.runOnHost(new ReachResetTask(this, 1));
    }

    @Override
    public final void onClick(View view) {
        if (view == startButton) {
            startButton.performHapticFeedback(16);
            if(!visible) {

                // Test online status
                if(!AppUtils.isOnline()){
                    AppUtils.showToast(host.getString(R.string.app_online_fail));
                    return;
                }

                // We check that user insert a valid host name
                String addr = AppUtils.getInputText(hostInput);
                // The typed text is reduced by extractHost before isValidHost checks it, and that
                // reduced form is what history stores.
                addr = AppUtils.extractHost(addr);
                if( !AppUtils.isValidHost(addr) ){
                    AppUtils.showToast(host.getString(R.string.app_inv_host));
                    return;
                }

                // We remove soft keyboard from the screen
                AppUtils.hideSoftKeyboard(null, host);

                // Add the actual host to history and show recommendations if necessary
                if(history.add(addr)){ historyAdapter.add(addr); historyAdapter.notifyDataSetChanged(); }

                // Log the tool use
                AppUtils.logEvent(EventParams.of("ping"), "app_tool_use");

                // Start the background task
                int currentItem = pager.getCurrentItem();
                // The host goes in a one-element array, together with the index of the tab shown
                // when the button was pressed.
                String[] hosts = {addr};
                ((a_2) presenter.worker).d(new d1_2(presenter, hosts, currentItem, 2, false));
            } else {
                ((a_2) presenter.worker).e();
                // Same stop sequence as onDestroy: onTestStopped runs only if the presenter was
                // not already marked stopped.
                if (!presenter.stopped) {
                    presenter.stopped = true;
                    ((ReachTestFragment) presenter.owner).onTestStopped();
                }
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
        // The premium item is shown only when PremiumActivity.canShowOffer returns false.
        menu.findItem(R.id.action_vip).setVisible( !PremiumActivity.canShowOffer() );
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container, savedInstanceState);
        View view = inflater.inflate(R.layout.reachability, container, false);

        // Create the tabs views
        ScrollView v1 = (ScrollView)View.inflate(host, R.layout.tab_container, null);
        localContainer = v1.findViewById(R.id.container_view);
        ScrollView v2 = (ScrollView)View.inflate(host, R.layout.tab_container, null);
        globalContainer = v2.findViewById(R.id.container_view);
        ScrollView v3 = (ScrollView)View.inflate(host, R.layout.tab_container, null);
        worldContainer = v3.findViewById(R.id.container_view);
        ArrayList<PageEntry> entries = new ArrayList<>();
        entries.add(new PageEntry(v1, host.getString(R.string.app_reach_me)));
        entries.add(new PageEntry(v2, host.getString(R.string.app_reach_all)));
        entries.add(new PageEntry(v3, host.getString(R.string.app_reach_w)));
        // The pages are given in the order local, global, world, so tab positions 0, 1 and 2
        // follow that order.
        PageAdapter flux = new PageAdapter(entries);

        // Set up the view pager
        pager = view.findViewById(R.id.reach_viewpager);
        pager.setAdapter(flux); pager.setCurrentItem(0);
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.reach_tabs); tabLayout.setupWithViewPager(pager);

        // Start/stop button
        startButton = view.findViewById(R.id.http_start); startButton.setOnClickListener(this);

        // Host input and history
        hostInput = view.findViewById(R.id.reach_hostname);
        // Selector 1 sets this field's key handling apart from HttpTestFragment, which passes 0.
        hostInput.setOnKeyListener(new ClickOnKeyListener(this, 1));
        history = new BrowserHistory("reach_history", 50);
        historyAdapter = new ArrayAdapter <>(host, R.layout.autocomplete, (ArrayList<String>) history.items);
        hostInput.setAdapter(historyAdapter);
        presenter =  new TaskController(this);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // presenter is null if onCreateView never ran.
        if( presenter != null ) {
            ((a_2) presenter.worker).e();
            if (!presenter.stopped) {
                presenter.stopped = true;
                ((ReachTestFragment) presenter.owner).onTestStopped();
            }
        }
    }

    @Override
    public final void onResume() {
        try{ super.onResume(); } catch (IllegalArgumentException ignored) {}
        Bundle bundle = getArguments();
        if(bundle != null){
            // No default is given here, unlike the HTTP screen, so a missing extra leaves data
            // null. The field is still cleared, and the null check below skips the append.
            String data = bundle.getString("extra_host");
            if(!TextUtils.isEmpty(data)) {
                try{ data = AppUtils.extractHost(data).split(":")[0]; } catch (Exception ignored){}
            }
            TextKeyListener.clear(hostInput.getText());
            if (data != null) hostInput.append(data);
        }
    }
}
