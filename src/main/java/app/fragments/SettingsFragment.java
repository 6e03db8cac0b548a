/*
 * Builds a three-tab settings screen (FTP, Telnet/SSH, browser) inside a ViewPager with a
 * TabLayout, fills each widget from freshly created settings objects or from Prefs, and attaches a
 * change listener to most widgets. onCreateView must run before the public settings and widget
 * fields are used, since it is where they are all assigned. The FTP directory can be typed or
 * picked: onClick opens a folder dialog, and onActivityResult writes the chosen path back into the
 * same field, which reaches its text watcher. A menu action asks for confirmation before handing
 * the positive answer to ClearConfirmListener, and switching tabs hides the keyboard.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.belromex.dirdialog.DirDialog;
import com.belromex.dirdialog.DirDialogUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ftp.actions.BaseFragment;
import connections.FtpSettings;
import app.ui.list.PageAdapter;
import app.ui.list.PageEntry;
import unnamed.Prefs;
import serial.BookmarkStore;
import terminal.TerminalSettings;
import util.ChoiceMapper;
import app.webview.AppUtils;
import app.webview.BrowserSettings;
import app.webview.SearchEngineOption;

import webtools.ddm.com.webtools.R;

/**
 * The suppressed Lint check flags plain android.widget.Switch, which every toggle in the tabs uses
 * instead of SwitchCompat or a Material switch.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public class SettingsFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * ftp settings
     */
    public FtpSettings ftpSettings;
    /**
     * Seeds the Telnet/SSH tab's line-ending flags, font size and color scheme; like the other
     * settings fields it stays null until onCreateView runs.
     */
    public TerminalSettings telnetSettings;

    /**
     * browser settings
     */
    public BrowserSettings webSettings;


    /**
     * Supplies the SSH config string shown in edit_ssh_cfg; created in onCreateView alongside the
     * other settings objects.
     */
    public BookmarkStore sshSettings;

    /**
     * Button on the FTP tab that opens the folder picker; onClick matches the clicked view against
     * it by reference.
     */
    public ImageButton browseButton;

    /**
     * FTP local directory field, filled from Prefs at view creation and again by onActivityResult
     * when a folder is chosen.
     */
    public EditText directoryEdit;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        // Only a successful result for request code 1527 is handled; any other code or a cancelled
        // picker leaves the field untouched. Writing the path with setText reaches the
        // SettingTextWatcher attached in onCreateView, so a picked directory takes the same route
        // as a typed one.
        if (requestCode == 1527 && resultCode == Activity.RESULT_OK) {
            String location = DirDialogUtils.extractPathFromUri(host, intentData.getData());
            directoryEdit.setText(location);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == browseButton) {
            browseButton.performHapticFeedback(16);

            // display ftp local directory dialog to choose path
            String startDir = Prefs.getString("ftp_local_dir", AppUtils.getDefaultDir());
            // The picker opens at the stored ftp_local_dir, or at AppUtils.getDefaultDir() when
            // none is stored, the same fallback used to fill directoryEdit.
            DirDialog.openFolder(host, host.getString(R.string.app_ftp_dir), startDir);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the menu_prefs entries
        // remain; setHasOptionsMenu(true) in onCreateView is what makes this method get called.
        menu.clear();
        inflater.inflate(R.menu.menu_prefs, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init view
        View view = inflater.inflate(R.layout.settings_view, container, false);

        // initialize settings
        sshSettings = new BookmarkStore();
        // The settings objects are created anew on every view creation and are read below only to
        // seed the widgets.
        webSettings = new BrowserSettings();
        ftpSettings = new FtpSettings();
        telnetSettings = new TerminalSettings();

        // get the views
        View tabFtp = View.inflate(host, R.layout.tab_ftp, null);
        View tabTelnetSsh = View.inflate(host, R.layout.tab_telnet_ssh, null);
        View tabBrowser = View.inflate(host, R.layout.tab_browser, null);

        // Each page pairs an inflated tab view, inflated with no parent, with its title string;
        // the list order is the order handed to PageAdapter.
        ArrayList<PageEntry> entries = new ArrayList<>();
        entries.add(new PageEntry(tabFtp, host.getString(R.string.app_ftp)));
        entries.add(new PageEntry(tabTelnetSsh, host.getString(R.string.app_telnetssh)));
        entries.add(new PageEntry(tabBrowser, host.getString(R.string.app_browser)));

        // init page adapter and set it as source
        PageAdapter adapter = new PageAdapter(entries);
        ViewPager pager = view.findViewById(R.id.prefs_viewpager);
        // Registering this fragment as the page listener lets onPageSelected hide the keyboard
        // when the user moves between tabs.
        pager.addOnPageChangeListener(this);
        pager.setAdapter(adapter);

        // init tab layout
        TabLayout tabLayout = view.findViewById(R.id.prefs_tabs);
        // setupWithViewPager builds the tabs from the pager's adapter, so it runs after
        // setAdapter.
        tabLayout.setupWithViewPager(pager);

        // ftp properties
        browseButton = tabFtp.findViewById(R.id.button_exp);
        browseButton.setOnClickListener(this);

        directoryEdit = tabFtp.findViewById(R.id.edit_dir);
        directoryEdit.setText(Prefs.getString("ftp_local_dir", AppUtils.getDefaultDir()));
        // Text is set before the watcher is attached, so loading the stored directory does not
        // reach the watcher, while later edits, including the one from onActivityResult, do.
        // SettingTextWatcher indices in this method run 0 through 7 with no repeats.
        directoryEdit.addTextChangedListener(new SettingTextWatcher(this, 4));

        final EditText remoteHost = tabFtp.findViewById(R.id.edit_ftp_remote_host);
        remoteHost.setText(ftpSettings.server);
        // The remote host field uses EditTextWatcher, which receives the field itself instead of
        // an index.
        remoteHost.addTextChangedListener(new EditTextWatcher(this, remoteHost));

        // ftp structure type
        String[] sts = getResources().getStringArray(R.array.array_ftp_st);
        ArrayAdapter<String> stAdapter = new ArrayAdapter<>(host, R.layout.spinner_item, sts);
        Spinner stSpinner = tabFtp.findViewById(R.id.spinner_ftp_st);
        stSpinner.setAdapter(stAdapter);
        stAdapter.setDropDownViewResource(R.layout.dropdown_item);
        stSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
        // ChoiceMapper.toPosition turns the stored structure type into a position in array_ftp_st
        // for setSelection; SpinnerSelectionListener indices in this method are 0 to 3, one per
        // spinner that has a listener.
        stSpinner.setSelection(ChoiceMapper.toPosition(ftpSettings.structureType));

        // ftp transfer type
        String[] fts = getResources().getStringArray(R.array.array_ftp_ft);
        ArrayAdapter<String> ftAdapter = new ArrayAdapter<>(host, R.layout.spinner_item, fts);
        Spinner ftSpinner = tabFtp.findViewById(R.id.spinner_ftp_ft);
        ftSpinner.setAdapter(ftAdapter);
        ftAdapter.setDropDownViewResource(R.layout.dropdown_item);
        ftSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));
        // Same mapping as the structure spinner, applied to the transfer type and array_ftp_ft.
        ftSpinner.setSelection(ChoiceMapper.toPosition(ftpSettings.transferType));

        Switch switchBack = tabFtp.findViewById(R.id.switch_ftp_back);
        switchBack.setChecked(Prefs.getBoolean("ftp_back", false));
        // These two switches take their state straight from Prefs with a default of false rather
        // than from FtpSettings, and their CheckChangeListener gets only an index, not this
        // fragment.
        switchBack.setOnCheckedChangeListener(new CheckChangeListener(1));

        // use internal editor switch
        Switch switchIE = tabFtp.findViewById(R.id.switch_ftp_ie);
        switchIE.setChecked(Prefs.getBoolean("ftp_use_editor", false));
        switchIE.setOnCheckedChangeListener(new CheckChangeListener(2));

        Switch switchnoop = tabFtp.findViewById(R.id.switch_ftp_nop);
        switchnoop.setChecked(ftpSettings.noop);
        // From here on, each switch is checked from its settings object before its
        // ToggleSettingListener is attached, so seeding the state does not go through the
        // listener. ToggleSettingListener indices run 0 through 25 across the three tabs with none
        // repeated; a new toggle needs an index not used here.
        switchnoop.setOnCheckedChangeListener(new ToggleSettingListener(this, 23));

        Switch switchAutoEnc = tabFtp.findViewById(R.id.switch_ftp_autoenc);
        switchAutoEnc.setChecked(ftpSettings.autoEncode);
        switchAutoEnc.setOnCheckedChangeListener(new ToggleSettingListener(this, 24));

        Switch switchHFiles = tabFtp.findViewById(R.id.switch_ftp_hfiles);
        switchHFiles.setChecked(ftpSettings.hidden);
        switchHFiles.setOnCheckedChangeListener(new ToggleSettingListener(this, 25));

        Switch switchEPSV = tabFtp.findViewById(R.id.switch_ftp_epsv);
        switchEPSV.setChecked(ftpSettings.epsv);
        switchEPSV.setOnCheckedChangeListener(new ToggleSettingListener(this, 0));

        Switch switchMLSD = tabFtp.findViewById(R.id.switch_ftp_mlsd);
        switchMLSD.setChecked(ftpSettings.mlsd);
        switchMLSD.setOnCheckedChangeListener(new ToggleSettingListener(this, 1));

        EditText editWait = tabFtp.findViewById(R.id.edit_ftp_wait);
        // append adds the number after any text the layout already holds and leaves the cursor at
        // the end; the watcher is attached only afterwards.
        editWait.append(Integer.toString(ftpSettings.timeWait));
        editWait.addTextChangedListener(new SettingTextWatcher(this, 0));

        EditText editKeep = tabFtp.findViewById(R.id.edit_ftp_keep);
        editKeep.append(Integer.toString(ftpSettings.keepTimeout));
        editKeep.addTextChangedListener(new SettingTextWatcher(this, 1));

        EditText editReplyKeep = tabFtp.findViewById(R.id.edit_ftp_rkeep);
        editReplyKeep.append(Integer.toString(ftpSettings.replyKeepTimeout));
        editReplyKeep.addTextChangedListener(new SettingTextWatcher(this, 2));

        // terminal line feed lines
        Switch switchAltCR = tabTelnetSsh.findViewById(R.id.switch_tln_al);
        switchAltCR.setChecked(telnetSettings.outAltCr);
        // Indices 2 to 5 cover the outgoing and incoming alternate CR and LF flags; the two switch
        // variables are reused for the incoming pair.
        switchAltCR.setOnCheckedChangeListener(new ToggleSettingListener(this, 2));

        Switch switchAltLR = tabTelnetSsh.findViewById(R.id.switch_tln_ar);
        switchAltLR.setChecked(telnetSettings.outAltLf);
        switchAltLR.setOnCheckedChangeListener(new ToggleSettingListener(this, 3));

        switchAltCR = tabTelnetSsh.findViewById(R.id.switch_tln_il);
        switchAltCR.setChecked(telnetSettings.inAltCr);
        switchAltCR.setOnCheckedChangeListener(new ToggleSettingListener(this, 4));

        switchAltLR = tabTelnetSsh.findViewById(R.id.switch_tln_ir);
        switchAltLR.setChecked(telnetSettings.inAltLf);
        switchAltLR.setOnCheckedChangeListener(new ToggleSettingListener(this, 5));

        ArrayAdapter<String> arrayAdapter;

        // terminal type
        String[] items = getResources().getStringArray(R.array.array_terminal_types);
        arrayAdapter = new ArrayAdapter<>(host, R.layout.spinner_item, items);
        arrayAdapter.setDropDownViewResource(R.layout.dropdown_item);
        Spinner spinner = tabTelnetSsh.findViewById(R.id.spinner_tln_term);
        spinner.setAdapter(arrayAdapter);
        // The terminal type spinner starts at position 0 on each view creation and gets no
        // listener here, so a choice made in it is not passed on by this method's code.
        spinner.setSelection(0);

        // font size
        EditText editFontSt = tabTelnetSsh.findViewById(R.id.edit_tln_font);
        editFontSt.append(Integer.toString(telnetSettings.fontSize));
        editFontSt.addTextChangedListener(new SettingTextWatcher(this, 3));

        // drop down list for color schemes
        String[] tcsItems = getResources().getStringArray(R.array.array_color_schemes);
        arrayAdapter = new ArrayAdapter<>(host, R.layout.spinner_item, tcsItems);
        arrayAdapter.setDropDownViewResource(R.layout.dropdown_item);
        spinner = tabTelnetSsh.findViewById(R.id.spinner_tln_color);
        spinner.setAdapter(arrayAdapter);
        // colorScheme is used directly as the list position, so it has to lie within
        // array_color_schemes; for example a stored 2 selects the third entry.
        spinner.setSelection(telnetSettings.colorScheme);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        // The terminal timeout is read from Prefs under term_timeout rather than from
        // telnetSettings.
        int vTimeout = Prefs.getInt(60, "term_timeout");
        EditText editTimeout = tabTelnetSsh.findViewById(R.id.edit_ts_timeout);
        editTimeout.append(Integer.toString(vTimeout));
        editTimeout.addTextChangedListener(new SettingTextWatcher(this, 5));

        EditText editCfgStr = tabTelnetSsh.findViewById(R.id.edit_ssh_cfg);
        editCfgStr.append((String) sshSettings.config);
        editCfgStr.addTextChangedListener(new SettingTextWatcher(this, 6));

        // search engine
        Spinner prefsSearchEngine = tabBrowser.findViewById(R.id.prefs_search_engine);
        // The search engine list uses SearchEngineOption.names with the platform's stock spinner
        // layouts, unlike the app layouts of the other spinners; webSettings.searchEngine is taken
        // as a position in names.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(host, android.R.layout.simple_spinner_item, SearchEngineOption.names);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prefsSearchEngine.setAdapter(dataAdapter);
        prefsSearchEngine.setSelection(webSettings.searchEngine);
        prefsSearchEngine.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        EditText userAgentEdit = tabBrowser.findViewById(R.id.edit_wpe);
        userAgentEdit.append(webSettings.userAgent);
        userAgentEdit.addTextChangedListener(new SettingTextWatcher(this, 7));

        Switch switchAccessFile = tabBrowser.findViewById(R.id.switch_ws_afa);
        switchAccessFile.setChecked(webSettings.fileAccess);
        // Browser toggles use ToggleSettingListener indices 6 through 22, in the order they appear
        // below.
        switchAccessFile.setOnCheckedChangeListener(new ToggleSettingListener(this, 6));

        Switch switchAccessLocation = tabBrowser.findViewById(R.id.switch_ws_ala);
        switchAccessLocation.setChecked(webSettings.locationAccess);
        switchAccessLocation.setOnCheckedChangeListener(new ToggleSettingListener(this, 7));

        Switch switchAppCache = tabBrowser.findViewById(R.id.switch_ws_eac);
        switchAppCache.setChecked(webSettings.appCache);
        switchAppCache.setOnCheckedChangeListener(new ToggleSettingListener(this, 8));

        Switch switchBlockImages = tabBrowser.findViewById(R.id.switch_ws_bni);
        switchBlockImages.setChecked(webSettings.blockImages);
        switchBlockImages.setOnCheckedChangeListener(new ToggleSettingListener(this, 9));

        Switch switchBuiltIn = tabBrowser.findViewById(R.id.switch_ws_bzc);
        switchBuiltIn.setChecked(webSettings.builtInZoom);
        switchBuiltIn.setOnCheckedChangeListener(new ToggleSettingListener(this, 10));

        Switch switchDBAccess = tabBrowser.findViewById(R.id.switch_ws_dbe);
        switchDBAccess.setChecked(webSettings.databaseAccess);
        switchDBAccess.setOnCheckedChangeListener(new ToggleSettingListener(this, 11));

        Switch switchUseZoom = tabBrowser.findViewById(R.id.switch_ws_dzc);
        switchUseZoom.setChecked(webSettings.displayZoom);
        switchUseZoom.setOnCheckedChangeListener(new ToggleSettingListener(this, 12));

        Switch switchDomStorage = tabBrowser.findViewById(R.id.switch_ws_dse);
        switchDomStorage.setChecked(webSettings.domStorage);
        switchDomStorage.setOnCheckedChangeListener(new ToggleSettingListener(this, 13));

        Switch switchGeoLocation = tabBrowser.findViewById(R.id.switch_ws_gle);
        switchGeoLocation.setChecked(webSettings.geolocation);
        switchGeoLocation.setOnCheckedChangeListener(new ToggleSettingListener(this, 14));

        Switch switchJavaScript = tabBrowser.findViewById(R.id.switch_ws_jse);
        switchJavaScript.setChecked(webSettings.javaScript);
        switchJavaScript.setOnCheckedChangeListener(new ToggleSettingListener(this, 15));

        Switch switchOverview = tabBrowser.findViewById(R.id.switch_ws_eom);
        switchOverview.setChecked(webSettings.overviewMode);
        switchOverview.setOnCheckedChangeListener(new ToggleSettingListener(this, 16));

        Switch switchLoadImages = tabBrowser.findViewById(R.id.switch_ws_lia);
        switchLoadImages.setChecked(webSettings.loadImages);
        switchLoadImages.setOnCheckedChangeListener(new ToggleSettingListener(this, 17));

        Switch switchPopupAccess = tabBrowser.findViewById(R.id.switch_ws_pbe);
        switchPopupAccess.setChecked(webSettings.popups);
        switchPopupAccess.setOnCheckedChangeListener(new ToggleSettingListener(this, 18));

        Switch switchSaveForm = tabBrowser.findViewById(R.id.switch_ws_sfd);
        switchSaveForm.setChecked(webSettings.saveFormData);
        switchSaveForm.setOnCheckedChangeListener(new ToggleSettingListener(this, 19));

        Switch switchWideViewPort = tabBrowser.findViewById(R.id.switch_ws_wwp);
        switchWideViewPort.setChecked(webSettings.wideViewPort);
        switchWideViewPort.setOnCheckedChangeListener(new ToggleSettingListener(this, 20));

        Switch switchMixedContent = tabBrowser.findViewById(R.id.switch_ws_mxc);
        switchMixedContent.setChecked(webSettings.mixedContent);
        switchMixedContent.setOnCheckedChangeListener(new ToggleSettingListener(this, 21));

        Switch switchJSWindows = tabBrowser.findViewById(R.id.switch_ws_jseo);
        switchJSWindows.setChecked(webSettings.jsWindows);
        switchJSWindows.setOnCheckedChangeListener(new ToggleSettingListener(this, 22));

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment, so the clear action would not appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_prefs_clear) {
            // While isReady() is false, the tap is still reported as handled but does nothing, so
            // no dialog opens until the fragment is ready.
            if (!isReady()) {
                return true;
            }

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(host);
            builder.setTitle(host.getString(R.string.app_name)).setMessage(host.getString(R.string.app_menu_clear_query));

            builder.setNegativeButton(host.getString(R.string.app_no), null);
            // The dialog cannot be dismissed with back; the null negative listener only closes it,
            // and only the positive button reaches ClearConfirmListener.
            builder.setCancelable(false).setPositiveButton(host.getString(R.string.app_yes), new ClearConfirmListener());

            // Create the AlertDialog object and show it
            builder.create().show();
            return true;
        }
        // Any other item falls through to the base implementation.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        // Hides the soft keyboard whenever another tab is selected, so a keyboard opened for a
        // field on the previous tab does not stay over the new one; only the host is passed, no
        // view.
        AppUtils.hideKeyboard(null, host);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do
    }
}
