/*
 * Routes text edits from several settings fields into the FTP, terminal, SSH store and browser
 * settings, with one instance per field whose index picks the target. Only afterTextChanged acts.
 * Numeric fields are parsed and then saved, and text that does not parse is dropped, so the stored
 * value stays as it was.
 */
package app.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.a_2;

import unnamed.Prefs;
import app.tasks.ActionRunnable;
import app.terminal.TelnetSettings;
import serial.BookmarkStore;

public final class SettingTextWatcher implements TextWatcher {

	/**
	 * Chooses the branch in afterTextChanged: 0 to 6 each update one setting, and any other value
	 * updates the browser encoding.
	 */
	public final int index;
	public final SettingsFragment owner;

	public SettingTextWatcher(SettingsFragment owner, int index) {

		this.index = index;
		this.owner = owner;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

		int id = index;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

		int id = index;
	}

	@Override
	public final void afterTextChanged(Editable editable) {

		switch (index) {

			case 0:

				SettingsFragment owner = this.owner;

				try {

					// A parse failure on empty or non-numeric text throws before save, so the
					// previously saved wait time is kept.
					owner.ftpSettings.timeWait = Integer.parseInt(editable.toString());

					owner.ftpSettings.save();
				} catch (Exception ignored) {}

				break;
			case 1:

				SettingsFragment owner1 = this.owner;

				try {

					owner1.ftpSettings.keepTimeout = Integer.parseInt(editable.toString());

					owner1.ftpSettings.save();
				} catch (Exception ignored) {}

				break;
			case 2:

				SettingsFragment owner2 = this.owner;

				try {

					owner2.ftpSettings.replyKeepTimeout = Integer.parseInt(editable.toString());

					owner2.ftpSettings.save();
				} catch (Exception ignored) {}

				break;
			case 3:

				try {

					int param = Integer.parseInt(editable.toString());

					// Values outside 6 to 64 are ignored: 5 or 65 leave the buffer size unchanged,
					// while 32 is stored and saved.
					if (param >= 6 && param <= 64) {

						TelnetSettings settings3 = this.owner.telnetSettings;
						settings3.bufferSize = param;
						settings3.save();
					}
				} catch (Exception ignored) {}

				break;
			case 4:
				// Reads the fragment's directory field rather than the edited text and writes it
				// straight to preferences under the local directory key.
				Prefs.putString("ftp_local_dir", this.owner.directoryEdit.getText().toString());
				break;
			case 5:

				SettingsFragment owner4 = this.owner;

				try {

					// One parsed limit goes to both the terminal settings and the SSH store, and
					// the terminal settings are saved before the SSH store is touched.
					int limit = Integer.parseInt(editable.toString());

					TelnetSettings settings4 = owner4.telnetSettings;
					settings4.limit = limit;
					settings4.save();

					BookmarkStore ssh = owner4.sshSettings;
					ssh.limit = limit;
					// The SSH store's runner is cast to a_2 and handed a new ActionRunnable over
					// the store; a failing cast is caught like a parse error.
					a_2 processor = (a_2) ssh.runner;
					processor.e();
					processor.d(new ActionRunnable(ssh, 14));
				} catch (Exception ignored) {}

				break;
			case 6:

				SettingsFragment owner5 = this.owner;

				try {

					// Any text, even empty, is accepted as the SSH directory, then goes through
					// the same runner steps as the limit case.
					owner5.sshSettings.directory = editable.toString();

					BookmarkStore storeS = owner5.sshSettings;
					a_2 processor1 = (a_2) storeS.runner;
					processor1.e();
					processor1.d(new ActionRunnable(storeS, 14));
				} catch (Exception ignored) {}

				break;
			default:

				// Indexes other than 0 to 6 land here, so the encoding is set to the raw text as
				// typed.
				SettingsFragment owner6 = this.owner;
				owner6.webSettings.encoding = editable.toString();
				owner6.webSettings.apply();
		}
	}

	private final void onSearchLimitChanged(int index, int before, int after, CharSequence s) {}

	private final void onBufferSizeChanged(int index, int before, int after, CharSequence s) {}

	private final void onReplyTimeoutChanged(int index, int before, int after, CharSequence s) {}

	private final void onKeepTimeoutChanged(int index, int before, int after, CharSequence s) {}

	private final void onWaitTimeChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeEncodingChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeWaitTimeChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeDirectoryChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeLimitChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeLocalDirChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeBufferSizeChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeReplyTimeoutChanged(int index, int before, int after, CharSequence s) {}

	private final void beforeKeepTimeoutChanged(int index, int before, int after, CharSequence s) {}

	private final void onLocalDirChanged(int index, int before, int after, CharSequence s) {}

	private final void onEncodingChanged(int index, int before, int after, CharSequence s) {}

	private final void onDirectoryChanged(int index, int before, int after, CharSequence s) {}
}
