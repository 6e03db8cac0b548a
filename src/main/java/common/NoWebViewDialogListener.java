package common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.Browser;

/**
 * Lost listener class of the older Browser screen, written from its callers: the buttons of the
 * no-WebView dialog. kind 0 opens the WebView package's details (or its store page), kind 1 closes
 * the screen.
 */
public final class NoWebViewDialogListener implements DialogInterface.OnClickListener {

    public final Browser browser;
    public final int kind;

    public NoWebViewDialogListener(Browser browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", "com.google.android.webview", null));
                browser.startActivity(intent);
                browser.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            } catch (Exception ignore) {
                try {
                    browser.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")));
                } catch (Exception ignored) {
                }
            }
        } else {
            browser.finish();
        }
    }
}
