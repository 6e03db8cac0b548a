/*
 * Binder client for a reward item: each getter sends its own transaction code (1 for the type, 2
 * for the amount) and reads one value from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardItemProxy extends BinderProxyBase implements RewardItemInterface {
    public RewardItemProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardItem", (byte) 4);
    }

    @Override
    public final int getRewardAmount() {
        Parcel reply = transactForReply(obtainRequest(), 2);
        int readInt = reply.readInt();
        // The reply is recycled after reading, so the value has to be read before this line.
        reply.recycle();
        return readInt;
    }

    @Override
    public final String getRewardType() {
        Parcel reply = transactForReply(obtainRequest(), 1);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }
}
