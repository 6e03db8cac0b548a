/*
 * Saves a task's exported HTML, chosen by kind: only kind 4 is handled and any other kind throws.
 * Nothing happens once the activity is no longer alive. Null HTML, or an activity that is not a
 * ToolActivity, shows the generic error toast. For PDF, the HTML is loaded into a new WebView
 * stored on the ToolActivity, and the page's WebClientImpl gets the file name without its
 * extension. Every other format goes straight to saveExport with the full built file name and the
 * format's MIME type.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * Saves a rendered export from the UI thread (ExportAction; moved here from the merged
 * DispatchTask, kind 4): PDF through an off-screen WebView, the other formats through the tool
 * screen's saveExport.
 */
public final class ExportSaveTask implements Runnable {
    /**
     * For kind 4, run casts the four Object fields as follows: owner is the TaskSpec, primary the
     * Activity, secondary the HTML String and tertiary the ExportFormat.
     */
    public final byte kind;
    public final Object owner;
    public final Object secondary;
    public final Object primary;
    public final Object tertiary;

    public ExportSaveTask(Object owner, Object primary, Object secondary, Object tertiary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                {
                    TaskSpec spec = (TaskSpec) owner;
                    Activity activity = (Activity) primary;
                    if (AppUtils2.isAlive(activity)) {
                        String html = (String) secondary;
                        if (html == null) {
                            ToastUtils.show(activity.getString(R.string.app_error));
                        } else {
                            ExportFormat fmt = (ExportFormat) tertiary;
                            ExportFormat pdf = ExportFormat.PDF;
                            if (fmt == pdf) {
                                if (!(activity instanceof ToolActivity)) {
                                    ToastUtils.show(activity.getString(R.string.app_error));
                                } else {
                                    String fileName = ConnectionHelper.buildFileName(spec.title, spec.time, pdf);
                                    // This strips the last extension, so "report.pdf" becomes
                                    // "report". A name whose only dot is at index 0 is kept whole,
                                    // because dot must be greater than 0.
                                    int dot = fileName.lastIndexOf('.');
                                    if (dot > 0) {
                                        fileName = fileName.substring(0, dot);
                                    }
                                    ToolActivity tool = (ToolActivity) activity;
                                    WebView view;
                                    // If the WebView constructor throws, the error toast is shown
                                    // and nothing is loaded.
                                    try {
                                        view = tool.webView = new WebView(tool);
                                    } catch (Exception e) {
                                        String message = tool.getString(R.string.app_error);
                                        ToastUtils.show(message);
                                        return;
                                    }
                                    tool.busy = false;
                                    // The client is set before loading starts, so it receives the
                                    // load callbacks of this page.
                                    view.setWebViewClient(new WebClientImpl(tool, fileName));
                                    tool.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                }
                            } else if (!(activity instanceof ToolActivity)) {
                                ToastUtils.show(activity.getString(R.string.app_error));
                            } else {
                                // Unlike the PDF branch, this path keeps the extension that
                                // buildFileName produced for this format.
                                String destPath = ConnectionHelper.buildFileName(spec.title, spec.time, fmt);
                                ((ToolActivity) activity).saveExport(destPath, fmt.mimeType, html);
                            }
                        }
                    }
                    return;
                }
            default:
                // Only kind 4 exists, so any other kind is a programming error.
                throw new IllegalArgumentException("ExportSaveTask kind " + kind);
        }
    }
}
