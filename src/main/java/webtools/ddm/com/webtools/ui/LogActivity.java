/*
 * Shows a log read from a file in a read-only, web-mode editor view, and lets the user clear,
 * copy, save or share it. launch() passes the file path through LogFileStore.prepare and starts
 * this activity for a result, with host, title and path extras. onCreate configures the view,
 * wraps its WebViewClient with a page listener and submits a LogFileLoader for the path. The
 * logText field is what the page listener pushes into the view and what the copy, save and share
 * actions use. When the activity finishes, onDestroy cancels loading and deletes the log file.
 */
package webtools.ddm.com.webtools.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import app.editor.AEViewMode;

import com.belromex.aeview.AEView;

import unnamed.AEViewConfig;
import unnamed.AlertDialogBuilder;
import unnamed.AlertParams;
import unnamed.AppUtils2;
import unnamed.BackPressedCallback2;
import unnamed.DialogClickHandler;
import unnamed.FindReplaceController;
import unnamed.LogFileStore;
import unnamed.ConnectionHelper;
import unnamed.IntegrityCheckTask;
import unnamed.LogFileLoader;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.WebViewClientWrapper;

import webtools.ddm.com.webtools.R;

public class LogActivity extends ToolActivity {

    /**
     * hostName and logText start empty, so the menu actions and the page listener can read them
     * before any intent or loaded text arrives; logFilePath stays null until onCreate reads the
     * intent.
     */
    public String hostName = "", logText = "", logFilePath;
    public AEView logView;
    public ActionBar actionBar;
    /**
     * Runs the file load; onDestroy cancels it so no load keeps running after the activity is
     * gone.
     */
    public TaskRunner taskRunner;

    /**
     * If LogFileStore.prepare returns null, an error toast is shown and no activity starts.
     * Otherwise the prepared path, not the one passed in, goes into the extras, and the caller
     * receives the result under requestCode.
     */
    public static void launch(ToolActivity activity, String title, String hostName, String filePath, int requestCode) {
        filePath = LogFileStore.prepare(filePath);
        if (filePath == null) {
            ToastUtils.show(activity.getString(R.string.app_error));
            return;
        }

        Intent iLog = new Intent(activity, LogActivity.class);
        iLog.putExtra("extra_host", hostName);
        iLog.putExtra("extra_title", title);
        iLog.putExtra("extra_log_file", filePath);
        activity.startActivityForResult(iLog, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_view);
        taskRunner = new TaskRunner();
        AppUtils2.setupRootLayout(this, findViewById(R.id.root_layout), false);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback2(this, (byte) 7));

        // Prepare log view
        final AEViewConfig config = new AEViewConfig();
        // The view only displays text, so it is read-only with no line numbers or auto-indent.
        // Font size and wrapping are taken from FindReplaceController, and the theme follows night
        // mode.
        config.darkTheme = isNightMode();
        config.fontFamily = "monospace";
        config.lineNumbers = false;
        config.readOnly = true;
        config.autoIndent = false;
        config.fontSize = FindReplaceController.getFontSize();
        config.wrapLines = FindReplaceController.isWrapLines();
        logView = findViewById(R.id.log_text);
        logView.setMode(AEViewMode.AEVIEW_MODE_WEB);
        logView.setConfig(config);

        // Wrap the WebView client of the log view
        // Once the editor page is ready, the log read so far is put into it.
        final WebViewClientWrapper.PageListener holder = visible -> {
            // Empty text is skipped, so a page that becomes ready before any log is read leaves
            // the view unchanged.
            if (visible && !TextUtils.isEmpty(logText)) {
                logView.setText(logText);
            }
        };
        // If the view has no WebView, no wrapper is installed and the listener is never attached.
        final WebView webView = FindReplaceController.getWebView(logView);
        if (webView != null) {
            final WebViewClient webViewClient = webView.getWebViewClient();
            // The existing client is handed to the wrapper together with the view, the WebView and
            // the listener.
            webView.setWebViewClient(new WebViewClientWrapper(webViewClient, logView, webView, 0L, 0, holder));
        }

        // Read intent
        final Intent intent = getIntent();
        if (intent != null) {
            final String title = getString(R.string.app_log) + " (" + intent.getStringExtra("extra_title") + ")";
            hostName = intent.getStringExtra("extra_host");
            logFilePath = intent.getStringExtra("extra_log_file");
            // Any earlier load is cancelled before the new one is submitted, so two loaders never
            // run together from here.
            taskRunner.cancel();
            taskRunner.submit(new LogFileLoader(this, logFilePath));

            // Update log title
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskRunner.execute(new IntegrityCheckTask(this, (byte) 3));
    }

    @Override
    public void onDestroy() {
        if (taskRunner != null) {
            taskRunner.cancel();
        }
        if (logView != null) {
            logView.releaseEditors();
        }
        // The file is deleted only when the activity is really finishing, not when it is destroyed
        // for a configuration change. This lets a recreated activity read the same path from its
        // intent again.
        if (isFinishing() && !TextUtils.isEmpty(logFilePath)) {
            LogFileStore.delete(logFilePath);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log, menu);
        AppUtils2.setupVipItem(this, menu.findItem(R.id.action_vip));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.action_vip) {
            startActivity(new Intent(this, PremiumActivity.class));
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            return true;
        }

        if (itemId == android.R.id.home) {
            // Up returns RESULT_CANCELED to the caller of launch() and closes the log.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        if (itemId == R.id.action_log_clear) {
            // When a dialog cannot be shown now, the item is still reported as handled.
            if (!AppUtils2.canShowDialog(this)) {
                return true;
            }
            final AlertDialogBuilder b = new AlertDialogBuilder(this);
            final AlertParams p = (AlertParams) b.params;
            p.title = getString(R.string.app_name);
            p.message = getString(R.string.app_log_clear_q);
            // The confirmation cannot be dismissed by back or an outside tap. Yes is handled by
            // DialogClickHandler; No has no listener and only closes the dialog.
            p.cancelable = false;
            b.setPositiveButton(getString(R.string.app_yes), new DialogClickHandler(this, (byte) 5));
            b.setNegativeButton(getString(R.string.app_no), null);
            b.create().show();
            return true;
        }

        if (itemId == R.id.action_log_copy) {
            AppUtils2.copyToClipboard(this, logText, false);
            return true;
        }

        if (itemId == R.id.action_log_save) {
            ConnectionHelper.exportAsText(this, "log", hostName, logText);
            return true;
        }

        if (itemId == R.id.action_log_share) {
            // The shared text is the app name and log label on one line, the host on the next,
            // then a blank line and the log text.
            String r = getString(R.string.app_name) + " " + getString(R.string.app_log);
            r += "\n";
            r += hostName;
            r += "\n\n";
            r += logText;
            AppUtils2.shareText(this, r, getString(R.string.app_name),
                    getString(R.string.app_share), hostName);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
