/*
 * Lists the saved FTP sites from SiteList, opens an FTP session when a row is tapped, and offers a
 * menu of actions for a site on long press. initAdapter rebuilds both the store and the adapter,
 * and toggles between the list and an empty-state text. It runs when the view is created and again
 * when the add/edit activity, launched under REQUEST_CODE, returns RESULT_OK. The same layout
 * holds a rating prompt, whose display depends on a launch counter and a "rate" flag kept in Utils
 * preferences. Scrolling past the first row hides the add button.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.ftp.FTPData;
import webtools.ddm.com.webtools.tools.ftp.SiteList;
import webtools.ddm.com.webtools.ui.FTPSession;
import webtools.ddm.com.webtools.ui.NewFTP;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.ui.adapters.FragmentsAdapter;
import webtools.ddm.com.webtools.ui.adapters.SitesAdapter;
import webtools.ddm.com.webtools.utils.Utils;

/**
 * FTP keeper tool fragment.
 */
public class FTPFragment extends SuperFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Store of saved sites, replaced on each initAdapter call; the remove dialog deletes from it
     * by site name.
     */
    private SiteList siteList;
    private ListView listView;
    private SitesAdapter adapter;
    private FloatingActionButton buttonAdd;
    private Button buttonHide;
    private Button buttonNo;
    private Button buttonYes;
    private LinearLayout linearRate;
    private TextView sitesEmpty;
    /**
     * Shared by the add and edit launches, so onActivityResult reloads the list after either one.
     */
    private final int REQUEST_CODE = 1010;

    public FTPFragment() {
    }

    /**
     * Reads the list fresh and installs a new adapter, discarding the previous one; listView and
     * sitesEmpty must already be bound, which onCreateView does before calling this.
     */
    private void initAdapter() {
        siteList = new SiteList();
        ArrayList<FTPData> sites = siteList.readList();
        adapter = new SitesAdapter(context, sites);
        listView.setAdapter(adapter);
        if (adapter.isEmpty()) {
            sitesEmpty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            sitesEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Menu entries come from R.array.array_site and are mapped by index onto MenuSite, so the
     * array order must match the enum's declaration order.
     */
    private void showMenuSiteDialog(final int position) {
        if (!isValid()) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(getString(R.string.app_menu));
        String[] array = getResources().getStringArray(R.array.array_site);
        alert.setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int n) {
                // The site is looked up by position when an item is chosen; host stays null if no
                // item is found, and every host-based action below is skipped when host is empty.
                FTPData data = adapter.getItem(position);
                String host = null;
                if (data != null) {
                    host = data.getHost();
                }

                // n picks the constant by ordinal, so the menu array may have at most seven
                // entries; an eighth index would run past values().
                MenuSite selectedSite = MenuSite.values()[n];
                switch (selectedSite) {
                    case MENU_CURL:
                        if (!TextUtils.isEmpty(host)) {
                            Utils.copyText(host);
                            Utils.show(getString(R.string.app_copy_ok));
                        }
                        break;
                    case MENU_SURL:
                        if (!TextUtils.isEmpty(host)) {
                            Utils.shareText(context, host);
                        }
                        break;
                    case MENU_SPEEDTEST:
                        if (!TextUtils.isEmpty(host)) {
                            // The host goes under "extra_host", which the target fragment reads
                            // from its arguments; HttpFragment.onResume does this and strips any
                            // port.
                            Bundle args = new Bundle();
                            args.putString("extra_host", host);
                            showFragment(FragmentsAdapter.Menu.SPEED_TEST, args);
                        }
                        break;
                    case MENU_HTTP:
                        if (!TextUtils.isEmpty(host)) {
                            Bundle args = new Bundle();
                            args.putString("extra_host", host);
                            showFragment(FragmentsAdapter.Menu.HTTP, args);
                        }
                        break;
                    case MENU_REACH:
                        if (!TextUtils.isEmpty(host)) {
                            Bundle args = new Bundle();
                            args.putString("extra_host", host);
                            showFragment(FragmentsAdapter.Menu.REACH, args);
                        }
                        break;
                    case MENU_EDIT:
                        if (data != null) {
                            // Edit mode passes every stored field so NewFTP can prefill its form;
                            // the reply comes back through REQUEST_CODE and reloads the list.
                            Intent intent = new Intent(context, NewFTP.class);
                            intent.putExtra("extra_mode",
                                    Utils.ExtraMode.EDIT.ordinal());
                            intent.putExtra("add_site_name", data.getName());
                            intent.putExtra("extra_host", data.getHost());
                            intent.putExtra("extra_username", data.getLogin());
                            intent.putExtra("extra_password", data.getPassword());
                            intent.putExtra("add_site_anon", data.isAnonimous());
                            intent.putExtra("add_site_imp", data.useImplicit());
                            intent.putExtra("add_site_mode", data.getMode());
                            intent.putExtra("add_site_sec", data.useFTPS());
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                        break;
                    case MENU_REMOVE:
                        if (data != null) {
                            // The fragment state is checked again because time passes between
                            // opening the menu and picking Remove.
                            if (!isValid()) {
                                return;
                            }

                            final String name = data.getName();
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(getString(R.string.app_name));
                            alert.setMessage(Utils.format("%s %s?",
                                    getString(R.string.app_remove), name));
                            alert.setCancelable(false);
                            alert.setPositiveButton(getString(R.string.app_yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int n) {
                                            // The store is updated by name and the adapter by the
                                            // position captured when the menu opened; only the
                                            // empty case changes visibility, because a list with
                                            // entries is already shown.
                                            siteList.remove(data.getName());
                                            adapter.remove(adapter.getItem(position));
                                            adapter.notifyDataSetChanged();
                                            if (adapter.isEmpty()) {
                                                sitesEmpty.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                            alert.setNegativeButton(getString(R.string.app_no), null);
                            alert.create().show();
                        }
                        break;
                }
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add or edit reloads; a cancelled one leaves the list as it was.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initAdapter();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button is tested on its own; a given view matches at most one of them.
        if(v == buttonAdd){
            Intent intent = new Intent(context, NewFTP.class);
            intent.putExtra("extra_mode", Utils.ExtraMode.ADD.ordinal());
            startActivityForResult(intent, REQUEST_CODE);
        }
        if (v == buttonYes) {
            try {
                // The "rate" flag is written before the store page is opened, so if starting the
                // activity throws, the error toast shows and the prompt stays visible, yet the
                // flag is already true.
                Utils.writeBool("rate", true);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=webtools.ddm.com.webtools"));
                startActivity(marketIntent);
                Utils.logEvent("app_rate");
                linearRate.setVisibility(View.GONE);
            } catch (Exception e) {
                Utils.show(getString(R.string.app_error));
            }
        }
        if (v == buttonNo) {
            // No also marks the app as rated, so the prompt is not shown again.
            Utils.writeBool("rate", true);
            linearRate.setVisibility(View.GONE);
        }
        if (v == buttonHide) {
            // Hide writes false, so the prompt can come back once the launch counter passes 8
            // again.
            Utils.writeBool("rate", false);
            linearRate.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View rootView = inflater.inflate(R.layout.ftp_list_view, parent, false);
        buttonAdd = rootView.findViewById(R.id.sites_add);
        buttonAdd.setOnClickListener(this);
        sitesEmpty = rootView.findViewById(R.id.sites_empty);
        listView = rootView.findViewById(R.id.sites_list);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        initAdapter();

        linearRate = rootView.findViewById(R.id.layout_rate);
        buttonYes = rootView.findViewById(R.id.button_yes);
        buttonYes.setOnClickListener(this);
        buttonHide = rootView.findViewById(R.id.button_hide);
        buttonHide.setOnClickListener(this);
        buttonNo = rootView.findViewById(R.id.button_no);
        buttonNo.setOnClickListener(this);

        // Show the rate prompt after enough launches unless already rated
        int howMany = Utils.readInt("nlaunchr", 7);
        boolean isRated = Utils.readBool("rate", false);
        // The counter defaults to 7. On the first view it becomes 8, which is not above 8, and 8
        // is stored. On the second view it becomes 9, so the prompt shows and the counter resets
        // to 0; nine more views are needed before it shows again. Once rated, the counter just
        // keeps growing.
        howMany++;
        if (howMany > 8) {
            if (!isRated) {
                linearRate.setVisibility(View.VISIBLE);
                howMany = 0;
            }
        }
        Utils.writeInt("nlaunchr", howMany);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row opens FTPSession with the same extras the edit path sends, apart from the
        // mode; no result is expected.
        FTPData data = adapter.getItem(position);
        if (data != null) {
            String pass = data.getPassword();
            String login = data.getLogin();
            boolean sec = data.useFTPS();
            boolean anon = data.isAnonimous();
            boolean implicit = data.useImplicit();
            int mode = data.getMode();

            Intent intent = new Intent(context, FTPSession.class);
            intent.putExtra("add_site_name", data.getName());
            intent.putExtra("extra_host", data.getHost());
            intent.putExtra("extra_username", login);
            intent.putExtra("extra_password", pass);
            intent.putExtra("add_site_sec", sec);
            intent.putExtra("add_site_anon", anon);
            intent.putExtra("add_site_imp", implicit);
            intent.putExtra("add_site_mode", mode);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the normal item click does not also fire.
        showMenuSiteDialog(position);
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Called on every scroll event; the add button is shown only while the first visible row
        // is index 0.
        if (firstVisibleItem > 0) {
            buttonAdd.hide();
        } else {
            buttonAdd.show();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Declaration order must match the entries of R.array.array_site, because the dialog index
     * selects the constant.
     */
    private enum MenuSite {
        MENU_HTTP,
        MENU_REACH,
        MENU_SPEEDTEST,
        MENU_EDIT,
        MENU_CURL,
        MENU_SURL,
        MENU_REMOVE
    }
}
