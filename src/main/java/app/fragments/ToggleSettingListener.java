/*
 * Writes the states of switches and checkboxes into the FTP, terminal or browser settings of the
 * owning SettingsFragment, with one instance per control chosen by index. Each case sets one
 * boolean field to the new checked state and then persists it, using save for FTP and terminal
 * settings and apply for browser settings.
 */
package app.fragments;

import android.widget.CompoundButton;

import app.connections.FtpSettings;
import app.terminal.TelnetSettings;
import app.webview.BrowserSettings;

public final class ToggleSettingListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Indexes 0, 1, 23, 24 and anything above 24 go to FTP settings, 2 to 5 go to terminal
	 * settings, and 6 to 22 go to browser settings.
	 */
	public final int index;
	public final SettingsFragment owner;

	public ToggleSettingListener(SettingsFragment owner, int index) {

		this.index = index;
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean param) {

		// The state comes only from the checked value passed in, not from the button: index 15
		// with true turns JavaScript on and applies it.
		switch (index) {

			case 0:
				FtpSettings settings0 = owner.ftpSettings;
				settings0.epsv = param;
				settings0.save();

				break;
			case 1:
				FtpSettings settings1 = owner.ftpSettings;
				settings1.mlsd = param;
				settings1.save();

				break;
			case 2:
				// The four terminal toggles differ only in the field they set: indexes 2 to 5 map
				// to first through fourth.
				TelnetSettings settings2 = owner.telnetSettings;
				settings2.firstToggle = param;
				settings2.save();

				break;
			case 3:
				TelnetSettings settings3 = owner.telnetSettings;
				settings3.secondToggle = param;
				settings3.save();

				break;
			case 4:
				TelnetSettings settings4 = owner.telnetSettings;
				settings4.thirdToggle = param;
				settings4.save();

				break;
			case 5:
				TelnetSettings settings5 = owner.telnetSettings;
				settings5.fourthToggle = param;
				settings5.save();

				break;
			case 6:
				// From this case through 22, browser fields are changed and then apply is called
				// instead of save.
				BrowserSettings settings6 = owner.webSettings;
				settings6.allowFileAccess = param;
				settings6.apply();

				break;
			case 7:
				BrowserSettings settings7 = owner.webSettings;
				settings7.allowLocationAccess = param;
				settings7.apply();

				break;
			case 8:
				BrowserSettings settings8 = owner.webSettings;
				settings8.enableAppCache = param;
				settings8.apply();

				break;
			case 9:
				BrowserSettings settings9 = owner.webSettings;
				settings9.blockNetworkImages = param;
				settings9.apply();

				break;
			case 10:
				BrowserSettings settings10 = owner.webSettings;
				settings10.blockZoomControls = param;
				settings10.apply();

				break;
			case 11:
				BrowserSettings settings11 = owner.webSettings;
				settings11.enableDatabase = param;
				settings11.apply();

				break;
			case 12:
				BrowserSettings settings12 = owner.webSettings;
				settings12.disableZoomControls = param;
				settings12.apply();

				break;
			case 13:
				BrowserSettings settings13 = owner.webSettings;
				settings13.enableDomStorage = param;
				settings13.apply();

				break;
			case 14:
				BrowserSettings settings14 = owner.webSettings;
				settings14.enableGeolocation = param;
				settings14.apply();

				break;
			case 15:
				BrowserSettings settings15 = owner.webSettings;
				settings15.enableJavaScript = param;
				settings15.apply();

				break;
			case 16:
				BrowserSettings settings16 = owner.webSettings;
				settings16.enableOverviewMode = param;
				settings16.apply();

				break;
			case 17:
				BrowserSettings settings17 = owner.webSettings;
				settings17.loadImagesAutomatically = param;
				settings17.apply();

				break;
			case 18:
				BrowserSettings settings18 = owner.webSettings;
				settings18.enablePopupBlocking = param;
				settings18.apply();

				break;
			case 19:
				BrowserSettings settings19 = owner.webSettings;
				settings19.saveFormData = param;
				settings19.apply();

				break;
			case 20:
				BrowserSettings settings20 = owner.webSettings;
				settings20.useWideViewport = param;
				settings20.apply();

				break;
			case 21:
				BrowserSettings settings21 = owner.webSettings;
				settings21.allowMixedContent = param;
				settings21.apply();

				break;
			case 22:
				BrowserSettings settings22 = owner.webSettings;
				settings22.javaScriptOpensWindows = param;
				settings22.apply();

				break;
			case 23:
				// FTP settings resume here after the browser block, so the FTP indexes are not
				// contiguous.
				FtpSettings settings23 = owner.ftpSettings;
				settings23.noop = param;
				settings23.save();

				break;
			case 24:
				FtpSettings settings24 = owner.ftpSettings;
				settings24.autoEncode = param;
				settings24.save();

				break;
			default:
				// Any index not matched above, 25 included, sets the hidden flag, so an index
				// outside the listed range still changes this FTP setting.
				FtpSettings settings25 = owner.ftpSettings;
				settings25.hidden = param;
				settings25.save();
		}
	}
}
