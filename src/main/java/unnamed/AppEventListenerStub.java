/*
 * Receives app events over a binder. onTransact decodes transaction code 1 as two strings in the
 * order they are read, then onAppEvent passes them to the wrapped forwarder.
 */
package unnamed;

import android.os.Parcel;

public final class AppEventListenerStub extends BinderStub implements AppEventReceiver {
    public static final int RESERVED = 0;
    public final AppEventForwarder listener;

    public AppEventListenerStub(AppEventForwarder listener) {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
        this.listener = listener;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            String readString = parcel.readString();
            String readString2 = parcel.readString();
            // Runs after both strings are read and before the event is dispatched.
            ParcelChecks.enforceFullyRead(parcel);
            onAppEvent(readString, readString2);
            parcel2.writeNoException();
            return true;
        }
        // Any other code returns false and leaves the reply untouched.
        return false;
    }

    @Override
    public final void onAppEvent(String str, String str2) {
        this.listener.onAppEvent(str, str2);
    }
}
