/*
 * Builds a tabbed settings screen with FTP, Telnet/SSH and browser pages, and writes every change
 * straight back to storage. onCreateView creates fresh FTPConfig, TelnetConfig, SSHConfig and
 * BrowserConfig objects, inflates one view per tab and fills each widget from them or from Utils
 * keys. It then attaches a listener that changes the matching field and calls sync(), or writes a
 * Utils key. Two buttons go through onClick: one opens a user-agent picker, the other starts a
 * directory chooser whose result comes back in onActivityResult. The options menu opens an About
 * screen or, after confirmation, clears five stored input histories.
 */
package webtools.ddm.com.webtools.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.webview.BrowserDefaults;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.tools.ftp.FTPConfig;
import webtools.ddm.com.webtools.tools.ssh.SSHConfig;
import webtools.ddm.com.webtools.tools.telnet.TelnetConfig;
import webtools.ddm.com.webtools.ui.About;
import com.belromex.dirdialog.DirDialog;
import webtools.ddm.com.webtools.ui.SuperFragment;
import webtools.ddm.com.webtools.ui.adapters.TabViewAdapter;
import webtools.ddm.com.webtools.utils.BrowserConfig;
import webtools.ddm.com.webtools.utils.ListPrefs;
import webtools.ddm.com.webtools.utils.Utils;

/**
 * Настройки.
 * Реализация в виде списка с разделами (сами разделы враппятся в табы)
 */
