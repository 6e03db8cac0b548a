/*
 * Lists saved FTP sites and opens the NewFTP screen to add one. onCreateView inflates the layout
 * and registers the activity-result launcher. It then sets up the empty-state view and the
 * vertical RecyclerView and calls loadSites. loadSites builds a new ConnectionStore, wraps each
 * stored entry in a SiteInfo and installs a new adapter. Either the empty view or the list is
 * shown, depending on whether any site was loaded. The add button launches NewFTP through the
 * launcher registered in onCreateView, so that registration must happen before any click.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.v0_2;
import androidx.fragment.app.s0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d0_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.connections.ConnectionStore;
import app.connections.SiteInfo;
import app.ftp.actions.BaseFragment;
import app.ui.list.RecordListAdapter;
import results.ActivityLauncher;
import callbacks.ConsumerWrapper;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.PremiumActivity;

public class FtpListFragment extends BaseFragment implements View.OnClickListener {

    public FloatingActionButton addButton;
    public RecyclerView recyclerView;
    public RecordListAdapter adapter;
    public View emptyView;
    public ActivityLauncher launcher;
    public ConnectionStore siteStore;

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
        // The VIP action is visible only when PremiumActivity.canShowOffer() returns false.
        menu.findItem(R.id.action_vip).setVisible(!PremiumActivity.canShowOffer());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ftp_list_view, container, false);
        // Registered while the view is built, so launcher is already set when onClick uses it;
        // results go to a ConsumerWrapper built with this fragment and 4.
        launcher = registerForActivityResult(
                new s0_2(2),
                new ConsumerWrapper(this, 4));
        addButton = view.findViewById(R.id.sites_add);
        addButton.setOnClickListener(this);
        emptyView = view.findViewById(R.id.empty_state);
        ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.folder);
        ((TextView) emptyView.findViewById(R.id.empty_desc)).setText(R.string.app_empty_ftp);
        ((TextView) emptyView.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_add);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
        androidx.recyclerview.widget.b0_2 decoration = new androidx.recyclerview.widget.b0_2(host, layoutManager.a);
        recyclerView = view.findViewById(R.id.sites_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new d0_2(this, 2));
        // loadSites uses recyclerView and emptyView, so it must run after both are looked up
        // above.
        loadSites();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Each call replaces the store and the adapter rather than updating the old ones. For example,
     * a store with entries "a" and "b" gives two SiteInfo rows and shows the list, while a store
     * with no entries leaves the list GONE and the empty view VISIBLE.
     */
    public final void loadSites() {
        siteStore = new ConnectionStore(0);
        ArrayList<SiteInfo> siteList = new ArrayList<>();
        for (String hostKey : siteStore.entries) {
            siteList.add(new SiteInfo(hostKey));
        }
        adapter = new RecordListAdapter(host, siteList);
        recyclerView.setAdapter(adapter);
        // The v0_2 built with this fragment and 27 is set after the adapter is attached;
        // notifyDataSetChanged then redraws the rows.
        adapter.recordList = new v0_2(this, 27);
        adapter.notifyDataSetChanged();
        // Visibility follows the adapter's siteList, so exactly one of the empty view and the list
        // is shown.
        if (adapter.siteList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == addButton) {
            addButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            Intent intent = new Intent(host, NewFTP.class);
            // extra_mode 0 is read by NewFTP to choose how it opens.
            intent.putExtra("extra_mode", 0);
            launcher.launch(intent);
        }
    }

}
