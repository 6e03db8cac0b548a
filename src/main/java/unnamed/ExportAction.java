/*
 * Runs one export menu entry for a ConnectionSnapshot: copy and share act at once on text, while a
 * file format is checked against the owned licences and then rendered on a background task.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.PremiumActivity;

/**
 * The actions of the export menu (ConnectionHelper.showExportMenu): copy the text, share it, or
 * export the snapshot in one format. A format whose licence is not owned opens the premium
 * screen instead. The file is rendered off the main thread, then ExportSaveTask saves it
 * (PDF through an off-screen WebView).
 */
public final class ExportAction implements Runnable {
    /**
     * Kinds used only by the second constructor, when no format is given.
     */
    public static final byte COPY = 0;
    public static final byte SHARE = 1;

    public final Activity activity;
    public final ConnectionSnapshot snapshot;
    public final ExportFormat format;
    public final byte kind;

    public ExportAction(Activity activity, ConnectionSnapshot snapshot, ExportFormat format) {
        this.activity = activity;
        this.snapshot = snapshot;
        this.format = format;
        // -1 marks a format export; run branches on format being null, not on kind.
        this.kind = -1;
    }

    public ExportAction(Activity activity, ConnectionSnapshot snapshot, byte kind) {
        this.activity = activity;
        this.snapshot = snapshot;
        this.format = null;
        this.kind = kind;
    }

    @Override
    public void run() {
        // An activity that is no longer alive gets no clipboard entry, share sheet or export.
        if (!AppUtils2.isAlive(activity)) {
            return;
        }
        if (format == null) {
            // Copy and share both use the text produced by ByteKey kind 2, so they carry the same
            // content.
            String text = new ByteKey((byte) 2).write(snapshot);
            if (kind == COPY) {
                AppUtils2.copyToClipboard(activity, text, true);
            } else {
                // An empty snapshot title falls back to the app name as the share subject.
                String subject = TextUtils.isEmpty(snapshot.title) ? activity.getString(R.string.app_name) : snapshot.title;
                AppUtils2.shareText(activity, text, subject, activity.getString(R.string.app_share), snapshot.host);
            }
            return;
        }
        // Tier 2 requires the corporate licence; any other tier requires premium.
        boolean unlocked = format.tier == 2 ? PremiumActivity.hasCorporate() : PremiumActivity.hasPremium();
        if (!unlocked) {
            ConnectionHelper.startPremiumActivity(activity, format.tier);
            return;
        }
        // File name prefix: for example, type "dns" with an empty host gives "dns"; otherwise the
        // sanitized host is joined after a dash.
        String prefix = TextUtils.isEmpty(snapshot.host) ? snapshot.type
                : snapshot.type + "-" + ConnectionHelper.sanitizeName(snapshot.host);
        // The time is taken here, before rendering starts, and travels with the prefix to
        // ExportSaveTask.
        final TaskSpec spec = new TaskSpec(prefix, System.currentTimeMillis());
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String content;
                try {
                    content = ConnectionHelper.getExportWriter(format).write(snapshot);
                } catch (Exception e) {
                    content = null;
                }
                // ExportSaveTask kind 4 receives the spec, the activity, the rendered content and
                // the format.
                TaskRunner.post(new ExportSaveTask(spec, activity, (Object) content, format, (byte) 4));
            }
        });
    }
}
