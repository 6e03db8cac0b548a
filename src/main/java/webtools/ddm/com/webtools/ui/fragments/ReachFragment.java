/*
 * Runs a reachability test against a host typed into an autocomplete field and sorts each result
 * into one of three tabs. The start button, the keyboard Go or Enter action and arguments passed
 * under "extra_host" all lead to reachability(), which checks the host, records it in a saved
 * history and hands it, with the selected tab index, to ReachTool. ReachTool reports back through
 * the TaskInterface callbacks. onTaskStart clears the tabs and switches the button to a stop icon,
 * each onTaskUpdate adds one coloured result block to the tab for its type, and onTaskFinish
 * restores the button. The shared inProgress flag decides whether the same button starts or stops
 * a run.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.reachability.ReachData;
import webtools.ddm.com.webtools.tools.reachability.ReachTool;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.ui.adapters.TabViewAdapter;
import webtools.ddm.com.webtools.utils.ListPrefs;
import webtools.ddm.com.webtools.utils.TaskInterface;
import webtools.ddm.com.webtools.utils.Utils;

public class ReachFragment extends SuperFragment implements View.OnClickListener, TaskInterface<ReachData> {

    /**
     * Created in onCreateView with this fragment as its callback target, and stopped in onDestroy.
     */
    private ReachTool reachTool;
    private ViewPager viewPager;
    private ImageButton buttonStart;
    private AutoCompleteTextView reachHost;
    /**
     * Inner containers of the local, global and world tabs; onTaskStart empties all three before
     * every run.
     */
    private LinearLayout containerMe, containerAll, containerWorld;
    /**
     * Backs the host field's suggestions; it starts from the saved history and grows as new hosts
     * are accepted.
     */
    private ArrayAdapter<String> hostnameAdapter;
    private ListPrefs listPrefs;

    /**
     * Routing keys that addInfoBlock matches case-insensitively to pick the container for a
     * result.
     */
    private final String TAB_LOCAL = "LOCAL";
    private final String TAB_GLOBAL = "GLOBAL";
    private final String TAB_WORLD = "WORLD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.reachability, container, false);

        // Each tab inflates its own copy of the same layout, so findViewById on that copy returns
        // a container that belongs only to that tab.
        ScrollView tabMe = (ScrollView) View.inflate(context, R.layout.tab_container, null);
        containerMe = tabMe.findViewById(R.id.container_view);

        ScrollView tabAll = (ScrollView) View.inflate(context, R.layout.tab_container, null);
        containerAll = tabAll.findViewById(R.id.container_view);

        ScrollView tabWorld = (ScrollView) View.inflate(context, R.layout.tab_container, null);
        containerWorld = tabWorld.findViewById(R.id.container_view);

        List<TabViewAdapter.TabHolder> tabs = new ArrayList<>();
        tabs.add(new TabViewAdapter.TabHolder(getString(R.string.app_reach_me), tabMe));
        tabs.add(new TabViewAdapter.TabHolder(getString(R.string.app_reach_all), tabAll));
        tabs.add(new TabViewAdapter.TabHolder(getString(R.string.app_reach_w), tabWorld));
        TabViewAdapter viewAdapter = new TabViewAdapter(tabs);

        viewPager = rootView.findViewById(R.id.reach_viewpager);
        viewPager.setAdapter(viewAdapter);
        // The tab order here is also the index handed to ReachTool.start, so the first tab (index
        // 0) is the local one.
        viewPager.setCurrentItem(0);
        TabLayout tabLayout = rootView.findViewById(R.id.reach_tabs);
        tabLayout.setupWithViewPager(viewPager);

        buttonStart = rootView.findViewById(R.id.http_start);
        buttonStart.setOnClickListener(this);

        reachHost = rootView.findViewById(R.id.reach_hostname);
        reachHost.requestFocus();
        reachHost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_GO comes from the soft keyboard; a hardware enter key arrives as a key
                // event, so its key code is read from the event on key down.
                if (actionId == EditorInfo.IME_ACTION_GO ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                        event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
                    reachability();
                    return true;
                }
                return false;
            }
        });

        // Hostnames entered earlier are stored under this key and reloaded as autocomplete
        // entries.
        listPrefs = new ListPrefs("reach_history");
        hostnameAdapter = new ArrayAdapter<>(context,
                R.layout.autocomplete, listPrefs.getList());
        reachHost.setAdapter(hostnameAdapter);

        reachTool = new ReachTool(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the view was never created, so reachTool was never assigned.
        if (reachTool != null) {
            reachTool.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so while the arguments carry "extra_host" the field is
        // cleared and refilled with that host each time the fragment comes back.
        Bundle bundle = getArguments();
        if (bundle != null){
            String host = bundle.getString("extra_host");
            host = Utils.cutPort(host);
            TextKeyListener.clear(reachHost.getText());
            reachHost.append(host);
        }
    }

    private void reachability() {
        // The same control doubles as stop: while a run is active, a tap or Enter cancels it
        // instead of starting another.
        if (inProgress){
            reachTool.stop();
        } else {
            if (!Utils.isOnline()) {
                Utils.show(getString(R.string.app_online_fail));
                return;
            }

            // The host is taken from the field through Utils.fixEdit and Utils.fixHost, and it
            // must pass Utils.isValidAddress before anything is saved or started.
            String host = Utils.fixHost(Utils.fixEdit(reachHost));
            if (!Utils.isValidAddress(host)) {
                Utils.show(getString(R.string.app_inv_host));
                return;
            }

            Utils.hideKeyboard(context);
            // The adapter gets the host only when listPrefs.updateList returns true, which keeps
            // the suggestions in line with what the history accepted.
            if (listPrefs.updateList(host)){
                hostnameAdapter.add(host);
                hostnameAdapter.notifyDataSetChanged();
            }

            // The current tab index is passed along with the host.
            reachTool.start(viewPager.getCurrentItem(), host);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttonStart) {
            reachability();
        }
    }

    @Override
    public void onTaskStart() {
        // The flag is set before the UI work is posted, so a tap that arrives in between already
        // takes the stop path.
        inProgress = true;
        inMain(new Runnable() {
            @Override
            public void run() {
                showProgress(true);
                buttonStart.setImageResource(R.mipmap.ic_close_light);
                // Results from the previous run are removed from every tab, not just the visible
                // one.
                containerAll.removeAllViews();
                containerMe.removeAllViews();
                containerWorld.removeAllViews();
            }
        });
    }

    @Override
    public void onTaskUpdate(final ReachData reach) {
        inMain(new Runnable() {
            @Override
            public void run() {
                // Each result type maps to one tab key; a type not listed here produces no block.
                switch (reach.getType()){
                    case REACH_LOCAL:
                        addInfoBlock(reach, TAB_LOCAL);
                        break;
                    case REACH_REMOTE:
                        addInfoBlock(reach, TAB_GLOBAL);
                        break;
                    case REACH_WORLD:
                        addInfoBlock(reach, TAB_WORLD);
                        break;
                }
            }
        });
    }

    @Override
    public void onTaskFinish() {
        // The flag is cleared here, so the next tap starts a new run rather than stopping.
        inProgress = false;
        inMain(new Runnable() {
            @Override
            public void run() {
                showProgress(false);
                buttonStart.setImageResource(R.mipmap.ic_right_light);
            }
        });
    }

    private void addInfoBlock(ReachData data, String tabTitle) {
        View view = View.inflate(context, R.layout.reach_item, null);
        LinearLayout layout = view.findViewById(R.id.reach_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are in pixels: 5 on the left, right and bottom, and none on top.
        params.setMargins(5, 0, 5, 5);

        String msg;
        // Success and failure differ only in the status word and in the light or dark background.
        if (data.isOk()){
            msg = getString(R.string.app_test_ok);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_rch_light));
        } else {
            msg = getString(R.string.app_test_err);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_rch_dark));
        }
        // Builds a title such as "<test label>: <data title> (<ok or error label>)" from the three
        // strings.
        String title = Utils.format("%s: %s (%s)", getString(R.string.app_test), data.getTitle(), msg);
        ((TextView) view.findViewById(R.id.speed_title)).setText(title);
        ((TextView) view.findViewById(R.id.speed_subtitle)).setText(data.getResult());

        // With an empty key the block is built but never attached.
        if (TextUtils.isEmpty(tabTitle)) return;

        // A key that matches none of the three constants leaves the block unattached.
        if (tabTitle.equalsIgnoreCase(TAB_LOCAL)) {
            containerMe.addView(view, params);
        } else if (tabTitle.equalsIgnoreCase(TAB_GLOBAL)){
            containerAll.addView(view, params);
        } else if (tabTitle.equalsIgnoreCase(TAB_WORLD)){
            containerWorld.addView(view, params);
        }
    }
}
