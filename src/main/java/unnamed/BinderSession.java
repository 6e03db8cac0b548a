/*
 * Binder proxy that passes its binder, descriptor and byte argument straight to the base.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderProxyBase {
    public BinderSession(IBinder iBinder, String descriptor, byte b) {
        super(iBinder, descriptor, b);
    }
}
