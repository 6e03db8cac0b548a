/*
 * Dialog click handler that wipes five stored histories (HTTP, reach, browser input, download and
 * FTP input) whichever dialog button triggered it.
 */
package app.fragments;

import android.content.DialogInterface;

import serial.BrowserHistory;

public final class ClearHistoryListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialogInterface, int param) {

		BrowserHistory.clear("http_history");
		BrowserHistory.clear("reach_history");
		BrowserHistory.clear("browser_input_history");
		BrowserHistory.clear("downl_history");
		BrowserHistory.clear("ftp_input_history");
	}
}
