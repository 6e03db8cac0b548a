/*
 * Factory that builds a service from a context, version info and a shared dependency on each
 * provide call. Its two constructors differ only in parameter order, and that order fixes the
 * kind. The order (context, shared, version) gives kind 0, which builds a ContextualService on the
 * shared WorkExecutor. The order (context, version, shared) gives kind 1, which hands the same
 * three inputs to a MultiFactory made with byte 4.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class ServiceFactory implements ObjectFactory {
    public final byte kind;
    public final ContextModule contextProvider;
    public final VersionInfoModule versionInfoProvider;
    public final SharedProvider dependencyProvider;

    public ServiceFactory(ContextModule contextModule, VersionInfoModule versionInfoModule, SharedProvider sharedProvider) {
        this.kind = (byte) 1;
        this.contextProvider = contextModule;
        this.versionInfoProvider = versionInfoModule;
        this.dependencyProvider = sharedProvider;
    }

    @Override
    public final Object provide() {
        switch (this.kind) {
            case 0:
                Context context = this.contextProvider.context();
                ServiceConfig config = (ServiceConfig) this.dependencyProvider.provide();
                VersionInfoParcel versionInfo = this.versionInfoProvider.versionInfo();
                WorkExecutor executor = WorkExecutors.shared;
                // The shared executor passes through NullChecks.check before it is handed to the
                // new service.
                NullChecks.check(executor);
                return new ContextualService(context, config, versionInfo, executor);
            default:
                Context context2 = this.contextProvider.context();
                VersionInfoParcel versionInfo2 = this.versionInfoProvider.versionInfo();
                ServiceConfig config2 = (ServiceConfig) this.dependencyProvider.provide();
                // A fresh MultiFactory is created on every call rather than kept in a field.
                MultiFactory builder = new MultiFactory((byte) 4);
                return builder.create(context2, versionInfo2, config2);
        }
    }

    public ServiceFactory(ContextModule contextModule, SharedProvider sharedProvider, VersionInfoModule versionInfoModule) {
        this.kind = (byte) 0;
        this.contextProvider = contextModule;
        this.dependencyProvider = sharedProvider;
        this.versionInfoProvider = versionInfoModule;
    }
}
