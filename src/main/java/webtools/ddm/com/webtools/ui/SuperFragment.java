/*
 * Forwards progress display, fragment switching and UI-thread work to the host Main activity,
 * dropping each request silently unless the fragment is attached, resumed and its host not
 * finishing.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import webtools.ddm.com.webtools.ui.adapters.FragmentsAdapter;

public class SuperFragment extends Fragment {

    protected Main context;
    private boolean isAppMinimized;
    protected boolean inProgress;

    protected void showProgress(final boolean show) {
        if (isValid()) {
            context.showProgress(show);
        }
    }

    protected void showFragment(FragmentsAdapter.Menu menu, Bundle bundle) {
        if (isValid()) {
            context.showFragment(menu, bundle);
        }
    }

    protected void inMain(Runnable runnable) {
        if (isValid()) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * The minimized flag is set in onPause and cleared in onResume, so requests made between those
     * callbacks do nothing.
     */
    protected boolean isValid() {
        return isAdded() && !isAppMinimized && context != null && !context.isFinishing();
    }

    @Override
    public void onPause() {
        super.onPause();
        isAppMinimized = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAppMinimized = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This resets on every attach, including a re-attach.
        inProgress = false;
        // The host must be Main, because the cast throws otherwise.
        this.context = (Main) getActivity();
    }
}
