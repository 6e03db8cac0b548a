/*
 * Factory whose get() builds a new work.ValueHolder on every call from whatever its four providers
 * return at that moment. The holder is never cached or reused.
 */
package app.task;

import java.util.concurrent.Executor;

import factory.CallbackFactory;

public final class LoaderProvider implements inject.Factory {
    public final provide.Provider executorProvider;
    public final provide.Provider storeProvider;
    public final CallbackFactory configProvider;
    public final provide.Provider runtimeProvider;

    public LoaderProvider(provide.Provider executorProvider, provide.Provider storeProvider, CallbackFactory configProvider, provide.Provider runtimeProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
        this.runtimeProvider = runtimeProvider;
    }

    @Override
    public final Object get() {
        // Each provider's result is cast to the constructor's parameter type, so a provider that
        // yields the wrong type fails here with ClassCastException.
        return new work.ValueHolder((Executor) this.executorProvider.get(), (store.EventStore) this.storeProvider.get(), (ReinitPurchaseCallback) this.configProvider.get(), (sync.Guard) this.runtimeProvider.get(), 1);
    }
}
