package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

/**
 * Item clicks of ToolLauncher's pickers. Kind 2: a listed tool opens with the text as its host;
 * the extra last item ("open as text") runs execFunc.
 */
public final class MultiClickListener implements DialogInterface.OnClickListener {
    public final List<PageSource> tools;
    public final Activity activity;
    public final String text;
    public final Runnable execFunc;
    public final byte kind;

    public MultiClickListener(List<PageSource> tools, Activity activity, String text, Runnable execFunc, byte kind) {
        this.tools = tools;
        this.activity = activity;
        this.text = text;
        this.execFunc = execFunc;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                if (which >= 0 && which < tools.size()) {
                    ToolLauncher.openTool(activity, tools.get(which), text);
                } else if (execFunc != null) {
                    execFunc.run();
                }
                return;
            default:
                throw new IllegalArgumentException("MultiClickListener kind " + kind);
        }
    }
}
