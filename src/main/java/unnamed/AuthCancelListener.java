package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Dismiss listener of the browser's HTTP authentication dialog (ForwardingWebViewClient kind 1):
 * closing the dialog without OK (Cancel, back, touch outside) cancels the request, so the page
 * does not wait for an answer forever.
 */
public final class AuthCancelListener implements DialogInterface.OnDismissListener {
    public final AtomicBoolean handled;
    public final HttpAuthHandler handler;

    public AuthCancelListener(AtomicBoolean handled, HttpAuthHandler handler) {
        this.handled = handled;
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handled.compareAndSet(false, true)) {
            handler.cancel();
        }
    }
}
