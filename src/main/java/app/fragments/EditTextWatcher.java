/*
 * Keeps the FTP server setting in step with an edit field: after every text change, the field's
 * current text becomes the server and the FTP settings are saved at once.
 */
package app.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.webview.AppUtils;

public final class EditTextWatcher implements TextWatcher {

	public final EditText input;
	public final SettingsFragment fragment;

	public EditTextWatcher(SettingsFragment fragment, EditText input) {

		this.fragment = fragment;
		this.input = input;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence charSeq, int start, int before, int count) {}

	@Override
	public final void afterTextChanged(Editable editable) {

		SettingsFragment fragment = this.fragment;
		// Reads the stored field rather than the Editable argument, so the saved value is whatever
		// the field holds when the callback fires.
		fragment.ftpSettings.server = AppUtils.readText(input);
		fragment.ftpSettings.save();
	}
}
