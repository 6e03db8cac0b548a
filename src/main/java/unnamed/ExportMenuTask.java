package unnamed;

import java.util.concurrent.Callable;

import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * The export menu of a tool screen (ConnectionHelper; moved here from the merged MultiTask). Kind 3
 * builds the snapshot off the main thread while the progress dialog shows; kind 2 then closes the
 * dialog and opens the export menu for it on the UI thread.
 */
public final class ExportMenuTask implements Runnable {
    public final byte kind;
    public Object first;
    public Object second;
    public Object third;

    public ExportMenuTask(Object first, Object second, Object third, boolean z, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                GotoDialog e = (GotoDialog) this.second;
                ToolActivity d = (ToolActivity) this.first;
                // The menu opens only while the activity is alive and the dialog still showing;
                // the dialog is dismissed first.
                if ((boolean) AppUtils2.isAlive(d)) {
                    if (e.isShowing()) {
                        e.dismiss();
                        ConnectionHelper.showExportMenu(d, (ConnectionSnapshot) this.third);
                    }
                }
                break;
            }
            case 3: {
                ConnectionSnapshot snapshot;
                try {
                    // A failed call yields a null snapshot, which is still passed on to the kind 2
                    // task.
                    snapshot = (ConnectionSnapshot) ((Callable) this.first).call();
                } catch (Exception ignored) {
                    snapshot = null;
                }

                ToolActivity d = (ToolActivity) this.second;
                GotoDialog e = (GotoDialog) this.third;
                // Argument order here puts the activity in first, the dialog in second and the
                // snapshot in third, as case 2 reads them.
                TaskRunner.runOnUiThread(d, new ExportMenuTask(d, e, snapshot, false, (byte) 2));
                break;
            }
            default:
                throw new IllegalArgumentException("ExportMenuTask kind " + kind);
        }
    }
}
