/*
 * Wraps a remote IBinder and makes synchronous binder calls whose reply carries nothing but a
 * possible exception.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderProxy implements IInterface {
    public final IBinder remote;
    public BinderProxy(IBinder remote) { this.remote = remote; }

    @Override public final IBinder asBinder() { return this.remote; }

    /**
     * Takes ownership of parcel, because both it and the reply are recycled whether or not the
     * call succeeds, so callers must not reuse it. readException rethrows any exception the remote
     * side wrote, and a RemoteException escapes unchecked.
     */
    public final void transactSafely(Parcel parcel, int code) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, obtain, 0);
                obtain.readException();
            } finally {
                parcel.recycle();
                obtain.recycle();
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
