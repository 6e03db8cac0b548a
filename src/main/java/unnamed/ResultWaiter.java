/*
 * Runnable that reads one configuration setting for the owning service's app ID and hands it to
 * another thread through a shared AtomicReference. Each run sets the reference while holding its
 * monitor and calls notify in a finally block, so a thread waiting on the same object is woken
 * even when the lookup throws and the reference stays unchanged. Kind 0 resolves the primary
 * setting, kind 1 resolves the string setting through the reader's overrides, and other kinds look
 * up the secondary setting.
 */
package unnamed;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
    public final byte kind;
    public final AtomicReference reference;
    public final ServiceHandle owner;

    public ResultWaiter(ServiceHandle handle, AtomicReference atomicReference, byte b) {
        this.kind = b;
        // The three branches store the same fields; handle.getClass() throws NullPointerException
        // for a null handle, whereas a null reference fails only when run synchronizes on it.
        switch (b) {
            case 1:
                this.reference = atomicReference;
                handle.getClass();
                this.owner = handle;
                return;
            case 2:
                this.reference = atomicReference;
                handle.getClass();
                this.owner = handle;
                return;
            default:
                this.reference = atomicReference;
                handle.getClass();
                this.owner = handle;
                return;
        }
    }

    public final void run() {
        AtomicReference atomicReference;
        switch (this.kind) {
            case 0:
                AtomicReference atomicReference2 = this.reference;
                // notify wakes only one thread waiting on this reference.
                synchronized (atomicReference2) {
                    try {
                        ConfigReader reader = ((ServiceContext) this.owner.service).config;
                        ServiceContext context = (ServiceContext) this.owner.service;
                        atomicReference2.set(reader.resolveSetting(context.identity().getAppId(), ConfigFlags.PRIMARY_SETTING));
                    } finally {
                        atomicReference2.notify();
                    }
                }
                return;
            case 1:
                atomicReference = this.reference;
                synchronized (atomicReference) {
                    try {
                        ServiceContext context2 = (ServiceContext) this.owner.service;
                        ConfigReader reader2 = context2.config;
                        String appId = context2.identity().getAppId();
                        ConfigFlag setting = ConfigFlags.STRING_SETTING;
                        reader2.getClass();
                        // TextUtils.isEmpty is true for null or an empty string, and then the
                        // setting resolves from null without consulting the overrides; otherwise
                        // the override stored under the setting's name for this app ID is
                        // resolved.
                        atomicReference.set(TextUtils.isEmpty(appId) ? (String) setting.resolve(null) : (String) setting.resolve(reader2.overrides.lookup(appId, setting.name)));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            default:
                atomicReference = this.reference;
                synchronized (atomicReference) {
                    try {
                        ConfigReader reader3 = ((ServiceContext) this.owner.service).config;
                        ServiceContext context3 = (ServiceContext) this.owner.service;
                        atomicReference.set(reader3.lookupSetting(context3.identity().getAppId(), ConfigFlags.SECONDARY_SETTING));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
        }
    }
}