public class SettingsFragment extends SuperFragment implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    /**
     * Both buttons are kept as fields so onClick can tell which one was pressed by comparing view
     * references.
     */
    private Button buttonExplorer;
    private Button buttonAgent;
    /**
     * Kept as a field so onActivityResult can put the chosen directory into it after onCreateView
     * has returned.
     */
    private EditText editDir;
    /**
     * The four config objects are replaced on every onCreateView call and are shared by all the
     * anonymous listeners created there; each listener changes one field and then calls sync().
     */
    private FTPConfig ftpConfig;
    private TelnetConfig telnetConfig;
    private SSHConfig sshConfig;
    private BrowserConfig browserConfig;
    /**
     * Handles the directory chooser's reply; request code 505 is the one passed to
     * startActivityForResult in onClick, and any other code or a cancelled result is ignored.
     */
    @Override
    public void onActivityResult(int r, int c, Intent data)
    {
        if(r == 505 && c == Activity.RESULT_OK)
        {
            // The chosen path comes back under the same "dir_path" key used to send the start
            // directory. Setting the text fires editDir's TextWatcher, which stores the path under
            // "ftp_local_dir", so no separate write is needed here.
            editDir.setText(data.getStringExtra("dir_path"));
        }
    }
    /**
     * Клики на кнопках
     */
    @Override
    public void onClick(View view)
    {
        // Both branches are plain ifs rather than else-if, but a view can only equal one of the
        // two buttons, so at most one branch runs.
        if(view == buttonAgent)
        {
            // When isValid() returns false, no dialog is built and the click has no effect.
            if(!isValid())
            {
                return;
            }
            // Rows in the list come from R.array.array_agents, and tapping one closes the dialog
            // and runs the listener below.
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(getString(R.string.app_set_ua));
            b.setItems(getResources().getStringArray(R.array.array_agents), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // The index of the tapped row is used directly as an index into
                    // BrowserDefaults.userAgents. The order and length of R.array.array_agents must match
                    // that list, or the wrong agent is stored or the lookup goes out of range.
                    browserConfig.user_agent = BrowserDefaults.userAgents.get(which).value;
                    // Called right after the field change, so the picked agent is synced as soon
                    // as the row is tapped, with no separate save step.
                    browserConfig.sync();
                }
            });
            AlertDialog a = b.create();
            a.show();
        }
        // The chooser starts from the stored FTP local directory, not from whatever is in editDir;
        // the two agree because editDir's watcher writes that key on every edit.
        if(view == buttonExplorer)
        {
            // When "ftp_local_dir" has never been written, Utils.getAppDir() is the start
            // directory.
            String start_dir = Utils.readString("ftp_local_dir", Utils.getAppDir());
            Intent intent = new Intent(context, DirDialog.class);
            intent.putExtra("dir_title", getString(R.string.app_ftp_dir));
            intent.putExtra("dir_path", start_dir);
            intent.putExtra("dir_open", 0);
            // The reply arrives in onActivityResult with the same request code 505.
            startActivityForResult(intent, 505);
        }
    }
    /**
     * Подготовка набора меню
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first removes any items already in the menu, so only the items from menu_prefs
        // are shown for this screen.
        menu.clear();
        inflater.inflate(R.menu.menu_prefs, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    /**
     * Рисование формы настрок
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Most of this method builds tabs and wires listeners. In almost every case the widget's
        // starting value is set before its listener is attached, so filling the form writes
        // nothing back; the spinners are the exception, since their selection is set after the
        // listener.
        super.onCreateView(inflater, container, savedInstanceState);
        // The outer layout holds only the tab strip and the pager; the per-tab views are inflated
        // separately below and handed to the adapter.
        View v = inflater.inflate(R.layout.settings_view, container, false);
        //Загрузка настроечных конфигов
        sshConfig = new SSHConfig();
        browserConfig = new BrowserConfig();
        ftpConfig = new FTPConfig();
        telnetConfig = new TelnetConfig();
        //Поехали рисовать интерфейс
        View tabFtp = View.inflate(context, R.layout.tab_ftp, null);
        // The tab views are inflated with a null parent because TabViewAdapter owns them and
        // places them into the pager.
        View tabTelnet = View.inflate(context, R.layout.tab_telnet_ssh, null);
        View tabBrowser = View.inflate(context, R.layout.tab_browser, null);
        //Сборка табов
        List<TabViewAdapter.TabHolder> list_adapter = new ArrayList<TabViewAdapter.TabHolder>();
        // The order added here is the page order: FTP is page 0, Telnet/SSH page 1, Browser page
        // 2, and setupWithViewPager takes the tab titles from these holders.
        list_adapter.add(new TabViewAdapter.TabHolder(getString(R.string.app_ftp), tabFtp));
        list_adapter.add(new TabViewAdapter.TabHolder(getString(R.string.app_telnetssh), tabTelnet));
        list_adapter.add(new TabViewAdapter.TabHolder(getString(R.string.app_browser), tabBrowser));
        TabViewAdapter adapter = new TabViewAdapter(list_adapter);
        ViewPager viewp = (ViewPager)v.findViewById(R.id.prefs_viewpager);
        // This fragment is registered as the page listener so onPageSelected can hide the keyboard
        // on each page switch.
        viewp.addOnPageChangeListener(this);
        viewp.setAdapter(adapter);
        TabLayout tabs = (TabLayout)v.findViewById(R.id.prefs_tabs);
        // Called after setAdapter so the tab strip can build one tab per page from the adapter.
        tabs.setupWithViewPager(viewp);
        //FTP OPTIONS
        buttonExplorer = (Button)tabFtp.findViewById(R.id.button_exp);
        // The click is handled by this fragment's onClick, which opens the directory chooser.
        buttonExplorer.setOnClickListener(this);
        //Директория ftp
        editDir = (EditText)tabFtp.findViewById(R.id.edit_dir);
        // The same key and fallback as in onClick, so the field and the chooser start from the
        // same directory.
        editDir.setText(Utils.readString("ftp_local_dir", Utils.getAppDir()));
        // afterTextChanged runs on every edit, so typing "/sdcard" writes the key seven times, one
        // per character, each time storing the whole current text.
        editDir.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                // Reads editDir rather than the Editable argument; both hold the same text here.
                Utils.writeString("ftp_local_dir", editDir.getText().toString());
            }
            public void beforeTextChanged(CharSequence edit, int a, int b, int c) {}
            public void onTextChanged(CharSequence edit, int a, int b, int c) {}
        });
        //Адрес сервера
        final EditText entryHost = (EditText)tabFtp.findViewById(R.id.edit_ftp_remote_host);
        // Declared final because the anonymous watcher below reads it, which Java requires for
        // local variables captured by an inner class.
        entryHost.setText(ftpConfig.serverActive);
        entryHost.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                // The stored host is whatever Utils.fixEdit returns for the field, not the raw
                // Editable text.
                ftpConfig.serverActive = Utils.fixEdit(entryHost);
                ftpConfig.sync();
            }
            public void beforeTextChanged(CharSequence edit, int a, int b, int c) {}
            public void onTextChanged(CharSequence edit, int a, int b, int c) {}
        });
        //Задаем сортировку списка файлов
        String[] sorting = getResources().getStringArray(R.array.array_ftp_st);
        // The spinner position is used as an index into FTPConfig.Sort.values(), so the entries in
        // R.array.array_ftp_st must be in the same order as the enum constants and no more
        // numerous than them.
        ArrayAdapter<String> adapter_st = new ArrayAdapter<String>(context, R.layout.spinner_item, sorting);
        Spinner spinner_st = (Spinner)tabFtp.findViewById(R.id.spinner_ftp_st);
        spinner_st.setAdapter(adapter_st);
        adapter_st.setDropDownViewResource(R.layout.dropdown_item);
        spinner_st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // For example, position 0 picks the first declared Sort constant; selecting it
                // stores that constant and syncs.
                ftpConfig.sortType = FTPConfig.Sort.values()[position];
                ftpConfig.sync();
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The ordinal gives back the position the constant was picked from, so a stored value with
        // ordinal 2 shows the third entry. The selection is set after the adapter, so the position
        // exists, and after the listener, so that listener may receive this selection too.
        spinner_st.setSelection(ftpConfig.sortType.ordinal());
        //Задаем тип файлов
        String[] modes = getResources().getStringArray(R.array.array_ftp_ft);
        ArrayAdapter<String> adapter_ft = new ArrayAdapter<String>(context, R.layout.spinner_item, modes);
        Spinner spinner_ft = (Spinner)tabFtp.findViewById(R.id.spinner_ftp_ft);
        spinner_ft.setAdapter(adapter_ft);
        adapter_ft.setDropDownViewResource(R.layout.dropdown_item);
        spinner_ft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The same position-to-enum rule as the sort spinner: R.array.array_ftp_ft must
                // list the entries in FileMode's declaration order.
                ftpConfig.fileType = FTPConfig.FileMode.values()[position];
                ftpConfig.sync();
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Restores the stored mode by ordinal after the adapter is in place.
        spinner_ft.setSelection(ftpConfig.fileType.ordinal());
        //Навигация назад
        SwitchMaterial back = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_back);
        // Two FTP switches are stored as Utils booleans rather than in FTPConfig, both defaulting
        // to false when the key was never written.
        back.setChecked(Utils.readBool("ftp_back", false));
        back.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Written on every toggle; there is no sync() here because the value does not go
                // through a config object.
                Utils.writeBool("ftp_back", isChecked);
            }
        });
        //Использование редактора внутреннего
        SwitchMaterial ie = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_ie);
        ie.setChecked(Utils.readBool("ftp_use_editor", false));
        ie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                Utils.writeBool("ftp_use_editor", isChecked);
            }
        });
        //Enable NOOP packets
        SwitchMaterial enop = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_nop);
        // From here on each FTP switch mirrors one FTPConfig field: the starting state is read
        // from the field and each toggle writes the field and syncs.
        enop.setChecked(ftpConfig.sendNoop);
        enop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ftpConfig.sendNoop = isChecked;
                ftpConfig.sync();
            }
        });
        //Auto detect encoding
        SwitchMaterial autoenc = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_autoenc);
        autoenc.setChecked(ftpConfig.autoEncoding);
        autoenc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ftpConfig.autoEncoding = isChecked;
                ftpConfig.sync();
            }
        });
        //Hidden files
        SwitchMaterial hfiles = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_hfiles);
        hfiles.setChecked(ftpConfig.hiddenFiles);
        hfiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ftpConfig.hiddenFiles = isChecked;
                ftpConfig.sync();
            }
        });
        //EPSV with IPv4
        SwitchMaterial epsv = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_epsv);
        // The epsvIPv4 and mlsd switches below follow the same read-field, write-field, sync
        // pattern as the switches above.
        epsv.setChecked(ftpConfig.epsvIPv4);
        epsv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ftpConfig.epsvIPv4 = isChecked;
                ftpConfig.sync();
            }
        });
        //MLSD
        SwitchMaterial mlsd = (SwitchMaterial)tabFtp.findViewById(R.id.switch_ftp_mlsd);
        mlsd.setChecked(ftpConfig.mlsd);
        mlsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                ftpConfig.mlsd = isChecked;
                ftpConfig.sync();
            }
        });
        //Timeouts
        EditText wt = (EditText)tabFtp.findViewById(R.id.edit_ftp_wait);
        // append on an empty field places the number with the cursor at its end; because the
        // watcher is added afterwards, this starting value is not written back.
        wt.append(Integer.toString(ftpConfig.connectionTimeout));
        wt.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                try
                {
                    // Each keystroke parses the whole field: typing "30" stores 3 and then 30,
                    // each with a sync. Clearing the field gives "", parseInt throws, the catch
                    // swallows it, and the previously stored value stays in place.
                    ftpConfig.connectionTimeout = Integer.parseInt(edit.toString());
                    ftpConfig.sync();
                }
                catch(Exception e)
                {
                }
            }
            public void beforeTextChanged(CharSequence edit, int a, int b, int c) {}
            public void onTextChanged(CharSequence edit, int a, int b, int c) {}
        });
        // The keep-alive and reply keep-alive fields use the same parse-on-each-edit rule as the
        // connection timeout, and text that does not parse leaves the old value.
        EditText kt = (EditText)tabFtp.findViewById(R.id.edit_ftp_keep);
        kt.append(Integer.toString(ftpConfig.keepAliveTimeout));
        kt.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                try
                {
                    ftpConfig.keepAliveTimeout = Integer.parseInt(edit.toString());
                    ftpConfig.sync();
                }
                catch(Exception e)
                {
                }
            }
            public void beforeTextChanged(CharSequence edit, int a, int b, int c) {}
            public void onTextChanged(CharSequence edit, int a, int b, int c) {}
        });
        // Stores into replyKeepAliveTimeout, a separate field from keepAliveTimeout above.
        EditText rt = (EditText)tabFtp.findViewById(R.id.edit_ftp_rkeep);
        rt.append(Integer.toString(ftpConfig.replyKeepAliveTimeout));
        rt.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                try
                {
                    ftpConfig.replyKeepAliveTimeout = Integer.parseInt(edit.toString());
                    ftpConfig.sync();
                }
                catch(Exception e)
                {
                }
            }
            public void beforeTextChanged(CharSequence edit, int a, int b, int c) {}
            public void onTextChanged(CharSequence edit, int a, int b, int c) {}
        });
        //Telnet
        SwitchMaterial acceptLocal = (SwitchMaterial)tabTelnet.findViewById(R.id.switch_tln_al);
        // The four Telnet switches map one-to-one onto TelnetConfig fields and sync after each
        // toggle.
        acceptLocal.setChecked(telnetConfig.acceptLocal);
        acceptLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                telnetConfig.acceptLocal = isChecked;
                telnetConfig.sync();
            }
        });
        SwitchMaterial acceptRemote = (SwitchMaterial)tabTelnet.findViewById(R.id.switch_tln_ar);
        acceptRemote.setChecked(telnetConfig.acceptRemote);
        acceptRemote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                telnetConfig.acceptRemote = isChecked;
                telnetConfig.sync();
            }
        });
        SwitchMaterial initLocal = (SwitchMaterial)tabTelnet.findViewById(R.id.switch_tln_il);
        initLocal.setChecked(telnetConfig.initLocal);
        initLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                telnetConfig.initLocal = isChecked;
                telnetConfig.sync();
            }
        });
        SwitchMaterial initRemote = (SwitchMaterial)tabTelnet.findViewById(R.id.switch_tln_ir);
        initRemote.setChecked(telnetConfig.initRemote);
        initRemote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                telnetConfig.initRemote = isChecked;
                telnetConfig.sync();
            }
        });
        //Таймаут консоли
        int delay = Utils.readInt("term_delay", 100);
        // The starting values for the console fields come from the Utils keys "term_delay" and
        // "term_timeout" (defaults 100 and 60), while edits are written into the config objects
        // below rather than to those keys.
        int timeout = Utils.readInt("term_timeout", 60);
        EditText entryTimeout = (EditText)tabTelnet.findViewById(R.id.edit_ts_timeout);
        // Filled before the watcher is attached, so showing the starting timeout does not write to
        // either config.
        entryTimeout.append(Integer.toString(timeout));
        entryTimeout.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                try
                {
                    // One field sets the timeout for both protocols: typing 45 stores 45 in
                    // telnetConfig and in sshConfig, and each one is synced.
                    int date = Integer.parseInt(edit.toString());
                    telnetConfig.timeout = date;
                    telnetConfig.sync();
                    // This runs only when the parse above succeeded, so the two configs always get
                    // the same number from this field.
                    sshConfig.timeout = date;
                    sshConfig.sync();
                }
                catch(Exception e)
                {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
        });
        //Задержка терминала
        EditText entryDelay = (EditText)tabTelnet.findViewById(R.id.edit_ts_delay);
        // The delay field writes only to telnetConfig; SSHConfig gets no delay from this screen.
        entryDelay.append(Integer.toString(delay));
        entryDelay.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                try
                {
                    // Text that is empty or not a number throws in parseInt and is caught, leaving
                    // the stored delay as it was.
                    int date = Integer.parseInt(edit.toString());
                    telnetConfig.delay = date;
                    telnetConfig.sync();
                }
                catch(Exception e)
                {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
        });
        //Параметры SSH сессии
        EditText sshcfg = (EditText)tabTelnet.findViewById(R.id.edit_ssh_cfg);
        // The SSH session string is stored as typed, including an empty string when the field is
        // cleared, because no parsing happens here.
        sshcfg.append(sshConfig.configString);
        sshcfg.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                try
                {
                    String data = edit.toString();
                    // Every edit replaces the whole configString with the field's current text and
                    // syncs.
                    sshConfig.configString = data;
                    sshConfig.sync();
                }
                catch(Exception e)
                {
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
        });
        //Browser options
        buttonAgent = (Button)tabBrowser.findViewById(R.id.prefs_useragent);
        // The click reaches onClick, which shows the user-agent list.
        buttonAgent.setOnClickListener(this);
        EditText wse = (EditText)tabBrowser.findViewById(R.id.edit_wpe);
        // The encoding text is stored as typed with no checks, so clearing the field stores an
        // empty string.
        wse.append(browserConfig.encoding);
        wse.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable edit)
            {
                String c = edit.toString();
                browserConfig.encoding = c;
                browserConfig.sync();
            }
            public void beforeTextChanged(CharSequence edit, int a, int b, int c) {}
            public void onTextChanged(CharSequence edit, int a, int b, int c) {}
        });
        SwitchMaterial ffa = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_afa);
        // Every browser switch from here to the end mirrors one BrowserConfig boolean: its
        // starting state comes from the field, and each toggle sets the field and calls sync().
        ffa.setChecked(browserConfig.fileAccess);
        ffa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.fileAccess = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial fca = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_ala);
        fca.setChecked(browserConfig.contentAccess);
        fca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.contentAccess = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial aca = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_eac);
        aca.setChecked(browserConfig.cache);
        aca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.cache = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial bca = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_bni);
        bca.setChecked(browserConfig.blockNetworkImg);
        bca.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.blockNetworkImg = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dbs = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_bzc);
        dbs.setChecked(browserConfig.zoomControls);
        dbs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.zoomControls = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dba = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_dbe);
        dba.setChecked(browserConfig.allowDb);
        dba.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.allowDb = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dss = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_dzc);
        dss.setChecked(browserConfig.zoomDisplay);
        dss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.zoomDisplay = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dsa = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_dse);
        dsa.setChecked(browserConfig.domStorage);
        dsa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.domStorage = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dsgs = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_gle);
        dsgs.setChecked(browserConfig.geolocation);
        dsgs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.geolocation = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dsga = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_jse);
        dsga.setChecked(browserConfig.javaScript);
        dsga.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.javaScript = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dsgac = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_eom);
        dsgac.setChecked(browserConfig.overviewMode);
        dsgac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.overviewMode = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dshl = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_lia);
        dshl.setChecked(browserConfig.autoloadImages);
        dshl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.autoloadImages = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dslo = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_pbe);
        dslo.setChecked(browserConfig.mediaPlayback);
        dslo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.mediaPlayback = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dsm = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_sfd);
        dsm.setChecked(browserConfig.saveForms);
        dsm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.saveForms = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial dsn = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_wwp);
        dsn.setChecked(browserConfig.wideViewports);
        dsn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.wideViewports = isChecked;
                browserConfig.sync();
            }
        });
        SwitchMaterial jswa = (SwitchMaterial)tabBrowser.findViewById(R.id.switch_ws_jseo);
        jswa.setChecked(browserConfig.javaScriptWindows);
        jswa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                browserConfig.javaScriptWindows = isChecked;
                browserConfig.sync();
            }
        });
        //Показать меню
        setHasOptionsMenu(true);
        // setHasOptionsMenu is called on each view creation, so onCreateOptionsMenu runs and the
        // menu is rebuilt from menu_prefs.
        return v;
    }
    /**
     * Обработка пунктов меню
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Both branches fall through to the super call at the end, so this method returns whatever
        // the superclass returns, even for items handled here.
        int id = item.getItemId();
        if(id == R.id.action_about)
        {
            // Opening the About screen needs no isValid() check, unlike the clear-history branch.
            Intent i = new Intent(context, About.class);
            startActivity(i);
        }
        else if(id == R.id.action_prefs_clear)
        {
            // When isValid() returns false, no confirmation is shown and nothing is cleared.
            if(!isValid())
            {
                return super.onOptionsItemSelected(item);
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(R.string.app_menu_clear_query));
            builder.setNegativeButton(getString(R.string.app_no), null);
            // With cancelable off, Back or a tap outside does not dismiss the dialog; only Yes or
            // No does, and No just closes it because its listener is null.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface d, int w)
                {
                    // Only these five history keys are removed; the FTP, Telnet, SSH and browser
                    // settings set on this screen stay as they are.
                    ListPrefs.clearPref("http_history");
                    ListPrefs.clearPref("reach_history");
                    ListPrefs.clearPref("browser_input_history");
                    ListPrefs.clearPref("downl_history");
                    ListPrefs.clearPref("ftp_input_history");
                }
            });

            // Showing the dialog does not wait for an answer; this method returns straight away
            // and the clearing happens later, inside the Yes listener.
            final AlertDialog alert = builder.create();
            alert.show();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPageScrollStateChanged(int p1)
    {
    }
    @Override
    public void onPageScrolled(int p1, float p2, int p3)
    {
    }
    /**
     * Runs on every page change, whether by swiping or by tapping a tab, because
     * setupWithViewPager links both to the same pager.
     */
    @Override
    public void onPageSelected(int p1)
    {
        // Hides the keyboard so one left open by a text field on the previous page does not cover
        // the new page.
        Utils.hideKeyboard(context);
    }
}
