/*
 * Clears the field's range-check tag, then shows an error naming min and max on the field, but
 * only if owner reports it is ready. The tag is cleared in both cases.
 */
package unnamed;

import android.widget.EditText;

/**
 * Posted by SettingsFragment.parseRangedInt: marks a number field whose value is outside
 * min..max.
 */
public final class RangeCheckTask implements Runnable {
    public final SettingsFragment owner;
    public final EditText view;
    public final int min;
    public final int max;

    public RangeCheckTask(SettingsFragment owner, EditText view, int min, int max) {
        this.owner = owner;
        this.view = view;
        this.min = min;
        this.max = max;
    }

    @Override
    public void run() {
        view.setTag(webtools.ddm.com.webtools.R.id.tag_range_check, null);
        if (owner.isReady()) {
            AppUtils2.showError(view, owner.activity.getString(webtools.ddm.com.webtools.R.string.app_range_error, min, max));
        }
    }
}
