/*
 * Responds to dialog clicks for one record of an HttpList. With action 0 it turns the chosen menu
 * position into opening, copying, sharing, exporting or asking to remove the record's URL; any
 * other action deletes the record. The remove choice opens a confirmation dialog whose Yes button
 * is a new listener with action 1, so deletion only runs after that second click.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Collections;
import java.util.Locale;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.HttpList;

/**
 * Handles the item context menu of HttpList and the confirmation of removing an item.
 */
public final class AppActionClickListener implements DialogInterface.OnClickListener {
	public final byte action;
	public final HttpRecord app;
	public final HttpList list;

	public AppActionClickListener(HttpList instance, HttpRecord app, byte action) {
		this.action = action;
		this.app = app;
		this.list = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		byte action = this.action;
		HttpRecord app = this.app;
		HttpList list = this.list;
		switch (action) {
			case 0:
				String url = app.url;
				// `which` indexes the array from AppMenu.values(5), and that entry's ordinal picks
				// the case; for example, which 3 leads to the export branch.
				switch (AppMenu.ordinal(AppMenu.values(5)[which])) {
					case 0:
						PageLauncher.open(list, url, PageSource.HTTP, null);
						return;
					case 1:
						// The copy call is also given the list's row view at the record's adapter
						// position, which indexOf finds.
						AppUtils2.copyToClipboard(list, url, AppUtils2.childViewAt(list.recyclerView, list.adapter.items.indexOf(app)));
						return;
					case 2:
						AppUtils2.share(list, url, list.getString(R.string.app_name), list.getString(R.string.app_share), null);
						return;
					case 3:
						ConnectionHelper.showExportMenu(list, list.buildExport(ConnectionHelper.extractHost(url), Collections.singletonList(app)));
						return;
					case 4:
						// If isReady is false, the click does nothing and no dialog appears.
						boolean ready = AppUtils2.isReady(list);
						if (ready) {
							AlertDialogBuilder builder = new AlertDialogBuilder(list);
							AlertParams params = (AlertParams) builder.params;
							params.title = list.getString(R.string.app_name);
							String removeText = list.getString(R.string.app_remove);
							Locale locale = Locale.US;
							params.message = StringUtil.concat(removeText, " ", url, "?");
							// The dialog can't be cancelled, so only Yes or No closes it.
							params.cancelable = false;
							builder.setPositiveButton(list.getString(R.string.app_yes), new AppActionClickListener(list, app, (byte) 1));
							builder.setNegativeButton(list.getString(R.string.app_no), null);
							builder.create().show();
						}
						return;
					default:
						return;
				}
			// Reached for action 1 and any other nonzero action. The record is removed from the
			// store, then from the adapter, and only then is the empty view updated, so it sees
			// the shorter list.
			default:
				list.recordStore.delete(app);
				list.adapter.removeItem(app);
				list.updateEmptyView();
		}
	}
}
