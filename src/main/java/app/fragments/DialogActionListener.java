package app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import app.webview.BrowserDefaults;
import app.webview.BrowserSettings;
import app.webview.StringPair;

import unnamed.BrowserFragment;
import webtools.ddm.com.webtools.R;

/**
 * Dialog Actions listener.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {

    /**
     * Action.
     */
    public final int action;

    /**
     * Owner.
     */
    public final BrowserFragment owner;

    /**
     * Constructor.
     *
     * @param owner  The instance.
     * @param action the action code.
     */
    public DialogActionListener(final BrowserFragment owner, final int action) {
        // store action.
        this.action = action;
        // owner.
        this.owner = owner;
    }

    /**
     * On click.
     *
     * @param d The dialog.
     * @param i Button index.
     */
    @Override
    public final void onClick(final DialogInterface d, final int i) {
        // check.
        switch (action) {
            // Opens the system app-details screen for the WebView package. If starting it throws,
            // the WebView store page is opened instead.
            case 0:
                // open.
                // check settings.
                try {
                    // application details settings.
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // build WebView package URI.
                    final Uri uri = Uri.fromParts("package", "com.google.android.webview", null);
                    // set URI.
                    intent.setData(uri);
                    // run.
                    owner.startActivity(intent);
                    // animations.
                    owner.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                } catch (Exception ignore) {
                    // open the store page of WebView.
                    owner.launchIntent(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")));
                }
                break;
            // The back callback is disabled first so that the dispatched back press is not caught
            // by the fragment again and actually leaves.
            case 1:
                // quit browser.
                // disable call-back.
                owner.backCallback.setEnabled(false);
                // quit.
                owner.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            // The button index i selects the entry in BrowserDefaults.userAgents, so dialog items
            // must follow that list's order.
            case 2:
                // change user agent.
                // new settings.
                final BrowserSettings settings = new BrowserSettings();
                // user agent.
                settings.userAgent = ((StringPair) BrowserDefaults.userAgents.get(i)).value;
                // set settings.
                settings.apply();
                // update user agent.
                if (owner.webView != null) {
                    // update user agent.
                    owner.webView.getSettings().setUserAgentString(settings.userAgent);
                    // reload.
                    owner.webView.reload();
                }
                break;
            // Any action code other than 0 to 2 clears the data. Nothing is cleared when webView
            // is null.
            default:
                // clear privacy.
                if (owner.webView != null) {
                    // clear.
                    owner.webView.clearFormData();
                    owner.webView.clearHistory();
                    owner.webView.clearMatches();
                    owner.webView.clearSslPreferences();
                    // Passing true also removes the cache files on disk, not only the in-memory
                    // cache.
                    owner.webView.clearCache(true);
                }
                break;
        }
    }
}
