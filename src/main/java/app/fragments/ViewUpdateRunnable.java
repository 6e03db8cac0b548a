/*
 * Runnable that applies one of two view updates to a PrefsScreen held in payload.d: mode 0 shows
 * the overlay and sets payload.c as path text and toast, while any other mode hides it.
 */
package app.fragments;

import com.google.common.util.concurrent.n0_2;

import app.ftp.actions.BaseFragment;
import app.webview.AppUtils;

public final class ViewUpdateRunnable implements Runnable {
    public final int mode;
    public final n0_2 payload;

    public ViewUpdateRunnable(n0_2 val, int idx) {
        this.mode = idx;
        this.payload = val;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Casts throw unless payload.d is a PrefsScreen and payload.c is a String.
            case 0:
                ((PrefsScreen) payload.d).setOverlayVisible(true);
                ((PrefsScreen) payload.d).pathText.setText((String) payload.c);
                AppUtils.toast((String) payload.c);
                break;
            default:
                BaseFragment fragment = (PrefsScreen) payload.d;
                fragment.layoutVisible = false;
                fragment.setOverlayVisible(false);
                break;
        }
    }
}
