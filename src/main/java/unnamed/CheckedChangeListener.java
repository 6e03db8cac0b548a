package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import webtools.ddm.com.webtools.ui.NewFTP;

/**
 * Switches of the FTP site form: kind 0 "anonymous" hides the login fields, kind 1 "FTPS" shows
 * the "implicit" switch (and clears it when FTPS is turned off).
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final NewFTP form;
    public final byte kind;

    public CheckedChangeListener(NewFTP form, byte kind) {
        this.form = form;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (kind == 0) {
            form.loginLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
        } else {
            form.implicitSwitch.setVisibility(checked ? View.VISIBLE : View.GONE);
            if (!checked) {
                form.implicitSwitch.setChecked(false);
            }
        }
    }
}
