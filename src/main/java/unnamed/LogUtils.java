/*
 * Builds one launcher shortcut for each entry of SHORTCUT_TOOLS. Each shortcut pairs the tool with
 * the icon at the same index and takes its label from the caption array. It points at MainActivity
 * with an action and an extra that carry the tool's enum name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.List;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.MainActivity;

/**
 * The launcher shortcuts of the tools (premium only, kept up to date by MainActivity.onResume).
 * Each opens MainActivity with SHORTCUT_TOOL and the tool's name; its id is "tool:" + name.
 */
public final class LogUtils {
    /**
     * Parallel to SHORTCUT_ICONS: the icon for SHORTCUT_TOOLS[i] is SHORTCUT_ICONS[i], so both
     * arrays must keep the same length and order.
     */
    public static final PageSource[] SHORTCUT_TOOLS = {PageSource.FTP, PageSource.SSH, PageSource.TELNET, PageSource.BROWSER};
    private static final int[] SHORTCUT_ICONS = {R.drawable.folder, R.drawable.terminal, R.drawable.telnet, R.drawable.earth};

    private LogUtils() {
    }

    public static List<ShortcutInfoCompat> buildShortcuts(Context context) {
        String[] captions = context.getResources().getStringArray(R.array.array_captions);
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (int i = 0; i < SHORTCUT_TOOLS.length; i++) {
            PageSource tool = SHORTCUT_TOOLS[i];
            // Captions are indexed by the tool's ordinal, not by i: BROWSER has ordinal 7, so its
            // label is captions[7]. A caption array shorter than that falls back to the enum name.
            String label = tool.ordinal() < captions.length ? captions[tool.ordinal()] : tool.name();
            Intent intent = new Intent(context, MainActivity.class)
                    .setAction("webtools.ddm.com.webtools.action.SHORTCUT_TOOL")
                    .putExtra("extra_shortcut_tool", tool.name());
            shortcuts.add(new ShortcutInfoCompat.Builder(context, "tool:" + tool.name())
                    .setShortLabel(label)
                    .setIcon(IconCompat.createWithResource(context, SHORTCUT_ICONS[i]))
                    .setIntent(intent)
                    .build());
        }
        return shortcuts;
    }
}
