/*
 * Shows one toast per run, using the app's localized OK string when the stored flag is true and
 * its error string otherwise.
 */
package app.ftp.actions;

import android.content.Context;

import unnamed.ToastUtils;

import webtools.ddm.com.webtools.R;

public final class ResultToastRunnable implements Runnable {
    public final boolean success;
    public final Context context;

    public ResultToastRunnable(Context context, boolean success) { this.success = success; this.context = context; }

    @Override public final void run() {
        // Returning early after the success toast keeps the error toast from also appearing.
        if (success) { ToastUtils.showToast(context.getString(R.string.app_ok)); return; }
        ToastUtils.showToast(context.getString(R.string.app_error));
    }
}
