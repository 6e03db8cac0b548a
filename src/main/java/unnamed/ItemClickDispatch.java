package unnamed;

import android.app.Activity;
import android.content.Intent;

import webtools.ddm.com.webtools.ui.HttpList;
import webtools.ddm.com.webtools.ui.ReachList;
import webtools.ddm.com.webtools.ui.TracerList;

/**
 * A tap on a history row outside edit mode. Kind 14: HttpList hands the request back to the HTTP
 * tool (by date); 19: ReachList hands the scan back to the reachability tool (host and date); 22:
 * TracerList shows the trace.
 */
public final class ItemClickDispatch {
    public final Activity list;
    public final byte kind;

    public ItemClickDispatch(Activity list, byte kind) {
        this.list = list;
        this.kind = kind;
    }

    public void onItemClick(Object item) {
        switch (kind) {
            case 14: {
                Intent data = new Intent();
                data.putExtra("extra_history_date", ((HttpRecord) item).date);
                list.setResult(Activity.RESULT_OK, data);
                list.finish();
                return;
            }
            case 19: {
                ReachResult result = (ReachResult) item;
                Intent data = new Intent();
                data.putExtra("extra_host", result.host);
                data.putExtra("extra_history_date", result.date);
                list.setResult(Activity.RESULT_OK, data);
                list.finish();
                return;
            }
            default:
                ((TracerList) list).showRecord((TraceRecord) item);
        }
    }
}
