package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Fragment that keeps a MainActivity reference and shows help sheets or progress only while
 * isReady() holds.
 */
public class HelpSheetFragment extends androidx.fragment.app.b {

    public MainActivity activity;
    public boolean loading;

    public void onReady() {
        // Do nothing
    }

    public void onDetached() {
        // Do nothing
    }

    @Override
    public final void v(HostContext context) {
        super.v(context);
        // Reset on every attach, so the next H() hides the indicator unless loading is set again.
        loading = false;
        androidx.fragment.app.f host = this.u_2;
        // activity is null when there is no host; every later use of it sits behind isReady().
        activity = (MainActivity) (host == null ? null : host.h);
    }

    @Override
    public void H() {
        F = true;
        // Re-applies the stored loading state each time H() runs.
        setProgressVisible(loading);
    }

    /**
     * Shows or hides the activity's progress indicator while the fragment is ready.
     */
    public final void setProgressVisible(boolean visible) {
        if (isReady() && !q()) {
            CircularProgressIndicator indicator = activity.progressIndicator;
            // With no indicator on the activity, the call does nothing.
            if (indicator != null) {
                LayoutUtils.setVisible(indicator, visible);
            }
        }
    }

    public View getLoadingView() {
        return null;
    }

    public final void runOnUiThreadIfReady(Runnable callback) {
        if (isReady()) {
            activity.runOnUiThread(callback);
        }
    }

    public final boolean isReady() {
        boolean attached = p();
        return attached && AdGate.isActive(activity);
    }

    /**
     * Does nothing unless isReady() holds, and builds a new dialog on every call.
     */
    public final void showHelpSheet(String title, String message) {
        if (!isReady()) {
            return;
        }
        SheetDialog bsd = new SheetDialog(activity);
        LayoutInflater inflater = this.M;
        // The inflater is created once and cached in M for later calls.
        if (inflater == null) {
            inflater = C(null);
            this.M = inflater;
        }
        View view = inflater.inflate(R.layout.help_sheet, null);
        TextView t = view.findViewById(R.id.help_title);
        TextView m = view.findViewById(R.id.help_message);
        t.setText(title);
        m.setText(message);
        bsd.setContentView(view);
        // sheetBehavior can be null, so it is ensured before each access.
        if (bsd.sheetBehavior == null) {
            bsd.ensureSheetBehavior();
        }
        bsd.sheetBehavior.setState(3);
        if (bsd.sheetBehavior == null) {
            bsd.ensureSheetBehavior();
        }
        bsd.sheetBehavior.skipCollapsed = true;
        bsd.show();
    }
}
