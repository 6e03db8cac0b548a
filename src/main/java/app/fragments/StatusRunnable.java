/*
 * Follows the same two-mode pattern as ResultRunnable, reaching the PrefsScreen through a
 * TabHolder cast from the v0_2 holder. Mode 0 shows the overlay; any other mode hides it, clears
 * the editor's text-changed flag and toasts only the OK string, with no name appended.
 */
package app.fragments;

import androidx.appcompat.app.v0_2;

import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;

public final class StatusRunnable implements Runnable {
    public final int mode;
    public final v0_2 holder;

    public StatusRunnable(v0_2 val, int idx) {
        mode = idx;
        holder = val;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((PrefsScreen) ((TabHolder) holder.c).screen).setOverlayVisible(true);
                break;
            default:
                ((PrefsScreen) ((TabHolder) holder.c).screen).setOverlayVisible(false);
                ((PrefsScreen) ((TabHolder) holder.c).screen).editor.setTextChanged(false);
                AppUtils.toast(((PrefsScreen) ((TabHolder) holder.c).screen).host.getString(R.string.app_ok));
                break;
        }
    }
}
