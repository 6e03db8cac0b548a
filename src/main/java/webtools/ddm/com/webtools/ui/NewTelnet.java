/*
 * Shows a form for a Telnet site's name, host, port and terminal type, prefilled from the
 * launching intent, and saves it when the confirm menu item is pressed. onCreate binds the fields
 * and records the mode and original name from the intent. onOptionsItemSelected validates the
 * input, then either updates an existing entry (mode 2) or appends a new one. Both paths write the
 * per-site settings and the name list stored under "app_telnets_list", and the activity finishes
 * with RESULT_OK only after a save.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

import unnamed.AppUtils2;
import unnamed.EditorUtils;
import unnamed.MultiTypeHolder;
import unnamed.SiteSettings;
import unnamed.SessionOptions;
import unnamed.SitePrefs;
import unnamed.StringUtils2;
import unnamed.IntegrityCheckTask;
import unnamed.TaskRunner;

import webtools.ddm.com.webtools.R;

public class NewTelnet extends ToolActivity{

	public EditText siteNameInput;
	public EditText hostInput;
	public EditText portInput;
	public Spinner terminalSpinner;
	/**
	 * Stays 0 when the activity starts without an intent. Only the value 2 sends the save into the
	 * edit path; anything else adds a new entry.
	 */
	public int connectionMode;
	/**
	 * The name the entry had when the screen opened, compared with the typed name to detect a
	 * rename. It is null when the extra is absent, and then no rename handling runs.
	 */
	public String originalSiteName;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telnet_login);
		AppUtils2.applyInsets(this, findViewById(R.id.root_layout), false);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
		siteNameInput = findViewById(R.id.edit_site_name);
		hostInput = findViewById(R.id.telnet_host);
		portInput = findViewById(R.id.telnet_port);
		terminalSpinner = findViewById(R.id.telnet_terminal);
		String[] termsArray = SessionOptions.terminalTypes;
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, termsArray);
		spinnerArrayAdapter.setDropDownViewResource(R.layout.dropdown_item);
		terminalSpinner.setAdapter(spinnerArrayAdapter);
		Intent intent = getIntent();
		if (intent != null){
			String json = intent.getStringExtra("extra_host");
			if (!TextUtils.isEmpty(json)) {
				hostInput.setText(AppUtils2.extractHost(json));
				String port = AppUtils2.extractPort(json);
				portInput.setText(port);
			}
			siteNameInput.setText(intent.getStringExtra("add_telnet_name"));
			String termType = intent.getStringExtra("extra_terminal");
			if (TextUtils.isEmpty(termType)) termType = new SessionOptions().defaultTerminal;
			// Matching ignores case. If no terminal type matches, or none was given, the first
			// spinner entry stays selected.
			int index = 0;
			if (!TextUtils.isEmpty(termType)) {
				for (int i = 0; i < SessionOptions.terminalTypes.length; i++) {
					if (SessionOptions.terminalTypes[i].equalsIgnoreCase(termType)) {
						index = i;
						break;
					}
				}
			}
			terminalSpinner.setSelection(index);
			// The mode extra is an index into the array from values(4). A value outside that
			// array throws here. Mode 2 is handled below as editing an existing entry.
			connectionMode = StringUtils2.values(4)[intent.getIntExtra("extra_mode", 0)];
			originalSiteName = intent.getStringExtra("add_telnet_name");
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_site, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home){
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else if (id == R.id.action_add_site_ok){
			MultiTypeHolder multiHolder = new MultiTypeHolder((byte) 6);
			ArrayList<String> items = multiHolder.getStringList("app_telnets_list");
			String siteName = AppUtils2.textOf(siteNameInput);
			String host = AppUtils2.normalizeHost(AppUtils2.textOf(hostInput));
			String hostName = AppUtils2.resolvePort(portInput, host);
			// The spinner adapter holds plain strings, so the selected item can be cast to String.
			String termType = (String) terminalSpinner.getSelectedItem();
			if (TextUtils.isEmpty(siteName)) 
				AppUtils2.showError(siteNameInput, getString(R.string.app_error_in));
			else if (!AppUtils2.isValidHost(hostName)) 
				AppUtils2.showError(hostInput, getString(R.string.app_inv_host));
			else {
				// 23 is passed as the default port. A null result leaves the screen open without
				// saving anything.
				Integer parsedPort = AppUtils2.parsePort(portInput, 23);
				if (parsedPort == null) return true;
				String portStr = Integer.toString(parsedPort);
				if (connectionMode == 2){
					// A rename is looked for only when both names exist and differ exactly.
					boolean rename = (originalSiteName != null && !originalSiteName.equals(siteName));
					// The duplicate check is skipped when the two names normalize to the same key,
					// so renaming an entry to itself never reports it as already existing.
					if (rename && !AppUtils2.normalizeName(siteName).equals(AppUtils2.normalizeName(originalSiteName))) {
						String renamedKey = AppUtils2.normalizeName(siteName);
						for (String it : items) {
							if (AppUtils2.normalizeName(it).equals(renamedKey)) {
								AppUtils2.showError(siteNameInput, getString(R.string.app_data_al));
								return true;
							}
						}
					}
					if (rename){
						// If the original name is not in the list, the list is left as it is, but
						// the settings are still saved under the new name below.
						int idx = items.indexOf(originalSiteName);
						if (idx >= 0){
							SitePrefs prefs = SitePrefs.getInstance();
							String oldKey = AppUtils2.normalizeName(originalSiteName);
							SharedPreferences p = prefs.getPrefs(oldKey);
							long lastUsed = p.getLong("telnet_last_used", 0);
							SharedPreferences.Editor oldEd = p.edit();
							// The old name's keys are cleared before the new settings are written,
							// so the renamed site does not leave a stale copy behind.
							oldEd.remove("telnet_host").remove("telnet_term").remove("telnet_last_used").apply();
							// Carry the last-used time over to the renamed entry
							if (lastUsed > 0) {
								SitePrefs prefsNew = SitePrefs.getInstance();
								String newKey = AppUtils2.normalizeName(siteName);
								SharedPreferences pNew = prefsNew.getPrefs(newKey);
								pNew.edit().putLong("telnet_last_used", lastUsed).apply();
							}
							items.set(idx, siteName);
							multiHolder.putStringList("app_telnets_list", items);
						}
					}
					SiteSettings.saveTelnetSettings(siteName, hostName, portStr, termType);
					setResult(RESULT_OK);
					finish();
					return true;
				}

				// New entries count as duplicates when their normalized names match. For example,
				// two names that normalize to the same key are treated as one entry.
				String newKey = AppUtils2.normalizeName(siteName);
				boolean exists = false;
				for (String it : items) {
					if (AppUtils2.normalizeName(it).equals(newKey)) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					// The current list size is checked against the limit before adding. A false
					// result stops the save.
					if (!EditorUtils.enforceListLimit(this, items.size(), "telnet_limit")) {
						return true;
					}
					// The settings are saved before the name is appended, so the list never names
					// a site without settings.
					SiteSettings.saveTelnetSettings(siteName, hostName, portStr, termType);
					items.add(siteName);
					multiHolder.putStringList("app_telnets_list", items);
					setResult(RESULT_OK);
					finish();
					return true;
				}
				AppUtils2.showError(siteNameInput, getString(R.string.app_data_al));
				return true;
			}
			return true;
		} else return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Posts a new IntegrityCheckTask each time the activity resumes, not only on creation.
		TaskRunner.post(new IntegrityCheckTask(this, (byte) 10));
	}
}
