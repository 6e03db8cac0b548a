/*
 * Abstract base joining a platform Binder with IInterface and RemoteInterface.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class InterfaceBinder extends Binder implements RemoteInterface, IInterface {
    public static final int RESERVED = 0;
}
