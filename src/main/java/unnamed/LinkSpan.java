/*
 * A clickable text span on the About screen that, when tapped, runs one of three actions chosen by
 * kind.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.android.ump.UserMessagingPlatform;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.About;

/**
 * A link in the About text. Kind 0 opens the license agreement, 1 the consent privacy options,
 * 2 a mail to the support address.
 */
public final class LinkSpan extends ClickableSpan {
    public static final String LICENSE_URL = "https://vendor.example/eula";
    public static final String SUPPORT_MAIL = "support@vendor.example";

    public final About activity;
    public final byte kind;

    public LinkSpan(About activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View widget) {
        switch (kind) {
            case 0:
                AppUtils2.openUrl(activity, LICENSE_URL);
                return;
            case 1:
                // The form's completion callback ignores its error argument, so a form that cannot
                // be shown fails silently.
                UserMessagingPlatform.showPrivacyOptionsForm(activity, error -> { });
                return;
            case 2:
                // A SENDTO intent with a mailto address is offered only to mail apps, and the app
                // name is used as the subject.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                // The chooser is started inside try, so a failure to start it shows an error toast
                // instead of ending the tap with an exception.
                try {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_feedback)));
                } catch (Exception e) {
                    ToastUtils.show(activity.getString(R.string.app_error));
                }
                return;
            default:
                // Kinds other than 0, 1 and 2 throw, so an unsupported kind shows up on the first
                // tap.
                throw new IllegalArgumentException("LinkSpan kind " + kind);
        }
    }
}
