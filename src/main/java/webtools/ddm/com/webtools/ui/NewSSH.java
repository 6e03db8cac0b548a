/*
 * A form for adding or editing a saved SSH site, including terminal type, key file path and
 * passphrase. onCreate fills the fields from intent extras. The OK item validates name, host and
 * port (default 22), then edits an entry (mode 2) or adds one to the "app_ssh_list" string list.
 * Form values go to SiteSettings.saveSshSettings, and names that map to the same
 * AppUtils2.toFileName value count as duplicates. The key path field can also be filled from an
 * activity result.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;

import com.belromex.dirdialog.DirDialogUtils;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.CloseClickListener;
import unnamed.EditorUtils;
import unnamed.MultiTypeHolder;
import unnamed.SiteSettings;
import unnamed.PasswordCipher;
import unnamed.SitePrefs;
import unnamed.StringUtils2;
import unnamed.IntegrityCheckTask;
import unnamed.TaskRunner;

import webtools.ddm.com.webtools.R;

public class NewSSH extends ToolActivity {

    public EditText siteNameInput, hostInput, userInput, passwordInput, portInput, terminalInput;
    public EditText keyPathInput, passphraseInput;
    public String originalSiteName;
    public int securityMode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1528 that carries data fills the key path. The URI
        // is turned into a file path by DirDialogUtils.
        if (requestCode == 1528 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = DirDialogUtils.extractPathFromUri(this, uri);
                keyPathInput.setText(path);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssh_login);
        AppUtils2.setupRootLayout(this, findViewById(R.id.root_layout), false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        siteNameInput = findViewById(R.id.edit_site_name);
        hostInput = findViewById(R.id.ssh_host);
        portInput = findViewById(R.id.ssh_port);
        userInput = findViewById(R.id.ssh_auth_user);
        passwordInput = findViewById(R.id.ssh_auth_pass);
        terminalInput = findViewById(R.id.ssh_terminal);
        keyPathInput = findViewById(R.id.ssh_key_path);
        passphraseInput = findViewById(R.id.ssh_passphrase);

        ((ImageButton) findViewById(R.id.ssh_key_browse)).setOnClickListener(new CloseClickListener(this, (byte) 5));

        final Intent intent = getIntent();
        if (intent != null) {
            // extra_host carries host and port together; AppUtils2 splits it into the two fields.
            String impMode = intent.getStringExtra("extra_host");
            if (!TextUtils.isEmpty(impMode)) {
                hostInput.setText(AppUtils2.hostOf(impMode));
                portInput.setText(AppUtils2.portOf(impMode));
            }
            siteNameInput.setText(intent.getStringExtra("add_ssh_name"));
            userInput.setText(intent.getStringExtra("extra_username"));
            passwordInput.setText(intent.getStringExtra("extra_password"));
            terminalInput.setText(intent.getStringExtra("extra_terminal"));
            String keyPath = intent.getStringExtra("extra_ssh_key");
            // The key path and passphrase are set only when non-empty; otherwise the fields keep
            // their layout contents.
            if (!TextUtils.isEmpty(keyPath)) {
                keyPathInput.setText(keyPath);
            }
            String passphrase = intent.getStringExtra("extra_ssh_passphrase");
            if (!TextUtils.isEmpty(passphrase)) {
                passphraseInput.setText(passphrase);
            }
            // extra_mode (default 0) is used as an index into StringUtils2.values(4), and the
            // entry it picks becomes securityMode. A value of 2 selects the edit path.
            securityMode = StringUtils2.values(4)[intent.getIntExtra("extra_mode", 0)];
            originalSiteName = intent.getStringExtra("add_ssh_name");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskRunner.execute(new IntegrityCheckTask(this, (byte) 8));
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
            // The name list is read and written through this holder, while per-site preferences
            // come from SitePrefs.
            final MultiTypeHolder h = new MultiTypeHolder((byte) 6);
            final ArrayList<String> list = h.getStringList("app_ssh_list");
            final String siteName = AppUtils2.textOf(siteNameInput);
            final String ssh = AppUtils2.resolvePort(portInput,
                    AppUtils2.normalizeHost(AppUtils2.textOf(hostInput)));
            final String sshLogin = userInput.getText().toString();
            final String sshPass = passwordInput.getText().toString();
            // The terminal is read through textOf like the name and host. Login, password, key
            // path and passphrase are taken straight from getText.
            final String sshTerminal = AppUtils2.textOf(terminalInput);
            final String sshKeyPath = keyPathInput.getText().toString();
            final String sshPassphrase = passphraseInput.getText().toString();

            // Checks run in order (name, then host, then port). The first failure consumes the
            // item and keeps the form open.
            if (TextUtils.isEmpty(siteName)) {
                AppUtils2.showError(siteNameInput, getString(R.string.app_error_in));
                return true;
            }

            if (!AppUtils2.isValidHost(ssh)) {
                AppUtils2.showError(hostInput, getString(R.string.app_inv_host));
                return true;
            }

            // parsePort falls back to 22. A null result consumes the item without saving anything.
            final Integer port = AppUtils2.parsePort(portInput, 22);
            if (port == null) {
                return true;
            }
            final String sshPort = Integer.toString(port);

            // Edit site settings
            if (securityMode == 2) {

                // A renamed site is checked for a clash only when the new name maps to a different
                // file name than the original. Otherwise the same preferences are reused.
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
                    // If the original name is not in the list, nothing is moved, and only the save
                    // below runs.
                    final int pos = list.indexOf(originalSiteName);
                    if (pos >= 0) {
                        // Read ssh settings from original site pref
                        SitePrefs.getInstance();
                        final SharedPreferences sp = SitePrefs.getPrefs(
                                AppUtils2.toFileName(originalSiteName));
                        sp.getString("ssh_host", "");
                        PasswordCipher.decode(sp.getString("site_sshl", ""));
                        PasswordCipher.decode(sp.getString("site_sshp", ""));
                        sp.getString("ssh_term", "VT100");
                        sp.getString("ssh_key_path", "");
                        PasswordCipher.decode(sp.getString("ssh_passphrase", ""));
                        // The last-used time is taken from the old name before its SSH keys are
                        // removed.
                        final long last = sp.getLong("ssh_last_used", 0);
                        // Remove ssh settings from original site pref
                        sp.edit()
                                .remove("ssh_host")
                                .remove("site_sshl")
                                .remove("site_sshp")
                                .remove("ssh_term")
                                .remove("ssh_key_path")
                                .remove("ssh_passphrase")
                                .remove("ssh_last_used")
                                .apply();
                        // Something is written under the new name here only when a positive
                        // last-used time existed, and then only that timestamp. The form values
                        // are saved by saveSshSettings below.
                        if (last > 0) {
                            // Write ssh settings to new site pref
                            SitePrefs.getInstance();
                            final SharedPreferences spN = SitePrefs.getPrefs(
                                    AppUtils2.toFileName(siteName));
                            spN.getString("ssh_host", "");
                            PasswordCipher.decode(spN.getString("site_sshl", ""));
                            PasswordCipher.decode(spN.getString("site_sshp", ""));
                            spN.getString("ssh_term", "VT100");
                            spN.getString("ssh_key_path", "");
                            PasswordCipher.decode(spN.getString("ssh_passphrase", ""));
                            spN.getLong("ssh_last_used", 0);
                            // Save settings
                            spN.edit().putLong("ssh_last_used", last).apply();
                        }
                        // Update new site in array
                        list.set(pos, siteName);
                        // The new name replaces the old one at the same position, and the list is
                        // written back.
                        h.putStringList("app_ssh_list", list);
                    }
                }

                // End move Site settings to new key
                SiteSettings.saveSshSettings(siteName, ssh, sshPort, sshLogin,
                        sshPass, sshTerminal, sshKeyPath, sshPassphrase);
                // RESULT_OK is set only after saveSshSettings has been called with the form values
                // under the current name.
                setResult(RESULT_OK);
                finish();
                return true;
            }

            // New site check for already existed file
            final String fileName = AppUtils2.toFileName(siteName);
            // Add mode rejects any name whose file name matches an existing entry's.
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
            if (!EditorUtils.enforceListLimit(this, list.size(), "ssh_limit")) {
                // enforceListLimit decides from the list size and the "ssh_limit" key whether
                // another site may be added. When it refuses, nothing is saved.
                return true;
            }

            // The settings are saved before the name is added to the list.
            SiteSettings.saveSshSettings(siteName, ssh, sshPort, sshLogin, sshPass,
                    sshTerminal, sshKeyPath, sshPassphrase);

            // Update site array and close activity
            list.add(siteName);
            // The new name is appended to the end of the list and the list is written back before
            // the form closes.
            h.putStringList("app_ssh_list", list);
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
