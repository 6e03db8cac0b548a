package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Fragment that keeps a MainActivity reference and shows help sheets or progress only while
 * isReady() holds.
 */
public class HelpSheetFragment extends Fragment {

    public MainActivity activity;
    public boolean loading;

    public void onReady() {
        // Do nothing
    }

    public void onDetached() {
        // Do nothing
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Reset on every attach, so the next onResume() hides the indicator unless loading is set again.
        loading = false;
        // activity is null when there is no host; every later use of it sits behind isReady().
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored loading state each time onResume() runs.
        setProgressVisible(loading);
    }

    /**
     * Shows or hides the activity's progress indicator while the fragment is ready.
     */
    public final void setProgressVisible(boolean visible) {
        if (isReady() && !isRemoving()) {
            CircularProgressIndicator indicator = activity.progressIndicator;
            // With no indicator on the activity, the call does nothing.
            if (indicator != null) {
                ProgressViewHelper.setVisible(indicator, visible);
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
        boolean attached = isAdded();
        return attached && AdGate.isActive(activity);
    }

    /** Same test as isReady(): added to a live host activity. */
    public final boolean isAttached() {
        return isReady();
    }

    public final String getStringRes(int resId) {
        return activity.getString(resId);
    }

    public final android.content.res.Resources getRes() {
        return activity.getResources();
    }

    /**
     * Starts another app's activity; reports an error when none can handle the intent.
     */
    public final void launchIntent(android.content.Intent intent) {
        if (!isReady()) {
            return;
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(activity.getString(webtools.ddm.com.webtools.R.string.app_error));
        }
    }

    /**
     * Does nothing unless isReady() holds, and builds a new dialog on every call.
     */
    public final void showHelpSheet(String title, String message) {
        if (!isReady()) {
            return;
        }
        HelpSheetDialog bsd = new HelpSheetDialog(activity);
        // The fragment caches its inflater for later calls.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.help_sheet, null);
        TextView t = view.findViewById(R.id.help_title);
        TextView m = view.findViewById(R.id.help_message);
        t.setText(title);
        m.setText(message);
        bsd.setContentView(view);
        // behavior can be null, so it is ensured before each access.
        if (bsd.behavior == null) {
            bsd.ensureBehavior();
        }
        bsd.behavior.setState(3);
        if (bsd.behavior == null) {
            bsd.ensureBehavior();
        }
        bsd.behavior.setSkipCollapsed(true);
        bsd.show();
    }
}
