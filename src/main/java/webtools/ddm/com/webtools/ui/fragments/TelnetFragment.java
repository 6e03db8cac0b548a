/*
 * Lists the saved telnet hosts, read from TelnetList into a TelnetAdapter, and shows an empty
 * placeholder instead of the list when there are none. Tapping a row opens TelnetSession with that
 * host and terminal. A long press opens a menu that copies or shares the host, passes it to the
 * HTTP, reach or speed-test tool, edits it, or removes it after confirmation. Adding and editing
 * both start NewTelnet for a result, and a successful result rebuilds the list from storage.
 * Scrolling away from the top hides the add button.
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
import webtools.ddm.com.webtools.tools.telnet.TelnetData;
import webtools.ddm.com.webtools.tools.telnet.TelnetList;
import webtools.ddm.com.webtools.ui.NewTelnet;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.ui.TelnetSession;
import webtools.ddm.com.webtools.ui.adapters.FragmentsAdapter;
import webtools.ddm.com.webtools.ui.adapters.TelnetAdapter;
import webtools.ddm.com.webtools.utils.Utils;

public class TelnetFragment extends SuperFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
    /**
     * Shared by the add and edit launches, so onActivityResult reloads the list after either one
     * finishes with RESULT_OK.
     */
    private final int REQUEST_CODE = 1010;
    private FloatingActionButton buttonAdd;
    private ListView listView;
    private TextView telnetEmpty;
    private TelnetAdapter adapter;
    private TelnetList telnetList;

    /**
     * Menu choices are looked up by the index the dialog reports, so the constant order must match
     * the entries of R.array.array_telnet one for one. For example, the first entry maps to
     * MENU_HTTP and the fourth to MENU_EDIT.
     */
    private enum MenuSite {
        MENU_HTTP, MENU_REACH, MENU_SPEEDTEST, MENU_EDIT,
        MENU_CURL, MENU_SURL, MENU_REMOVE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.telnet_list_view, container, false);

        buttonAdd = v.findViewById(R.id.telnet_add);
        buttonAdd.setOnClickListener(this);

        telnetEmpty = v.findViewById(R.id.telnet_empty);
        listView = v.findViewById(R.id.telnet_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);

        // Must run after listView and telnetEmpty are bound, because initAdapter writes to both.
        initAdapter();

        return v;
    }

    /**
     * Builds a new adapter from a fresh read of the stored hosts rather than patching the old one.
     * It then shows either the list or the empty placeholder, depending on whether anything was
     * read.
     */
    private void initAdapter() {
        telnetList = new TelnetList();
        ArrayList<TelnetData> list = telnetList.readList();
        adapter = new TelnetAdapter(context, list);
        listView.setAdapter(adapter);

        if (adapter.isEmpty()) {
            telnetEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            telnetEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == buttonAdd) {
            Intent i = new Intent(context, NewTelnet.class);
            // The mode is sent as the int ordinal of Utils.ExtraMode, not as the enum itself, so
            // the receiving screen reads it back as an int.
            i.putExtra("extra_mode", Utils.ExtraMode.ADD.ordinal());
            startActivityForResult(i, REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TelnetData item = adapter.getItem(position);
        // A null item makes the tap do nothing.
        if (item != null) {
            Intent i = new Intent(context, TelnetSession.class);
            i.putExtra("extra_host", item.getHost());
            i.putExtra("extra_terminal", item.getTerminal());
            startActivity(i);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click for the same touch.
        showMenuSiteDialog(position);
        return true;
    }

    private void showMenuSiteDialog(final int position) {
        // No dialog is built when isValid() is false.
        if (!isValid()) return;
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
        alt_bld.setTitle(getString(R.string.app_menu));
        alt_bld.setItems(getResources().getStringArray(R.array.array_telnet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String url;
                final TelnetData item = adapter.getItem(position);
                // url stays null for a missing item. TextUtils.isEmpty treats null as empty, so
                // the copy, share and tool cases then do nothing.
                if (item != null) url = item.getHost();
                else url = null;
                switch (MenuSite.values()[which]) {
                    case MENU_CURL:
                        if (!TextUtils.isEmpty(url)) {
                            Utils.copyText(url);
                            Utils.show(getString(R.string.app_copy_ok));
                        }
                        break;
                    case MENU_SURL:
                        if (!TextUtils.isEmpty(url)) {
                            Utils.shareText(context, url);
                        }
                        break;
                    case MENU_HTTP:
                        if (!TextUtils.isEmpty(url)) {
                            // The host goes to the target tool fragment under the extra_host key.
                            // The reach and speed-test cases below do the same with their own menu
                            // entry.
                            Bundle b = new Bundle();
                            b.putString("extra_host", url);
                            showFragment(FragmentsAdapter.Menu.HTTP, b);
                        }
                        break;
                    case MENU_REACH:
                        if (!TextUtils.isEmpty(url)) {
                            Bundle b = new Bundle();
                            b.putString("extra_host", url);
                            showFragment(FragmentsAdapter.Menu.REACH, b);
                        }
                        break;
                    case MENU_SPEEDTEST:
                        if (!TextUtils.isEmpty(url)) {
                            Bundle b = new Bundle();
                            b.putString("extra_host", url);
                            showFragment(FragmentsAdapter.Menu.SPEED_TEST, b);
                        }
                        break;
                    case MENU_EDIT:
                        // Editing sends the current name, host and terminal so the form opens
                        // pre-filled, and the result returns through the same REQUEST_CODE.
                        if (item != null) {
                            Intent tnt = new Intent(context, NewTelnet.class);
                            tnt.putExtra("extra_mode", Utils.ExtraMode.EDIT.ordinal());
                            tnt.putExtra("add_telnet_name", item.getName());
                            tnt.putExtra("extra_host", item.getHost());
                            tnt.putExtra("extra_terminal", item.getTerminal());
                            startActivityForResult(tnt, REQUEST_CODE);
                        }
                        break;
                    case MENU_REMOVE:
                        if (item != null) {
                            if (!isValid()) return;
                            final String name = item.getName();
                            AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
                            alt_bld.setTitle(getString(R.string.app_name));
                            // The prompt is the localized remove word followed by the host name
                            // and a question mark.
                            alt_bld.setMessage(Utils.format("%s %s?", getString(R.string.app_remove), name));
                            // The dialog cannot be dismissed by back or an outside touch, so the
                            // user must pick Yes or No.
                            alt_bld.setCancelable(false);
                            alt_bld.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The stored entry is removed by name and the adapter row by
                                    // the long-pressed position. This keeps storage and the
                                    // visible list in step without rereading from storage.
                                    telnetList.remove(item.getName());
                                    adapter.remove(adapter.getItem(position));
                                    // Removing the last host swaps the list for the empty
                                    // placeholder.
                                    adapter.notifyDataSetChanged();
                                    if (adapter.isEmpty()) {
                                        telnetEmpty.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            // A null listener on No just closes the dialog and leaves everything
                            // unchanged.
                            alt_bld.setNegativeButton(getString(R.string.app_no), null);
                            AlertDialog alert = alt_bld.create();
                            alert.show();
                        }
                        break;
                }
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The add button hides once the first row has scrolled off. For example, firstVisibleItem
        // 2 hides it, and scrolling back to 0 shows it again.
        if (firstVisibleItem > 0) buttonAdd.hide();
        else buttonAdd.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the list as it is, and only RESULT_OK triggers a full
        // reload from storage.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initAdapter();
        }
    }
}
