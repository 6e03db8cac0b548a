package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OK button of the browser's HTTP authentication dialog (ForwardingWebViewClient kind 1): marks
 * the request as handled, so the dismiss listener (AuthCancelListener) does not cancel it, and
 * answers it with the login and password typed in the two fields.
 */
public final class AuthConfirmListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final AtomicBoolean handled;
    public final HttpAuthHandler handler;
    public final EditText loginField;
    public final EditText passwordField;

    public AuthConfirmListener(AtomicBoolean handled, HttpAuthHandler handler, EditText loginField, EditText passwordField, byte kind) {
        this.kind = kind;
        this.handled = handled;
        this.handler = handler;
        this.loginField = loginField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first answer counts: an HttpAuthHandler must be answered once.
        if (handled.compareAndSet(false, true)) {
            handler.proceed(loginField.getText().toString(), passwordField.getText().toString());
        }
    }
}
