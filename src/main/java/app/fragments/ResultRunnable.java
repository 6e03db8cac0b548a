/*
 * Runs one of two UI steps against the PrefsScreen reached through a ConsumerWrapper's
 * PrefsHolder. Mode 0 shows the screen's overlay. Any other mode hides the overlay, clears the
 * editor's text-changed flag and toasts the OK string joined to the holder's name.
 */
package app.fragments;

import holders.PrefsHolder;
import tasks.ConsumerWrapper;
import app.webview.AppUtils;

import webtools.ddm.com.webtools.R;

public final class ResultRunnable implements Runnable {
    public final int mode;
    public final ConsumerWrapper holder;

    public ResultRunnable(ConsumerWrapper val, int idx) {
        mode = idx;
        holder = val;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((PrefsScreen) ((PrefsHolder) holder.value).screen).setOverlayVisible(true);
                break;
            default:
                PrefsScreen screen = (PrefsScreen) ((PrefsHolder) holder.value).screen;
                screen.setOverlayVisible(false);
                ((PrefsScreen) ((PrefsHolder) holder.value).screen).editor.setTextChanged(false);
                String okText = ((PrefsScreen) ((PrefsHolder) holder.value).screen).host.getString(R.string.app_ok);
                String name = (String) (((PrefsHolder) holder.value).name);
                // The toast reads OK string, colon, space, name; for example an OK string of "OK"
                // and a name of "notes" gives "OK: notes".
                AppUtils.toast(okText + ": " + name);
                break;
        }
    }
}
