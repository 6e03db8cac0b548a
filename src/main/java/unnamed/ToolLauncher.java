/*
 * Routes a host or a piece of text to one of five tool screens in MainActivity. openTool calls
 * openPending directly when already inside MainActivity; otherwise it starts MainActivity with an
 * intent carrying the tool name, TOOL_KEY and host. showToolPicker lists the tools in a dialog.
 * The static pendingText, when set, is handed to the next tool opened through openPending and
 * cleared, so it is delivered once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

public abstract class ToolLauncher
{
    public static final Pattern URL_PATTERN = Pattern.compile("https?://", Pattern.CASE_INSENSITIVE);
    /**
     * A new random value each time the class is loaded, sent in the extra_tool_key intent extra.
     */
    public static final String TOOL_KEY = UUID.randomUUID().toString();

    /**
     * Parallel to TOOL_NAMES: the label at each index belongs to the tool at the same index.
     */
    public static final PageSource[] TOOLS = new PageSource[] {PageSource.BROWSER, PageSource.SOURCE,
                                                               PageSource.HTTP, PageSource.TRACER,
                                                               PageSource.REACH};
    public static final int[] TOOL_NAMES = new int[] {
        R.string.app_browser,
        R.string.app_source,
        R.string.app_http_test,
        R.string.app_url_tracer,
        R.string.app_reachability
    };

    public static String pendingText;

    public static void openTool(Activity activity, final PageSource pageSource, String host)
    {
        if (activity instanceof MainActivity)
        {
            openPending((MainActivity) activity, pageSource, host);
        }
        else
        {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setAction("webtools.ddm.com.webtools.action.OPEN_TOOL");
            intent.putExtra("extra_tool", pageSource.name());
            intent.putExtra("extra_tool_key", TOOL_KEY);
            intent.putExtra("extra_host", host);
            // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing MainActivity
            // in the task instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    public static void showToolPicker(Activity activity, final String text,
                                      PageSource excludedTool,
                                      final Runnable execFunc)
    {
        // Does nothing when AppUtils2.isAlive rejects the activity or when the text is null or
        // empty.
        if (!AppUtils2.isAlive(activity) || TextUtils.isEmpty(text))
            return;

        List<PageSource> tools = new ArrayList<>();
        List<String> toolNames = new ArrayList<>();
        for (int index = 0; index < TOOLS.length; index++)
        {
            final PageSource tool = TOOLS[index];
            // Skipping the tool in both lists keeps tools and toolNames aligned; with SOURCE
            // excluded, the dialog shows four tool entries.
            if (tool == excludedTool)
                continue;

            tools.add(tool);
            toolNames.add(activity.getString(TOOL_NAMES[index]));
        }

        if (execFunc != null)
        {
            // The extra entry comes after all the tools, so its position equals tools.size(); it
            // is offered only when execFunc is non-null.
            toolNames.add(activity.getString(R.string.app_open_as_text));
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        ((AlertParams) builder.params).title = text;
        builder.setItems(toolNames.toArray(new String[] {}), new MultiClickListener(tools, activity, text,
                execFunc, (byte) 2));
        builder.setNegativeButton(activity.getString(R.string.app_cancel), null);
        builder.create().show();
    }

    public static void openPending(MainActivity activity, PageSource tool, String host)
    {
        // Read and clear: the pending text is consumed by the first tool opened after it is set.
        String text = pendingText;
        pendingText = null;

        Bundle args = new Bundle();
        // Without pending text only the host is passed. The browser gets the text through
        // BrowserFragment's static field plus the host, and every other tool gets it as
        // extra_html.
        if (text == null)
        {
            args.putString("extra_host", host);
        }
        else if (tool == PageSource.BROWSER)
        {
            BrowserFragment.pendingHtmlText = text;
            args.putString("extra_host", host);
        }
        else
        {
            args.putCharSequence("extra_html", text);
        }
        activity.showTool(tool, args, true);
    }
}
