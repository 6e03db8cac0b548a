/*
 * Lists saved telnet hosts in a RecyclerView with an empty-state placeholder, and opens NewTelnet
 * from a floating add button. onCreateView must run first: it registers the result launcher and
 * binds the views that onClick and loadList use, then calls loadList. loadList rebuilds the
 * adapter from a new ConnectionStore on every call.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.s0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d0_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.ftp.actions.BaseFragment;
import app.ui.list.RecordListAdapter;
import callbacks.ConsumerWrapper;
import app.connections.ConnectionStore;
import models.TelnetEntry;
import results.ActivityLauncher;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.PremiumActivity;

public class TelnetListFragment extends BaseFragment implements View.OnClickListener {

	public FloatingActionButton addButton;
	public RecordListAdapter adapter;
	public View emptyState;
	public RecyclerView list;
	public ActivityLauncher launcher;
	public ConnectionStore store;

	public final void loadList() {
		// A new store is built on each call, and each of its host strings becomes one TelnetEntry
		// row.
		this.store = new ConnectionStore(2);
		ArrayList<TelnetEntry> siteList = new ArrayList<TelnetEntry>();
		for (String host : this.store.entries) {
			siteList.add(new TelnetEntry(host));
		}
		this.adapter = new RecordListAdapter(this.host, siteList);
		this.list.setAdapter(this.adapter);
		// The item listener is stored in the adapter's recordList field, and notifyDataSetChanged
		// then redraws the new rows.
		this.adapter.recordList = new TelnetItemListener(this, 0);
		this.adapter.notifyDataSetChanged();
		// An empty list shows the placeholder and hides the RecyclerView, and a non-empty list
		// does the reverse, so exactly one of them is visible.
		if (((ArrayList) this.adapter.siteList).isEmpty()) {
			this.emptyState.setVisibility(View.VISIBLE);
			this.list.setVisibility(View.GONE);
			return;
		}
		this.emptyState.setVisibility(View.GONE);
		this.list.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onClick(View view) {
		if (view == this.addButton) {
			this.addButton.performHapticFeedback(16);
			Intent intent = new Intent(this.host, NewTelnet.class);
			// NewTelnet is opened with extra_mode 0, and its result returns through the launcher
			// registered in onCreateView.
			intent.putExtra("extra_mode", 0);
			this.launcher.launch(intent);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu, menu);
		// The VIP item is shown only when PremiumActivity.canShowOffer() returns false.
		menu.findItem(R.id.action_vip).setVisible(!PremiumActivity.canShowOffer());
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View inflate = inflater.inflate(R.layout.telnet_list_view, container, false);
		// The launcher is registered while the view is created, before onClick can use it.
		this.launcher = registerForActivityResult(new s0_2(2), new ConsumerWrapper(this, 7));
		this.addButton = inflate.findViewById(R.id.telnet_add);
		this.addButton.setOnClickListener(this);
		this.emptyState = inflate.findViewById(R.id.empty_state);
		((ImageView) this.emptyState.findViewById(R.id.empty_icon)).setImageResource(R.drawable.terminal);
		((TextView) this.emptyState.findViewById(R.id.empty_desc)).setText(R.string.app_empty_telnet);
		((TextView) this.emptyState.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_add);
		LinearLayoutManager layoutManager = new LinearLayoutManager(1);
		RecyclerView.ItemDecoration itemDecoration = new androidx.recyclerview.widget.b0_2(this.host, layoutManager.a);
		this.list = inflate.findViewById(R.id.telnet_list);
		this.list.setLayoutManager(layoutManager);
		this.list.addItemDecoration(itemDecoration);
		this.list.addOnScrollListener(new d0_2(this, 4));
		// loadList runs last because it uses the list, the empty-state view and the layout set up
		// above.
		loadList();
		setHasOptionsMenu(true);
		return inflate;
	}
}
