package unnamed;

import android.text.TextUtils;

import webtools.ddm.com.webtools.ui.HttpResponse;

/**
 * Puts a loaded HTTP response on its screen (HttpResultTask kind 9 posts it on the UI thread): the
 * request line, the response info, the raw body and its formatted form, with the syntax of the
 * detected format when syntax highlighting is on.
 */
public final class ShowHttpRunnable implements Runnable {
    public final HttpResultTask task;
    public final String title;
    public final CharSequence info;
    /** JSON, XML, HTML or null for plain text (HttpResponse.detectFormat). */
    public final String language;
    public final String body;
    /** The pretty-printed body, or null when it was not formatted. */
    public final String formatted;

    public ShowHttpRunnable(HttpResultTask task, String title, CharSequence info, String language, String body, String formatted) {
        this.task = task;
        this.title = title;
        this.info = info;
        this.language = language;
        this.body = body;
        this.formatted = formatted;
    }

    @Override
    public void run() {
        HttpResponse activity = (HttpResponse) task.owner;
        if (activity.isFinishing()) {
            return;
        }
        activity.urlView.setText(title);
        activity.infoView.setText(info);
        // browserUrl keeps the raw body and prettyText the formatted one; getDisplaySource picks
        // between them by the Pretty Print setting.
        activity.browserUrl = body;
        activity.prettyText = TextUtils.isEmpty(formatted) ? null : formatted;
        String syntax = activity.darkMode && language != null ? language : "none";
        activity.dataView.setSyntax(EditorUtils.forLanguage(activity, syntax));
        activity.dataView.setText(activity.getDisplaySource());
        activity.invalidateOptionsMenu();
    }
}
