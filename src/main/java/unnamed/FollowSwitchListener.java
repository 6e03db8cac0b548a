package unnamed;

import android.widget.CompoundButton;

/**
 * Switches stored as one preference each, by kind: 0 follow HTTP redirects, 1 editor syntax
 * highlighting, 2 editor line wrapping, 3 HTTP response line numbers, 4 FTP back navigation,
 * 5 open FTP files in the editor.
 */
public final class FollowSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private static final String[] KEYS = {"follow_redirects", "code_syntax", "code_wrap_lines",
            "http_line_numbers", "ftp_back", "ftp_use_editor"};

    public final byte kind;

    public FollowSwitchListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (kind >= 0 && kind < KEYS.length) {
            Prefs.putBoolean(KEYS[kind], checked);
        }
    }
}
