/*
 * Shows the saved SSH connections as a list, swapping in an empty-state panel when there are none,
 * and offers a button that opens the screen for adding one. onCreateView inflates the layout,
 * registers the activity-result launcher, wires the button and list, and then fills the list
 * through refreshList. refreshList rebuilds the store and adapter on every call and switches which
 * of the list or empty panel is visible.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d0_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.callbacks.ConsumerWrapper;
import app.connections.ConnectionStore;
import app.ftp.actions.BaseFragment;
import app.launcher.ActivityLauncher;
import app.records.SshEntry;
import app.ui.list.RecordListAdapter;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.PremiumActivity;

public class SshListFragment extends BaseFragment implements View.OnClickListener {

	public ConnectionStore sshStore;
	public RecordListAdapter adapter;
	public ActivityLauncher launcher;
	public RecyclerView recyclerView;
	public FloatingActionButton addButton;

	public View emptyState;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.ssh_list_view, container, false);

		// Registered during view creation, before the fragment starts, as the activity-result API
		// requires; TabHolder is the callback that receives the add screen's result.
		launcher = registerForActivityResult(new s0_2(2), new TabHolder(this, 0));

		addButton = (FloatingActionButton) view.findViewById(R.id.ssh_add);
		addButton.setOnClickListener(this);

		emptyState = view.findViewById(R.id.empty_state);
		((ImageView) emptyState.findViewById(R.id.empty_icon)).setImageResource(R.drawable.terminal);
		((TextView) emptyState.findViewById(R.id.empty_desc)).setText(R.string.app_empty_ssh);
		((TextView) emptyState.findViewById(R.id.empty_hint)).setText(R.string.app_empty_hint_add);

		LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(host, layoutManager.a);

		recyclerView = (RecyclerView) view.findViewById(R.id.ssh_list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.addOnScrollListener(new d0_2(this, 3));

		// Must run after recyclerView is assigned, because refreshList sets its adapter and
		// visibility.
		refreshList();

		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Clearing first means repeated calls do not stack duplicate items from the inflated menu.
		menu.clear();

		inflater.inflate(R.menu.menu, menu);

		// The premium item is visible only when PremiumActivity reports that no offer can be
		// shown.
		menu.findItem(R.id.action_vip).setVisible(!PremiumActivity.canShowOffer());

		super.onCreateOptionsMenu(menu, inflater);
	}

	public final void refreshList() {

		// The store is replaced on every refresh, so the list is built from a new ConnectionStore
		// each time.
		sshStore = new ConnectionStore(1);

		ArrayList fileList = new ArrayList();

		for (Object name : sshStore.names) {

			fileList.add(new SshEntry((String) name));
		}

		adapter = new RecordListAdapter(host, fileList);

		recyclerView.setAdapter(adapter);

		// Each refresh creates a new adapter, so the item listener has to be attached again every
		// time.
		adapter.itemListener = new ConsumerWrapper(this, 5);

		adapter.notifyDataSetChanged();

		// Visibility follows the adapter's records: with zero saved connections the empty panel
		// shows and the list is hidden.
		if (((ArrayList) adapter.records).isEmpty()) {

			emptyState.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {

			emptyState.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onClick(View anchor) {

		// Only the add button acts; clicks from any other view are ignored.
		if (anchor == addButton) {

			addButton.performHapticFeedback(16);

			Intent intent = new Intent(host, NewSSH.class);

			intent.putExtra("extra_mode", 0);

			// Launching through the registered launcher routes the add screen's result back to the
			// callback set up in onCreateView.
			launcher.launch(intent);
		}
	}
}
