/*
 * Logs a socket message event to an FtpController. Kind 0 labels the text with the localized
 * app_recv string, and every other kind uses app_sent. Both branches pass -1 and false to logInfo
 * along with the joined text.
 */
package socket;

import android.text.TextUtils;

import app.connections.FtpController;

import app.webview.AppUtils;

import java.util.Locale;
import java.util.function.Consumer;

import util.StringUtils;

import webtools.ddm.com.webtools.R;

public final class MessageStatusConsumer implements Consumer {
    public final MessageEvent event;
    public final int kind;

    public MessageStatusConsumer(MessageEvent messageEvent, int i) {
        this.kind = i;
        this.event = messageEvent;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        final MessageEvent messageEvent = this.event;
        final FtpController ftpController = (FtpController) obj;
        switch (i) {
            case 0: {
                // getClass() throws NullPointerException when accept is given null, before the
                // message is read.
                ftpController.getClass();
                final String str = messageEvent.message;
                // TextUtils.isEmpty is true for null as well as "". Events built with the
                // one-argument MessageEvent constructor therefore log nothing.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                String label = FtpController.getLocalizedString(R.string.app_recv);
                int level = AppUtils.level;
                Locale locale = Locale.US;
                // The label, ": " and the message are joined in that order. With a label L and the
                // message 226 OK, the logged text is "L: 226 OK".
                ftpController.logInfo(-1, StringUtils.join(label, ": ", str), false);
                return;
            }
            default: {
                ftpController.getClass();
                final String str2 = messageEvent.message;
                if (TextUtils.isEmpty(str2)) {
                    return;
                }
                // Same steps as kind 0; only the label resource differs.
                String label = FtpController.getLocalizedString(R.string.app_sent);
                int level = AppUtils.level;
                Locale locale = Locale.US;
                ftpController.logInfo(-1, StringUtils.join(label, ": ", str2), false);
                return;
            }
        }
    }
}
