/*
 * A form for adding or editing a saved FTP site. onCreate fills the fields from intent extras and
 * records the mode and the original site name. The OK item validates name, host and port, then
 * either updates an existing site (mode 2) or adds a new one. Site names are kept in the
 * "app_sites" string list of SitePrefs, and each site's preferences are named by
 * AppUtils2.toFileName of its site name; names mapping to the same file name count as duplicates.
 * FtpSiteSaver.save is given the form values, and on success RESULT_OK is returned and the
 * activity finishes.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.CheckedChangeListener;
import unnamed.EditorUtils;
import unnamed.FtpSiteSaver;
import unnamed.PasswordCipher;
import unnamed.SitePrefs;
import unnamed.IntegrityCheckTask;
import unnamed.TaskRunner;

import webtools.ddm.com.webtools.R;

public class NewFTP extends ToolActivity {

    public EditText siteNameInput, hostInput, userInput, passwordInput, portInput;
    public Switch secureSwitch, anonSwitch, implicitSwitch;
    public Spinner modeSpinner;
    /**
     * The name the form opened with; in edit mode it is used to find the stored entry and rename
     * it.
     */
    public String originalSiteName;
    /**
     * Copied from extra_mode; 2 takes the edit path, and any other value adds a new site.
     */
    public int securityMode;
    public LinearLayout loginLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftp_login);
        AppUtils2.setupRootLayout(this, findViewById(R.id.root_layout), false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        loginLayout = findViewById(R.id.ftp_login_layout);
        implicitSwitch = findViewById(R.id.switch_ftp_imp);
        siteNameInput = findViewById(R.id.edit_site_name);
        hostInput = findViewById(R.id.edit_site_url);
        userInput = findViewById(R.id.ftp_auth_user);
        passwordInput = findViewById(R.id.ftp_auth_pass);
        portInput = findViewById(R.id.ftp_auth_port);
        final String[] m = getResources().getStringArray(R.array.array_ftp_mode);
        final ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, m);
        modeSpinner = findViewById(R.id.spinner_ftp_mode);
        mAdapter.setDropDownViewResource(R.layout.dropdown_item);
        modeSpinner.setAdapter(mAdapter);

        anonSwitch = findViewById(R.id.switch_ftp_anon);
        anonSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 0));
        secureSwitch = findViewById(R.id.switch_ftp_secure);
        secureSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte) 1));
        // Sets the starting visibility of the implicit switch from the secure switch's state in
        // the layout, before any intent extras are applied.
        if (secureSwitch.isChecked()) {
            implicitSwitch.setVisibility(View.VISIBLE);
        } else {
            implicitSwitch.setVisibility(View.GONE);
        }

        final Intent intent = getIntent();
        if (intent != null) {
            // extra_host carries host and port together; AppUtils2 splits it into the two fields.
            String impMode = intent.getStringExtra("extra_host");
            if (!TextUtils.isEmpty(impMode)) {
                hostInput.setText(AppUtils2.hostOf(impMode));
                portInput.setText(AppUtils2.portOf(impMode));
            }
            siteNameInput.setText(intent.getStringExtra("add_site_name"));
            userInput.setText(intent.getStringExtra("extra_username"));
            passwordInput.setText(intent.getStringExtra("extra_password"));
            secureSwitch.setChecked(intent.getBooleanExtra("add_site_sec", false));
            final boolean anon = intent.getBooleanExtra("add_site_anon", false);
            anonSwitch.setChecked(anon);
            implicitSwitch.setChecked(intent.getBooleanExtra("add_site_imp", false));
            // An add_site_mode of 1 (active) selects the second entry; any other value, including
            // a missing extra, selects the first (passive).
            modeSpinner.setSelection(intent.getIntExtra("add_site_mode", 0) == 1 ? 1 : 0);
            // extra_mode: 0 adds a site, 2 edits the one named in add_site_name.
            securityMode = intent.getIntExtra("extra_mode", 0);
            originalSiteName = intent.getStringExtra("add_site_name");
            // The login block's visibility is set here only in edit mode: hidden for an anonymous
            // site, shown otherwise.
            if (securityMode == 2) {
                if (!anon) {
                    loginLayout.setVisibility(View.VISIBLE);
                } else {
                    loginLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskRunner.execute(new IntegrityCheckTask(this, (byte) 6));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_site, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Close activity
        if (itemId == android.R.id.home) {
            // Up closes the form with RESULT_CANCELED and saves nothing.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        if (itemId == R.id.action_add_site_ok) {
            final SitePrefs h = SitePrefs.getInstance();
            // A working copy of the stored site names; changes are made to it and written back
            // with putStringList.
            final ArrayList<String> list = h.getStringList("app_sites");
            final String siteName = AppUtils2.textOf(siteNameInput);
            final String ftpLogin = userInput.getText().toString();
            final String ftpPass = passwordInput.getText().toString();
            // The host is normalized and combined with the port field by resolvePort before it is
            // validated.
            final String siteUrl = AppUtils2.resolvePort(portInput,
                    AppUtils2.normalizeHost(AppUtils2.textOf(hostInput)));
            final boolean secure = secureSwitch.isChecked();
            final boolean anon = anonSwitch.isChecked();
            final boolean imp = implicitSwitch.isChecked();
            final int mode = modeSpinner.getSelectedItemPosition();

            // Checks run in order (name, then host, then port). The first failure consumes the
            // item and keeps the form open; name and host failures mark their field.
            if (TextUtils.isEmpty(siteName)) {
                AppUtils2.showError(siteNameInput, getString(R.string.app_error_in));
                return true;
            }

            if (!AppUtils2.isValidHost(siteUrl)) {
                AppUtils2.showError(hostInput, getString(R.string.app_inv_host));
                return true;
            }

            // parsePort falls back to 21. A null result consumes the item without saving anything.
            final Integer port = AppUtils2.parsePort(portInput, 21);
            if (port == null) {
                return true;
            }
            final String ftpPort = Integer.toString(port);

            // Edit site settings
            if (securityMode == 2) {

                // A renamed site is checked for a clash only when the new name maps to a different
                // file name. If both names map to the same file name, the same preferences would
                // be reused, so there is nothing to collide with.
                if (originalSiteName != null &&
                        !originalSiteName.equals(siteName) &&
                        !AppUtils2.toFileName(siteName).equals(
                                AppUtils2.toFileName(originalSiteName))) {
                    final String fileName = AppUtils2.toFileName(siteName);
                    boolean exists = false;
                    // Every stored name is compared by file name, and the first match ends the
                    // scan.
                    for (String itemName : list) {
                        if (AppUtils2.toFileName(itemName).equals(
                                fileName)) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        AppUtils2.showError(siteNameInput, getString(R.string.app_data_al));
                        return true;
                    }
                }

                // Move Site settings to new key
                if (originalSiteName != null && !originalSiteName.equals(siteName)) {
                    // If the original name is not in the list, nothing is moved or renamed, and
                    // only the save below runs.
                    final int pos = list.indexOf(originalSiteName);
                    if (pos >= 0) {
                        // Read ftp settings from original site pref
                        SitePrefs.getInstance();
                        final SharedPreferences sp = SitePrefs.getPrefs(
                                AppUtils2.toFileName(originalSiteName));
                        sp.getString("site_url", "");
                        PasswordCipher.decode(
                                sp.getString("site_ftpl", ""));
                        String str = sp.getString("site_last_dir", "");
                        // The last directory is decoded here and encoded again when it is written
                        // under the new name.
                        str = PasswordCipher.decode(str);
                        PasswordCipher.decode(
                                sp.getString("site_ftpp", ""));
                        sp.getBoolean("site_secure", false);
                        sp.getBoolean("site_implicit", false);
                        sp.getBoolean("site_anon", false);
                        sp.getInt("site_md", 0);
                        // The old last-used time is held so it can be carried over after the old
                        // keys are removed.
                        final long last = sp.getLong("site_last_used", 0);
                        // Remove ftp settings from original site pref
                        sp.edit()
                                .remove("site_url")
                                .remove("site_ftpl")
                                .remove("site_ftpp")
                                .remove("site_last_dir")
                                .remove("site_secure")
                                .remove("site_implicit")
                                .remove("site_anon")
                                .remove("site_md")
                                .remove("site_last_used")
                                .apply();
                        // Write ftp settings to new site pref
                        SitePrefs.getInstance();
                        // Preferences for the new name are read, then written back together with
                        // the old name's last directory.
                        final SharedPreferences spN = SitePrefs.getPrefs(
                                AppUtils2.toFileName(siteName));
                        final String nUrl = spN.getString("site_url", "");
                        final String nFtpl = PasswordCipher.decode(
                                spN.getString("site_ftpl", ""));
                        final String nLDir = spN.getString("site_last_dir", "");
                        PasswordCipher.decode(nLDir);
                        final String nFtpp = PasswordCipher.decode(
                                spN.getString("site_ftpp", ""));
                        final boolean nSecure = spN.getBoolean("site_secure", false);
                        final boolean nImp = spN.getBoolean("site_implicit", false);
                        final boolean nAnon = spN.getBoolean("site_anon", false);
                        final int nMode = spN.getInt("site_md", 0);
                        spN.getLong("site_last_used", 0);
                        // Save settings
                        spN.edit()
                                .putString("site_url", nUrl)
                                .putString("site_ftpl", PasswordCipher.encode(nFtpl))
                                .putString("site_ftpp", PasswordCipher.encode(nFtpp))
                                .putString("site_last_dir", PasswordCipher.encode(str))
                                .putBoolean("site_secure", nSecure)
                                .putBoolean("site_implicit", nImp)
                                .putBoolean("site_anon", nAnon)
                                .putInt("site_md", nMode)
                                .apply();
                        // A zero timestamp, which is the default when the key was absent, is not
                        // copied.
                        if (last > 0) {
                            spN.edit().putLong("site_last_used", last).apply();
                        }
                        // Update new site in array
                        list.set(pos, siteName);
                        // The new name takes the old one's place in the list, so the list order is
                        // kept.
                        h.putStringList("app_sites", list);
                    }
                }

                // End move Site settings to new key
                FtpSiteSaver.save(siteName, siteUrl, ftpPort, ftpLogin,
                        ftpPass, secure, anon, imp, mode);
                // RESULT_OK is set only after FtpSiteSaver.save has been called with the form
                // values under the current name.
                setResult(RESULT_OK);
                finish();
                return true;
            }

            // New site check for already existed file
            final String fileName = AppUtils2.toFileName(siteName);
            // Add mode rejects any name whose file name matches an existing site's, comparing by
            // file name rather than by exact name.
            boolean exists = false;
            for (String itemName : list) {
                if (AppUtils2.toFileName(itemName).equals(
                        fileName)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                AppUtils2.showError(siteNameInput, getString(R.string.app_data_al));
                return true;
            }

            // Add new site
            if (!EditorUtils.enforceListLimit(this, list.size(), "ftp_limit")) {
                // enforceListLimit decides from the current list size and the "ftp_limit" key
                // whether another site may be added. When it refuses, nothing is saved.
                return true;
            }

            // The settings are saved before the name is added to the list.
            FtpSiteSaver.save(siteName, siteUrl, ftpPort, ftpLogin, ftpPass,
                    secure, anon, imp, mode);

            // Update site array and close activity
            list.add(siteName);
            // The new name is appended to the end of the list and the list is written back.
            h.putStringList("app_sites", list);
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
