/*
 * Client proxy for the IBundleReceiver binder interface: a3 writes a Bundle into a parcel and
 * sends it as transaction code 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BundleReceiverProxy extends fn3 implements n75 {
    public BundleReceiverProxy(IBinder iBinder) { super(iBinder, "com.google.android.gms.measurement.api.internal.IBundleReceiver", (byte) 5); }
    @Override public final void a3(Bundle bundle) { Parcel parcel = W(); oq4.b(parcel, bundle); r0(parcel, 1); }
}
