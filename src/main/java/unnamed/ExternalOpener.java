package unnamed;

import android.app.Activity;
import android.content.Intent;

import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * Opens a response in another tool of MainActivity through its text-sharing entry: the SOURCE
 * viewer gets the text in content, the BROWSER gets the address (link detection opens it there).
 * content must be set before open is called.
 */
public final class ExternalOpener {
    public static volatile String content;

    private ExternalOpener() {
    }

    public static void open(Activity activity, PageSource page, String url) {
        String text = page == PageSource.BROWSER ? url : content;
        if (activity == null || text == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
