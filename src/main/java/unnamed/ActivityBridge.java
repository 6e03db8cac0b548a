/*
 * Posts a DispatchTask built from the stored activity, source and target names and extras to the
 * activity's UI thread when onCreate runs, then lets the superclass handle creation.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public final class ActivityBridge extends ActivityCallbacks {

    public final Activity activity;
    public final String sourceName;
    public final String targetName;
    public final HashMap extras;

    public ActivityBridge(Owner owner, Host host, Activity activity, String sourceName, String targetName, HashMap extras) {
        super(host);

        this.activity = activity;
        this.sourceName = sourceName;
        this.targetName = targetName;
        this.extras = extras;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        activity.runOnUiThread(new DispatchTask(activity, sourceName, targetName, extras, (byte) 16, false));
        super.onCreate(savedInstanceState);
    }
}
