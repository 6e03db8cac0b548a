package unnamed;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webtools.ddm.com.webtools.ui.ToolActivity;

/**
 * The client of the off-screen WebView that renders an HTML export for the PDF format
 * (ExportSaveTask): once the page has loaded, it is handed to the system print service, which lets the user
 * save it as a PDF named jobName. The activity's busy flag makes the page print once.
 */
public final class WebClientImpl extends WebViewClient {
    public final ToolActivity activity;
    public final String jobName;

    public WebClientImpl(ToolActivity activity, String jobName) {
        this.activity = activity;
        this.jobName = jobName;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.busy || !AppUtils2.isAlive(activity)) {
            return;
        }
        activity.busy = true;
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager == null) {
            ToastUtils.show(activity.getString(webtools.ddm.com.webtools.R.string.app_error));
            return;
        }
        printManager.print(jobName, view.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
    }
}
