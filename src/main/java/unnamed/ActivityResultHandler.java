package unnamed;

import androidx.activity.result.ActivityResult;

import java.util.ArrayList;

import webtools.ddm.com.webtools.ui.FTPSession;

/**
 * The result of an activity started for a result (moved here from the merged
 * ByteTaggedDispatcher). Kind 13: when FTPSession comes back from its picker, the files it held
 * back (spareList) are downloaded if the session is still connected.
 */
public final class ActivityResultHandler {
    public final byte type;
    public final Object value;

    public ActivityResultHandler(Object value, byte b) {
        this.type = b;
        this.value = value;
    }

    public void onActivityResult(Object obj) {
        switch (this.type) {
            case 13:
                ActivityResult activityResult2 = (ActivityResult) obj;
                FTPSession fTPSession = (FTPSession) this.value;
                ArrayList arrayList = fTPSession.spareList;
                fTPSession.spareList = null;
                if (arrayList == null || !fTPSession.isConnected()) {
                    return;
                }
                fTPSession.downloadFiles(arrayList);
                return;
            default:
                throw new IllegalArgumentException("ActivityResultHandler kind " + type);
        }
    }
}
