/*
 * Shows the saved SSH connections as a list and lets the user open, add, edit, remove or reuse
 * them. initAdapter reads the entries from a fresh SSHList and switches between the list and an
 * empty-state label. It runs when the view is created and again whenever NewSSH returns RESULT_OK
 * for REQUEST_CODE. A tap starts SSHSession with the entry's host, login, password and terminal as
 * extras, while a long press opens a menu whose choice index is read as a MenuSite ordinal. Menu
 * actions open another tool fragment with the host in a bundle, copy or share the host, relaunch
 * NewSSH in edit mode, or delete the entry after confirmation.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.ssh.SSHData;
import webtools.ddm.com.webtools.tools.ssh.SSHList;
import webtools.ddm.com.webtools.ui.NewSSH;
import webtools.ddm.com.webtools.ui.SSHSession;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.ui.adapters.FragmentsAdapter;
import webtools.ddm.com.webtools.ui.adapters.SSHAdapter;
import webtools.ddm.com.webtools.utils.Utils;

public class SSHFragment extends SuperFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AbsListView.OnScrollListener {

    /**
     * The constant order must match the entries of R.array.array_telnet, because the picked item
     * index is used directly with values(); an array with more entries than constants would index
     * past the end.
     */
    private enum MenuSite {
        MENU_HTTP,
        MENU_REACH,
        MENU_SPEEDTEST,
        MENU_EDIT,
        MENU_CURL,
        MENU_SURL,
        MENU_REMOVE;
    }

    /**
     * Shared by the add and edit launches, so a successful result from either one reloads the
     * list.
     */
    private final int REQUEST_CODE = 1010;

    private TextView sshEmpty;
    private ListView listView;
    private SSHAdapter adapter;
    private SSHList sshList;
    private FloatingActionButton buttonAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ssh_list_view, container, false);

        buttonAdd = rootView.findViewById(R.id.ssh_add);
        buttonAdd.setOnClickListener(this);
        sshEmpty = rootView.findViewById(R.id.ssh_empty);

        listView = rootView.findViewById(R.id.ssh_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);

        initAdapter();
        return rootView;
    }

    /**
     * Builds a new SSHList and reads it again on each call instead of patching the existing
     * adapter.
     */
    private void initAdapter() {
        sshList = new SSHList();
        ArrayList<SSHData> dataArrayList = sshList.readList();

        adapter = new SSHAdapter(context, dataArrayList);
        listView.setAdapter(adapter);

        // Afterwards exactly one of the empty label and the list is visible.
        if (adapter.isEmpty()) {
            sshEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            sshEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result, such as a cancelled editor, leaves the current list as it is.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttonAdd) {
            Intent intent = new Intent(context, NewSSH.class);
            // The mode is sent as the enum's ordinal, so NewSSH reads it back as an int.
            intent.putExtra("extra_mode", Utils.ExtraMode.ADD.ordinal());
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SSHData sshData = adapter.getItem(position);
        if (sshData != null) {
            // The session screen receives host, login and password under the same extra keys that
            // the edit launch sends to NewSSH, plus the terminal.
            Intent intent = new Intent(context, SSHSession.class);
            intent.putExtra("extra_host", sshData.getHost());
            intent.putExtra("extra_username", sshData.getLogin());
            intent.putExtra("extra_password", sshData.getPassword());
            intent.putExtra("extra_terminal", sshData.getTerminal());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showMenuSiteDialog(position);
        // Returning true consumes the long press so that it does not also fire onItemClick.
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // firstVisibleItem stays 0 while the first row is still visible, so the add button shows
        // near the top and hides once that row scrolls away.
        if (firstVisibleItem > 0) buttonAdd.hide();
        else buttonAdd.show();
    }

    /**
     * Required by AbsListView.OnScrollListener; only onScroll is used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private void showMenuSiteDialog(final int position) {
        // Returns without showing a dialog when isValid() is false.
        if (!isValid()) return;
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(getString(R.string.app_menu));
        mBuilder.setItems(getResources().getStringArray(R.array.array_telnet), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int id) {
                // The entry is looked up when a menu item is chosen, using the position captured
                // at the long press.
                final SSHData sshData = adapter.getItem(position);
                String newUrl = null;
                if (sshData != null)
                    newUrl = sshData.getHost();
                switch (MenuSite.values()[id]){
                    // The three tool shortcuts pass the host under "extra_host", the key that
                    // ReachFragment reads from its arguments in onResume.
                    case MENU_HTTP:
                        if (!TextUtils.isEmpty(newUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_host", newUrl);
                            showFragment(FragmentsAdapter.Menu.HTTP, bundle);
                        }
                        break;
                    case MENU_REACH:
                        if (!TextUtils.isEmpty(newUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_host", newUrl);
                            showFragment(FragmentsAdapter.Menu.REACH, bundle);
                        }
                        break;
                    case MENU_SPEEDTEST:
                        if (!TextUtils.isEmpty(newUrl)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_host", newUrl);
                            showFragment(FragmentsAdapter.Menu.SPEED_TEST, bundle);
                        }
                        break;
                    // Edit mode reuses REQUEST_CODE and also passes the entry name, so saving
                    // reloads the list through onActivityResult.
                    case MENU_EDIT:
                        if (sshData != null){
                            Intent intent = new Intent(context, NewSSH.class);
                            intent.putExtra("extra_mode", Utils.ExtraMode.EDIT.ordinal());
                            intent.putExtra("add_ssh_name", sshData.getName());
                            intent.putExtra("extra_host", sshData.getHost());
                            intent.putExtra("extra_username", sshData.getLogin());
                            intent.putExtra("extra_password", sshData.getPassword());
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                        break;
                    case MENU_CURL:
                        // Copy and share act only on a non-empty host.
                        if (!TextUtils.isEmpty(newUrl)) {
                            Utils.copyText(newUrl);
                            Utils.show(getString(R.string.app_copy_ok));
                        }
                        break;
                    case MENU_SURL:
                        if (!TextUtils.isEmpty(newUrl)) {
                            Utils.shareText(context, newUrl);
                        }
                        break;
                    case MENU_REMOVE:
                        if (sshData != null){
                            if (!isValid()) return;
                            final String sshName = sshData.getName();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(Utils.format("%s %s?", getString(R.string.app_remove), sshName));
                            // Not cancelable, so the dialog closes only through Yes or No.
                            builder.setCancelable(false);
                            builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Storage is updated by name first, and then the adapter drops
                                    // the row at the captured position.
                                    sshList.remove(sshData.getName());
                                    adapter.remove(adapter.getItem(position));
                                    adapter.notifyDataSetChanged();
                                    // Once the last entry is gone the empty label replaces the
                                    // list; the list comes back only on the next initAdapter.
                                    if (adapter.isEmpty()) {
                                        sshEmpty.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // A null listener on No just dismisses the dialog.
                            builder.setNegativeButton(getString(R.string.app_no), null);
                            builder.create().show();
                        }
                        break;
                }
            }
        });
        AlertDialog.Builder alert = mBuilder;
        alert.create().show();
    }
}
