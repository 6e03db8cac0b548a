/*
 * Stores spinner choices in the settings of the owning fragment, with each instance bound to one
 * spinner by its index. Indexes 0 to 3 cast the owner to SettingsFragment and any other index
 * casts it to HttpTestFragment, so the owner passed in must match the index.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import app.choices.ChoiceMapper;
import app.ftp.actions.BaseFragment;
import unnamed.Prefs;
import app.terminal.TelnetSettings;
import app.webview.BrowserSettings;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	public final int index;
	public final BaseFragment owner;

	public SpinnerSelectionListener(BaseFragment owner, int index) {

		this.index = index;
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {

		switch (index) {

			case 0:

				// The raw position is stored as the terminal selection, so the spinner's entry
				// order defines the saved values.
				TelnetSettings settings0 = ((SettingsFragment) owner).telnetSettings;
				settings0.selection = position;
				settings0.save();

				break;
			case 1:

				BrowserSettings settings1 = ((SettingsFragment) owner).webSettings;
				settings1.searchEngine = position;
				settings1.apply();

				break;
			case 2:

				SettingsFragment owner2 = (SettingsFragment) owner;
				// The position indexes the array ChoiceMapper returns, so the spinner entries must
				// line up with that array's order and length.
				owner2.ftpSettings.structureType = ChoiceMapper.values(3)[position];
				owner2.ftpSettings.save();

				break;
			case 3:

				SettingsFragment owner3 = (SettingsFragment) owner;
				owner3.ftpSettings.transferType = ChoiceMapper.values(4)[position];
				owner3.ftpSettings.save();

				break;
			default:

				HttpTestFragment owner4 = (HttpTestFragment) owner;
				// The position is saved before the body field is toggled: position 3 shows the
				// body input, while 0 to 2 hide it.
				Prefs.putInt(position, "http_type");

				if (position > 2) {

					owner4.bodyInput.setVisibility(View.VISIBLE);
				} else {

					owner4.bodyInput.setVisibility(View.GONE);
				}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

		int id = index;
	}

	private final void onHttpTypeCleared(AdapterView adapterView) {}

	private final void onTransferTypeCleared(AdapterView adapterView) {}

	private final void onStructureTypeCleared(AdapterView adapterView) {}

	private final void onSearchEngineCleared(AdapterView adapterView) {}

	private final void onSelectionCleared(AdapterView adapterView) {}
}
