/*
 * Base fragment that keeps a typed reference to its hosting MainActivity and makes every host call
 * depend on the fragment being added and the host being active. onAttach stores the host. The
 * helpers then post UI work, open tools, show a help bottom sheet or toggle the host's overlay
 * view, and each one silently does nothing when isReady is false. onResume reapplies the overlay
 * visibility from layoutVisible, which onAttach resets to false.
 */
package app.ftp.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sheet.BottomSheetDialog;
import unnamed.PageSource;
import app.webview.AppUtils;
import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

public class BaseFragment extends Fragment {

    /**
     * Overlay state applied on every resume; each attach sets it back to false.
     */
    public boolean layoutVisible;
    public MainActivity mHost;

    public final void runOnHost(Runnable runnable) {
        if (isReady()) {
            mHost.runOnUiThread(runnable);
        }
    }

    public final boolean isReady() {
        return isAdded() && AppUtils.isActive(mHost);
    }

    public final void openPage(PageSource type, Bundle extras) {
        if (isReady()) {
            mHost.openTool(type, extras, true);
        }
    }

    public final void showHelp(String title, String message) {
        if(!isReady()) {
            return;
        }

        BottomSheetDialog helpSheet = new BottomSheetDialog(mHost);
        // Inflated with a null parent because the bottom sheet supplies its own container.
        View content = getLayoutInflater().inflate(R.layout.help_sheet, null);

        TextView helpTitle = content.findViewById(R.id.help_title);
        TextView helpMessage = content.findViewById(R.id.help_message);
        helpTitle.setText(title);
        helpMessage.setText(message);

        helpSheet.setContentView(content);
        helpSheet.show();
    }

    public final void setOverlayVisible(boolean visible) {
        // A host without an overlay view drops the request instead of failing.
        if(!isReady() || mHost.overlayView == null) {
            return;
        }
        mHost.overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        layoutVisible = false;
        // The cast requires the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here.
        mHost = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        // An IllegalArgumentException from the superclass resume is swallowed, so the overlay
        // update below still runs.
        try {
            super.onResume();
        } catch (IllegalArgumentException ignored) {
        }

        setOverlayVisible(layoutVisible);
    }
}
